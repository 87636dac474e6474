/*
 * Sorts five brands with CompareSort and checks the resulting name order against one expected
 * string.
 */
package com.zalvalio.utils;

import static org.junit.Assert.assertEquals;

import com.zalvalio.beans.Brand;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompareSortTest {

    /**
     * Sets only the name and the index letter; every other Brand field keeps its default.
     */
    private static Brand brand(String name, String letter) {
        Brand b = new Brand();
        b.brandName = name;
        b.letter = letter;
        return b;
    }

    @Test
    public void sortsByLetterThenPinyinWithHashLast() {
        List<Brand> list = new ArrayList<>();
        list.add(brand("1573", "#"));
        list.add(brand("茅台", "M"));
        list.add(brand("五粮液", "W"));
        list.add(brand("马爹利", "M"));
        list.add(brand("奥比昂", "A"));
        Collections.sort(list, new CompareSort());
        StringBuilder order = new StringBuilder();
        for (Brand b : list) {
            order.append(b.brandName).append(' ');
        }
        // The groups come in the order A, M, W, with "#" after W; within M, 马爹利 (ma) precedes 茅台
        // (mao). The trailing space comes from the loop above.
        assertEquals("奥比昂 马爹利 茅台 五粮液 1573 ", order.toString());
    }
}

package com.zalvalio.utils_btb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedValuesReadBackAndRemovedStringFallsBackToDefault() {
        SpUtil.saveString(context, "new_userid", "12");
        SpUtil.saveBoolean(context, "pushState", false);
        SpUtil.saveIntinfo(context, "provinceId", 7);
        assertEquals("12", SpUtil.getString(context, "new_userid", ""));
        assertFalse(SpUtil.getBoolean(context, "pushState", true));
        assertEquals(7, SpUtil.getInt(context, "provinceId", 0));

        SpUtil.removeString(context, "new_userid");
        assertEquals("", SpUtil.getString(context, "new_userid", ""));
        assertEquals("0", SpUtil.getString(context, "sitid", "0"));
    }
}

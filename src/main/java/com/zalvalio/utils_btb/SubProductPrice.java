/*
 * Splits a price string at its first dot into two display parts, the whole part with the dot kept
 * and the digits after it; null gives "".
 */
package com.zalvalio.utils_btb;

public class SubProductPrice {
    public static String getSubProductPrice(String unSubPrice)
    {
        if(unSubPrice!=null){
            // For "12.50" this returns "12."; text without a dot comes back unchanged.
            return unSubPrice.indexOf(".")<0?unSubPrice:unSubPrice.substring(0,unSubPrice.indexOf(".")+1);
        }else{
            return "";
        }
    }
    public static String getSubProductPriceOdd(String unSubPrice)
    {
        if(unSubPrice!=null){
            // A trailing dot, as in "12.", gives "" here.
            if(unSubPrice.indexOf(".")>=0&&unSubPrice.indexOf(".")+1<=unSubPrice.length()-1){
                return unSubPrice.substring(unSubPrice.indexOf(".")+1);
            }else{
                return "";
            }
        }else{
            return "";
        }
    }
}

/*
 * Static helpers shared across the app: posting work to Page's handler, reading resources through
 * Page's context, dp and pixel conversion that caches screen metrics, number checks, a one-second
 * click debounce, salted MD5 of parameters, device description strings, a cached JSON string, and
 * a record of order price bands stored through SpUtil.
 */
package com.zalvalio.utils_btb;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.zalvalio.application.Page;
import com.zalvalio.utils.FastUtils;

import java.util.regex.Pattern;

public class Utils {
    /**
     * Screen metrics are cached only by dip2px; until it runs they stay 0, and px2dip then falls
     * back to the system density.
     */
    private static float screenDensity;
    private static int screenWidth;
    private static int screenHeight;
    private static int densityDpi;

    public static void runOnUIThread(Runnable task) {
        // The task is queued, not run inline; it runs later on the thread of Page's handler.
        Page.mHandler.post(task);
    }

    public static Resources getResources() {
        return Page.context.getResources();
    }

    public static int getDimens(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    /**
     * Returns 0 for a null context; each call reloads all four cached metrics from the default
     * display.
     */
    public static int dip2px(float dpValue, Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
        densityDpi = metrics.densityDpi;
        // Adding 0.5 before the int cast rounds: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * screenDensity + 0.5f);
    }

    public static int px2dip(float pxValue) {
        float density = screenDensity != 0 ? screenDensity : Resources.getSystem().getDisplayMetrics().density;
        // Example: 30px at density 3 gives 10 + 0.5 = 10.5, truncated to 10.
        return (int) (pxValue / density + 0.5f);
    }

    public static boolean isInteger(String s) {
        // An optional sign followed by digits: "+12" and "-3" match, "1.5" and "" do not.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(s).matches();
    }

    public static boolean isNumeric(String str) {
        // Unlike isInteger, no sign is allowed, so "-3" is false.
        Pattern pattern = Pattern.compile("[0-9]+");
        if (pattern.matcher(str).matches()) {
            return true;
        } else {
            return false;
        }
    }

    private static long lastClickTime;
    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long ts = currentTime - lastClickTime;
        // A gap of 1 to 999 ms counts as a double click; a rejected call leaves lastClickTime
        // alone, so the window is measured from the last accepted click.
        if (0 < ts && ts < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static String argumentToMd5(String params) {
        // Fixed markers wrap the params before hashing, so the digest differs from a plain MD5 of
        // params.
        params = "!@#$" + params + "*&^%";
        return FastUtils.getMD5String(params);
    }

    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Holds the JSON from the last generateJson call until resetAddressJson empties it.
     */
    public static String addressInfoJson="";
    public static String generateJson(Object addressInfo) {
        addressInfoJson= new Gson().toJson(addressInfo);
        return addressInfoJson;
    }
    public static void resetAddressJson(){
        addressInfoJson="";
    }

    /**
     * 获得当前设备的版本信息
     * @return
     */
    public static String getSystemVersion() {
        // Spaces are removed, not replaced: release "8.1.0" gives "VERSION_RELEASE_8.1.0".
        return "VERSION_RELEASE_"+Build.VERSION.RELEASE.replace(" ", "");
    }

    /**
     * 获得当前设备的机型信息
     * @return
     */
    public static String getSystemModel() {
        // Spaces and hyphens both become underscores: "Pixel 3-XL" gives
        // "DEVICES_MODEL_Pixel_3_XL".
        return "DEVICES_MODEL_"+Build.MODEL.replace(" ","_").replace("-","_");
    }

    /**
     * 获得当前设备的品牌信息
     * @return
     */
    public static String getDeviceBrand() {
        return "DEVICES_BRAND_"+Build.BRAND.replace(" ","_");
    }

    /**
     * 保存订单等级
     */
    public static void saveOrderLevel(Context context,double totalPrice){
        // A null context does nothing.
        if(context!=null){
            String orderLevel="";
            // The stored string gathers one letter for each price band reached, each letter at
            // most once.
            String OrderLevelSplitStr=SpUtil.getString(context, "orderLevel", "");
            if(OrderLevelSplitStr!=null){
                orderLevel=OrderLevelSplitStr;
            }
            // Bands: [100,200) A, [200,350) B, up to [5000,10000) J, and 10000 or more K; below
            // 100 adds nothing. Stored "A" with total 250 becomes "AB"; 150 again leaves "AB".
            if(totalPrice>=10000){
                if(!orderLevel.contains("K")){
                    orderLevel += "K";
                }
            }else if(totalPrice<200&&totalPrice>=100){
                if(!orderLevel.contains("A")){
                    orderLevel += "A";
                }
            }else if(totalPrice<350&&totalPrice>=200){
                if(!orderLevel.contains("B")){
                    orderLevel += "B";
                }
            }else if(totalPrice<500&&totalPrice>=350){
                if(!orderLevel.contains("C")){
                    orderLevel += "C";
                }
            }else if(totalPrice<700&&totalPrice>=500){
                if(!orderLevel.contains("D")){
                    orderLevel += "D";
                }
            }else if(totalPrice<1000&&totalPrice>=700){
                if(!orderLevel.contains("E")){
                    orderLevel += "E";
                }
            }else if(totalPrice<1500&&totalPrice>=1000){
                if(!orderLevel.contains("F")){
                    orderLevel += "F";
                }
            }else if(totalPrice<2000&&totalPrice>=1500){
                if(!orderLevel.contains("G")){
                    orderLevel += "G";
                }
            }else if(totalPrice<3000&&totalPrice>=2000){
                if(!orderLevel.contains("H")){
                    orderLevel += "H";
                }
            }else if(totalPrice<5000&&totalPrice>=3000){
                if(!orderLevel.contains("I")){
                    orderLevel += "I";
                }
            }else if(totalPrice<10000&&totalPrice>=5000){
                if(!orderLevel.contains("J")){
                    orderLevel += "J";
                }
            }
            // Saved even when no letter was added.
            SpUtil.saveString(context, "orderLevel", orderLevel);
        }
    }
}

/*
 * Static helpers for the app. saveUserInfo and saveD3UserInfo write the logged-in user's Verify
 * record through User_VerUtils, and getVerify reads it back. isLogin, getUserInfo,
 * getDevicesMessage and getDeviceid read values from SpUtil preferences, which this class never
 * writes. The remaining helpers cover number and price formatting, version comparison, phone and
 * email checks, soft keyboard control and a click debounce that keeps one static timestamp. Status
 * bar height is also worked out here, and it is forced to 0 when a notch is found by reflective
 * probes on API 28 and later.
 */
package com.zalvalio.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalvalio.activity.LoginActivity;
import com.zalvalio.beans.DevicesInfoModel;
import com.zalvalio.beans.UserModle;
import com.zalvalio.beans.rootOpenIDVerification;
import com.zalvalio.user.UserInfo;
import com.zalvalio.user.User_VerUtils;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.Utils;
import com.sina.weibo.sdk.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FastUtils {

    public String openid;
    public String M_IDCard;
    public String M_BirthDay;
    public String M_mobile;
    public String M_zip;
    public String M_QQ;
    public String M_hits;
    public String M_addr;
    public String M_logontime;
    public String M_tags;
    public String M_name;
    public String id;
    public String M_isactive;
    public String M_psw2;
    public String M_email;
    public String WP_id;
    public String M_psw;
    public String M_card;
    public String M_star;
    public String M_isdel;
    public String cityID;
    public String M_level;
    public String M_no;
    public String jieshaoID;
    public String ip;
    public String M_truename;
    public String M_vip;
    public String M_photo;
    public String ParentID;
    public String M_bank;
    public String M_sex;
    public String M_regtime;

    public static class Entity {
        public String info;
        public int state;
        public String msg;
        public int status;
    }

    /**
     * 保存登录用户信息
     *
     * @param entity  登录返回的实体
     * @param context
     * @param b       为true时用去掉特殊字符的真实姓名作为用户名
     * @param signid
     */
    public static void saveUserInfo(Object entity, Context context, boolean b, String signid) {
        // Builds a new Verify record by copying the login fields one at a time. The entity must be
        // a LoginActivity.Login.LoginEntity, or the first cast throws ClassCastException.
        UserInfo.Verify info = new UserInfo.Verify();
        info.openid = ((LoginActivity.Login.LoginEntity) entity).openid;
        info.WP_id = ((LoginActivity.Login.LoginEntity) entity).WP_id;
        //用户id
        info.id = ((LoginActivity.Login.LoginEntity) entity).id;
        //是否为VIP
        info.M_vip = ((LoginActivity.Login.LoginEntity) entity).M_vip;
        info.M_no = ((LoginActivity.Login.LoginEntity) entity).M_no;

        // When b is true, the stored name is the real name with the listed ASCII and full-width
        // punctuation removed and then trimmed. Spaces are not in the class, so "Li, Ming."
        // becomes "Li Ming". When b is false, the login's userName is stored unchanged.
        if (b) {
            info.M_name = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]").
                    matcher(((LoginActivity.Login.LoginEntity) entity).M_truename).replaceAll("").trim();
        } else {
            info.M_name = ((LoginActivity.Login.LoginEntity) entity).userName;
        }
        info.M_psw2 = ((LoginActivity.Login.LoginEntity) entity).M_psw2;
        info.M_truename = ((LoginActivity.Login.LoginEntity) entity).M_truename;
        info.M_IDCard = ((LoginActivity.Login.LoginEntity) entity).M_IDCard;
        info.M_sex = ((LoginActivity.Login.LoginEntity) entity).M_sex;
        info.M_mobile = ((LoginActivity.Login.LoginEntity) entity).M_mobile;
        info.M_bank = ((LoginActivity.Login.LoginEntity) entity).M_bank;
        info.M_card = ((LoginActivity.Login.LoginEntity) entity).M_card;
        info.cityID = ((LoginActivity.Login.LoginEntity) entity).cityID;
        info.M_star = ((LoginActivity.Login.LoginEntity) entity).M_star;
        //账户等级
        info.M_level = ((LoginActivity.Login.LoginEntity) entity).M_level;
        //推荐id
        info.jieshaoID = ((LoginActivity.Login.LoginEntity) entity).jieshaoID;
        info.M_isdel = ((LoginActivity.Login.LoginEntity) entity).M_isdel;
        info.M_isactive = ((LoginActivity.Login.LoginEntity) entity).M_isactive;
        info.M_hits = ((LoginActivity.Login.LoginEntity) entity).M_hits;
        info.M_regtime = ((LoginActivity.Login.LoginEntity) entity).M_regtime;
        info.ip = ((LoginActivity.Login.LoginEntity) entity).ip;
        info.M_logontime = ((LoginActivity.Login.LoginEntity) entity).M_logontime;
        info.M_tags = ((LoginActivity.Login.LoginEntity) entity).M_tags;
        info.M_zip = ((LoginActivity.Login.LoginEntity) entity).M_zip;
        info.M_addr = ((LoginActivity.Login.LoginEntity) entity).M_addr;
        info.M_BirthDay = ((LoginActivity.Login.LoginEntity) entity).M_BirthDay;
        info.M_photo = ((LoginActivity.Login.LoginEntity) entity).M_photo;
        info.M_email = ((LoginActivity.Login.LoginEntity) entity).M_email;
        info.M_QQ = ((LoginActivity.Login.LoginEntity) entity).M_QQ;

        // signid is taken from the argument, not from the entity.
        info.signid = signid;

        User_VerUtils userInfoUtils = new User_VerUtils(context);
        // The store is cleared with the always-true condition "1=1" before saving, and getVerify
        // reads back with the same condition, so callers treat it as holding one current login
        // record.
        userInfoUtils.deleteWhere("1=1");
        userInfoUtils.save(info);

        // Reads the record straight back through getVerify. The message appears only when
        // LogUtils.LOGGING_ENABLED is set.
        LogUtils.LOGI("信息：" + FastUtils.getVerify(context).M_name);
    }
    public static void saveD3UserInfo(Object entity, Context context, boolean b) {
        UserInfo.Verify info = new UserInfo.Verify();
        // Concatenating with "" gives the string form of the field whatever its type; a null
        // reference becomes the text "null".
        info.WP_id = ""+((rootOpenIDVerification) entity).WP_id;
        //用户id
        info.id = ""+((rootOpenIDVerification) entity).id;
        info.signid = ((rootOpenIDVerification) entity).signid;

        // Only WP_id, id and signid are set, so every other Verify field keeps its default when
        // this record is saved with the same clear-then-save steps as saveUserInfo.
        User_VerUtils userInfoUtils = new User_VerUtils(context);
        userInfoUtils.deleteWhere("1=1");
        userInfoUtils.save(info);

        // M_name is not set by this method, so the name logged is whatever default Verify holds.
        LogUtils.LOGI("信息：" + FastUtils.getVerify(context).M_name);
    }
    /**
     * 计算结果，保留小数点后两位
     */
    public static String calculation(float f) {
        String s = "";
        // "##0.00" always prints at least one integer digit and exactly two decimals, with no
        // grouping and DecimalFormat's default half-even rounding. For example, 1234.5f gives
        // "1234.50" and 0.5f gives "0.50".
        DecimalFormat df = new DecimalFormat("##0.00");

        s = df.format(f);

        return s;
    }

    /**
     * 格式化字符串，保留小数点后两位
     */
    public static String format(String str) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Parsing through BigDecimal keeps the decimal text exact before formatting, so "2.5"
        // gives "2.50" and "3" gives "3.00". A string that is not a decimal number throws
        // NumberFormatException.
        BigDecimal bd = new BigDecimal(str);

        return df.format(bd);
    }

    /**
     * Compares two version names part by part as integers, a missing part counting as 0: "1.10"
     * is newer than "1.9". A part that is not a number throws NumberFormatException.
     */
    public static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        // Loops to the longer length and pads the shorter version with zeros. "1.2" against
        // "1.2.0" compares 1 with 1, 2 with 2 and 0 with 0, then returns 0; otherwise the first
        // unequal part decides the sign.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0, i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    /**
     * Treats null, and any object whose toString is "", "null" or "[]", as empty. An empty list
     * prints "[]" and counts as null, while "  " does not, because nothing is trimmed. An
     * exception thrown by toString is swallowed and also yields true.
     */
    public static boolean isNull(Object obj) {
        boolean isNull = true;
        try {
            if (obj != null) {
                if (!"".equals(obj.toString()) && !"null".equals(obj.toString()) && !"[]".equals(obj.toString())) {
                    isNull = false;
                }
            }
        } catch (Exception e) {
        }
        return isNull;
    }

    /**
     * Never returns null. When the lookup throws or finds nothing, an empty Verify is returned, so
     * callers can read fields directly but must expect unset values.
     */
    public static UserInfo.Verify getVerify(Context context) {
        UserInfo.Verify userInfoVer = null;

        try {
            userInfoVer = new User_VerUtils(context).findWhere("1=1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (userInfoVer == null) {
            return new UserInfo.Verify();
        }
        return userInfoVer;
    }

    /**
     * 隐藏软键盘
     *
     * @param activity
     */
    public static void hideSoftKeybord(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // peekDecorView returns null before the window's decor view is created, and an
            // unattached view has no window token; either case skips the hide call. Any exception
            // is swallowed.
            View view = activity.getWindow().peekDecorView();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager inputmanger = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    public static void SoftInputMode(Activity activity) {
        if (activity == null) {
            return;
        }
        // setSoftInputMode replaces the whole mode value, so any adjust flag set on this window
        // earlier is dropped along with the new hidden state.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // matches() must span the whole string, so only eleven digits starting with 1 and then a
        // digit from 3 to 9 pass. "13812345678" passes; "12812345678" and "+8613812345678" fail.
        Pattern p = Pattern.compile("[1][3456789]\\d{9}");
        Matcher m = p.matcher(mobiles);

        return m.matches();
    }

    /**
     * 验证邮箱
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        Pattern pattern = Pattern
                .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m = pattern.matcher(email);
        return m.matches();
    }

    /**
     * 获得一个随机的16进制颜色值
     *
     * @return
     */
    public static String getRandColorCode() {
        String r, g, b;
        Random random = new Random();

        // nextInt(256) gives 0 to 255, so each part has one or two hex digits. Single digits are
        // zero-padded below, which makes the result always "#RRGGBB"; for example, 10 becomes
        // "0A".
        r = Integer.toHexString(random.nextInt(256)).toUpperCase();
        g = Integer.toHexString(random.nextInt(256)).toUpperCase();
        b = Integer.toHexString(random.nextInt(256)).toUpperCase();

        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;

        return "#" + r + g + b;
    }

    /**
     * 开启或关闭键盘
     */
    public static void KeyBoard(final EditText txtSearchKey, final String status) {
        // Runs once after 300 ms on the Timer's own thread, with the task cancelling its timer
        // first. A status of "open" forces the keyboard up for txtSearchKey, and any other value
        // hides it.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (txtSearchKey == null)
                    return;

                InputMethodManager inputManager = (InputMethodManager) txtSearchKey
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);

                if (status.equals("open")) {
                    inputManager.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                } else {
                    inputManager.hideSoftInputFromWindow(
                            txtSearchKey.getWindowToken(), 0);
                }
            }
        }, 300);
    }

    /**
     * Returns the MD5 of keyCode's bytes, taken in the platform default charset, as 32 lowercase
     * hex characters. Returns null if the digest cannot be computed.
     */
    public static final String getMD5String(String keyCode) {
        char hex[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
                'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] btemp = keyCode.getBytes();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(btemp);
            byte[] temp = md5.digest();
            char str[] = new char[temp.length * 2];
            int k = 0;
            for (int i = 0; i < temp.length; i++) {
                byte by = temp[i];
                // The byte is sign-extended before the unsigned shift, so the mask is what
                // isolates the high nibble. Byte 0xA7 widens to 0xFFFFFFA7, shifts to 0x0FFFFFFA
                // and masks to 0xA, which gives "a" and then "7".
                str[k++] = hex[by >>> 4 & 0xf];
                str[k++] = hex[by & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void Screenwidth(Context context,
                                   LinearLayout mystaleft_ic_layout, int img, int size) {
        if (context == null) {
            return;
        }
        WindowManager wm = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams vp = mystaleft_ic_layout.getLayoutParams();
        // Sets the layout's height to the screen width scaled by img/size. The multiply comes
        // first, so integer division truncates only once: width 1080, img 9 and size 16 give
        // 9720/16 = 607. A size of 0 throws ArithmeticException.
        vp.height = width * img / size;
        mystaleft_ic_layout.setLayoutParams(vp);
    }

    /**
     * 是否快速点击
     */
    private static long lastClickTime;

    /**
     * One static timestamp is shared by all callers, so a click on any view is measured against
     * the last accepted click anywhere. A gap under 500 ms returns true and leaves the timestamp
     * unchanged: with a click accepted at 1000, a click at 1300 is fast, and one at 1600 is 600 ms
     * later and accepted. A gap of zero or less counts as not fast.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static String getPriceT(String price){
        if (TextUtils.isEmpty(price))return "";
        // Rounds half up to exactly two decimals, so "12.345" gives "12.35" and "12" gives
        // "12.00". Empty or null input returns "", while other non-numeric text throws
        // NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP);
        return "" + bigDecimal;
    }


    /**
     * 停止动画
     *
     * @param v
     */
    public static void clearAni(View v) {
        v.clearAnimation();
    }

    /**
     * 是否登录
     * @param mContext
     * @return
     */
    public static boolean isLogin(Context mContext) {
        String newUserId = SpUtil.getString(mContext, "new_userid", "");
        String newSignId = SpUtil.getString(mContext, "new_signid", "");
        // Counts as logged in only when both the user id and sign id preferences are non-empty.
        if (!TextUtils.isEmpty(newUserId) && !TextUtils.isEmpty(newSignId)){
            return true;
        } else {
            return false;
        }
    }

    public static UserModle getUserInfo(Context mContext) {
        UserModle modle = new UserModle();
        // Reads the same two keys as isLogin, giving empty strings when no login is stored.
        modle.userId = SpUtil.getString(mContext, "new_userid", "");
        modle.signId = SpUtil.getString(mContext, "new_signid", "");

        return modle;
    }

    /**
     * 获得状态栏的高度
     * @return
     */
    public static int getStateBarHigh() {
        int resourceId = 0;

        try {
            // getIdentifier returns 0 when the system dimension is missing, and a thrown exception
            // also leaves 0. In either case the fixed fallback of 48 px is returned.
            resourceId = Utils.getResources().getIdentifier("status_bar_height", "dimen", "android");
        } catch (Exception e) {
        }

        if (resourceId > 0) {
            return Utils.getResources().getDimensionPixelSize(resourceId);
        }

        return 48;
    }

    /**
     * 获得状态栏的高度，刘海屏机型返回0
     * @return
     */
    public static int getStateBarHighNew(Context mContext) {
        // Returns 0 for a null context, and also when the height lookup fails, unlike the 48 px
        // fallback of getStateBarHigh.
        int statusBarHeight = 0;
        if (mContext == null)return 0;
        int resourceId = 0;
        try {
            resourceId = Utils.getResources().getIdentifier("status_bar_height", "dimen", "android");
        } catch (Exception e) {
        }

        if (resourceId > 0) {
            statusBarHeight = (Utils.getResources().getDimensionPixelSize(resourceId));
        }

        // On API 28 and later, each Rom check that matches runs its own notch probe, and a
        // detected notch sets the height to 0. The system-property branch casts the context to
        // Activity, so on that ROM the context must be one.
        if (Rom.isOppo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            if (hasNotchAtOPPO(mContext)) {
                statusBarHeight = 0;
            }
        }

        if (Rom.isMiui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A property value of 1 is treated as a notch. A failed read returns 0, which keeps
            // the height.
            if (getInt("ro.miui.notch", (Activity)mContext) == 1){
                //非实体全面屏
                statusBarHeight = 0;
            }
        }

        if (Rom.isEmui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (hasNotchAtHuawei(mContext)) {
                //非实体全面屏
                statusBarHeight = 0;
            }
        }

        if (Rom.isVivo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (hasNotchAtVivo(mContext)) {
                //非实体全面屏
                statusBarHeight = 0;
            }
        }

        return statusBarHeight;
    }

    /**
     * 读取小米系统属性（如刘海屏标识）
     * @param key
     * @param activity
     * @return
     */
    public static int getInt(String key,Activity activity) {
        // Reads the hidden android.os.SystemProperties.getInt(key, 0) through reflection. It
        // returns 0 when the Rom check fails, when the property is absent, or when any reflective
        // step throws.
        int result = 0;
        if (Rom.isMiui()) {
            try {
                Class<?> classType = activity.getClassLoader().loadClass("android.os.SystemProperties");
                Method getMethod = classType.getMethod("getInt", String.class, int.class);
                // getInt is static, so the receiver passed to invoke is ignored.
                result = (Integer) getMethod.invoke(classType, new String(key),new Integer(0));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /** 检查华为刘海屏 */
    public static boolean hasNotchAtHuawei(Context context) {
        // Reflectively calls a static no-argument vendor method. Any failure, including Errors
        // caught by the last Throwable clause, returns false.
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LogUtil.e("Huawei", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtil.e("Huawei", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            LogUtil.e("Huawei", "hasNotchInScreen Exception");
        } catch (Throwable e) {
        }
        return false;
    }

    /** 检查Vivo是否有刘海屏 */
    public static boolean hasNotchAtVivo(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Asks the vendor feature class about one fixed flag. Returns false when the class or
            // method is absent or the call fails.
            return (Boolean) get.invoke(FtFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            LogUtil.e("Vivo", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtil.e("Vivo", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            LogUtil.e("Vivo", "hasNotchAtVivo Exception");
        } catch (Throwable e) {
        }
        return false;
    }

    /** 检查Oppo是否有刘海屏 */
    public static boolean hasNotchAtOPPO(Context context) {
        // Checks for a vendor system feature name through the package manager, so devices that do
        // not declare it return false.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 屏幕高度
     * @return
     */
    public static int screenHight(Context mContext) {
        // mContext must be an Activity, or the cast throws ClassCastException. The height is the
        // default display's height in pixels.
        return ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
    }

    public static DevicesInfoModel getDevicesMessage(Context mContext) {
        DevicesInfoModel modle = new DevicesInfoModel();
        // clientType is always 1. The version fields come from preferences and are empty when
        // never stored.
        modle.clientType = 1;
        modle.clientVersion = SpUtil.getString(mContext, "clientVersion", "");
        modle.phoneVersion = SpUtil.getString(mContext, "phoneVersion", "");

        return modle;
    }
    public static String getDeviceid(Context mContext) {
       // Returns an empty string when no device id is stored.
       return SpUtil.getString(mContext, "deviceId", "");
    }
}

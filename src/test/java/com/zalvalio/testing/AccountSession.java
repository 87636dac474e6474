package com.zalvalio.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.beans.UserLogin;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.HttpEngine;
import com.zalvalio.utils.HttpEngineInterface;
import com.zalvalio.utils_btb.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.regex.Matcher;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The account jobs' test aids: a registered, signed-in user, waiting on the server, what the screen shows. */
public final class AccountSession {
    private AccountSession() {
    }

    public static HttpEngineInterface api() {
        return HttpEngine.getNetWorkInstance().create(HttpEngineInterface.class);
    }

    /** The SMS code the server "sent" to mob for type, the latest one. */
    public static String sms(ShopServer server, String mob, int type) throws Exception {
        Matcher m = server.find("SMS to " + mob + " \\(type " + type + "\\): code (\\d+)");
        assertTrue("no SMS to " + mob, m.find());
        String code = m.group(1);
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /**
     * Registers mob with password (none: signs up by SMS login) through the API and saves its session as the app's login
     * does; returns the user id.
     */
    public static String login(ShopServer server, Context ctx, String mob, String password) throws Exception {
        api().sendMessage(mob, 0, "dev", "phone", "1.0", 1).execute();
        String code = sms(server, mob, 0);
        UserLogin reg = (password == null ? api().loginByMessage(mob, code, 1, "dev", "phone", "1.0", 1)
                : api().userToRegister(mob, password, password, code, "dev", "phone", "1.0", 1)).execute().body();
        assertEquals(30000, reg.code);
        String id = String.valueOf(reg.data.ID);
        SpUtil.saveString(ctx, "new_userid", id);
        SpUtil.saveString(ctx, "new_signid", reg.data.Signid);
        return id;
    }

    /** Lets the main looper run while the server answers, until done. */
    public static void waitFor(Supplier<Boolean> done, ShopServer server) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (done.get()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out; toast " + toast() + "\n" + server.log());
    }

    /** The text of the latest toast (the app's toasts carry their text in a layout). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        if (t.getView() != null && t.getView().findViewById(R.id.toast_msg) != null) {
            return ((TextView) t.getView().findViewById(R.id.toast_msg)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts the activity shows, in a frame drawn as a device draws each (the lists' scroll animations run in it). */
    public static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

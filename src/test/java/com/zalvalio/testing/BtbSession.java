package com.zalvalio.testing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvalio.beans.UserLogin;
import com.zalvalio.utils.HttpEngine;
import com.zalvalio.utils.HttpEngineInterface;
import com.zalvalio.utils_btb.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;

import org.robolectric.shadows.ShadowLooper;

/** Business job tests: a user registered through the API, with the session saved as the retail logins save it. */
public final class BtbSession {
    public final String userId;
    public final String signid;

    public BtbSession(ShopServer server, Context context, String mob) throws Exception {
        HttpEngineInterface api = HttpEngine.getNetWorkInstance().create(HttpEngineInterface.class);
        api.sendMessage(mob, 0, "dev", "phone", "1.0", 1).execute();
        Matcher sms = server.find("SMS to " + mob + " \\(type 0\\): code (\\d+)");
        assertTrue(sms.find());
        UserLogin.DataBean data = api.userToRegister(mob, "secret1", "secret1", sms.group(1), "dev", "phone", "1.0", 1).execute().body().data;
        userId = "" + data.ID;
        signid = data.Signid;
        for (String[] kv : new String[][]{{"new_userid", userId}, {"new_signid", signid}, {"user_id", userId}, {"signid", signid}}) {
            SpUtil.saveString(context, kv[0], kv[1]);
        }
    }

    /** Lets the main thread run, as on a device, until done holds (at most 15 s). */
    public static void waitFor(ShopServer server, Supplier<Boolean> done, String what) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (done.get()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not reached: " + what + "\n" + server.log());
    }

    /** The texts of a frame of activity's window: drawing it runs what a device runs each frame (the lists' scroll animations). */
    public static List<String> frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
        return texts(root);
    }

    /** The texts shown under view (laid out, visible). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}

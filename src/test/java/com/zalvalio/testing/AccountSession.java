package com.zalvalio.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalvalio.beans.UserLogin;
import com.zalvalio.utils.HttpEngine;
import com.zalvalio.utils.HttpEngineInterface;
import com.zalvalio.utils_btb.SpUtil;

import java.util.regex.Matcher;

/** The account jobs' test aids: a registered, signed-in user. */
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
}

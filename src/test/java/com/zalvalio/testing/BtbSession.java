package com.zalvalio.testing;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalvalio.beans.UserLogin;
import com.zalvalio.utils.HttpEngine;
import com.zalvalio.utils.HttpEngineInterface;
import com.zalvalio.utils_btb.SpUtil;

import java.util.regex.Matcher;

/** Business job tests: a user registered through the API, with the session saved as the app's logins save it. */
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
        // the retail keys and the business keys, as LoginActivity and RegisterActivity save them
        for (String[] kv : new String[][]{{"new_userid", userId}, {"new_signid", signid}, {"user_id", userId}, {"signid", signid}}) {
            SpUtil.saveString(context, kv[0], kv[1]);
        }
    }
}

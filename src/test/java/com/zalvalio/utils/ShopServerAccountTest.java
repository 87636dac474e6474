package com.zalvalio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvalio.beans.ProductList;
import com.zalvalio.beans.UserInfo;
import com.zalvalio.beans.UserLogin;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.Utils;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register, log in and search through the app's own Retrofit calls against the stub shop server. */
@RunWith(RobolectricTestRunner.class)
public class ShopServerAccountTest {

    @Test
    public void registersLogsInSearchesAndSeesExpiredSession() throws Exception {
        try (ShopServer server = new ShopServer()) {
            HttpEngineInterface api = HttpEngine.getNetWorkInstance().create(HttpEngineInterface.class);
            String mob = "13912345678";
            assertEquals(30000, api.sendMessage(mob, 0, "dev", "phone", "1.0", 1).execute().body().code);
            Matcher sms = server.find("SMS to " + mob + " \\(type 0\\): code (\\d+)");
            assertTrue(sms.find());
            UserLogin wrongCode = api.userToRegister(mob, "secret1", "secret1", "x" + sms.group(1), "dev", "phone", "1.0", 1).execute().body();
            assertTrue(wrongCode.code != 30000);
            assertEquals(30000, api.userToRegister(mob, "secret1", "secret1", sms.group(1), "dev", "phone", "1.0", 1).execute().body().code);

            assertTrue(api.userLogin(mob, "wrong", "dev", "phone", "1.0", 1).execute().body().code != 30000);
            UserLogin login = api.userLogin(mob, "secret1", "dev", "phone", "1.0", 1).execute().body();
            assertEquals(30000, login.code);
            String id = String.valueOf(login.data.ID), sign = login.data.Signid;
            String sort = "sortstr,UserID,Signid";
            UserInfo info = api.getUserInfo(sort, id, sign, Utils.argumentToMd5(sort + id + sign), "phone", "1.0", 1, "dev").execute().body();
            assertEquals(30000, info.getCode());

            ProductList found = api.getProductListBySearch("干红", 0, id, 1, 10).execute().body();
            assertTrue(found.getData().getProlist().size() > 0);
            for (ProductList.DataBean.ProlistBean product : found.getData().getProlist()) {
                assertTrue(product.ProductName, product.ProductName.contains("干红"));
            }

            new URL(server.url + "/_test/expire?UserID=" + id).openStream().close();
            assertEquals(20255, api.getUserInfo(sort, id, sign, Utils.argumentToMd5(sort + id + sign), "phone", "1.0", 1, "dev").execute().body().getCode());
        }
    }
}

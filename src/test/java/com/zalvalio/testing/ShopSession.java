package com.zalvalio.testing;

import android.content.Context;

import com.zalvalio.beans.UserLogin;
import com.zalvalio.utils.HttpEngine;
import com.zalvalio.utils.HttpEngineInterface;
import com.zalvalio.utils_btb.SpUtil;

import java.util.regex.Matcher;

/** Shop job tests: a registered, logged-in user (saved as LoginActivity saves it) with the orders it makes. */
public final class ShopSession {
    public final String userId;
    public final String signId;

    private ShopSession(String userId, String signId) {
        this.userId = userId;
        this.signId = signId;
    }

    public static HttpEngineInterface api() {
        return HttpEngine.getNetWorkInstance().create(HttpEngineInterface.class);
    }

    public static ShopSession login(ShopServer server, Context context, String mob) throws Exception {
        api().sendMessage(mob, 0, "dev", "phone", "1.0", 1).execute();
        Matcher sms = server.find("SMS to " + mob + " \\(type 0\\): code (\\d+)");
        if (!sms.find()) {
            throw new AssertionError("no SMS code\n" + server.log());
        }
        UserLogin.DataBean user = api().userToRegister(mob, "secret1", "secret1", sms.group(1), "dev", "phone", "1.0", 1).execute().body().data;
        SpUtil.saveString(context, "new_userid", "" + user.ID);
        SpUtil.saveString(context, "new_signid", user.Signid);
        return new ShopSession("" + user.ID, user.Signid);
    }

    /** Adds a default address in Beijing, Dongcheng (freight 10 below 199). */
    public ShopSession address() throws Exception {
        api().addAddressInfo("", userId, 10101, "张三", "东城区1号", "", "13800000000", 1, signId, "", "dev", "phone", "1.0", 1).execute();
        return this;
    }

    public ShopSession cart(String pid, int quantity) throws Exception {
        api().addToShoppingCart("", userId, pid, quantity, true, "dev", signId, 0, 0, "0", "0", "", "phone", "1.0", 1).execute();
        return this;
    }

    /** Orders what the cart holds, to the first address, paying online or (payType 1) on delivery; returns the order number. */
    public String order(int payType) throws Exception {
        return order(payType, "");
    }

    /** As {@link #order(int)}, asking for an invoice with this title (its content 明细) unless the title is empty. */
    public String order(int payType, String invoiceTitle) throws Exception {
        int addr = api().getDeliveryAddress("", userId, 0, signId, "", "dev", "phone", "1.0", 1).execute().body().getData().get(0).getID();
        return api().submitOrder("", "" + addr, payType, invoiceTitle, null, "0", "0", "0", "", "", userId, signId, "", "",
                invoiceTitle.isEmpty() ? "" : "明细", "dev", "phone", "1.0", 1, "", "0").execute().body().getData().getNumber();
    }

    /** The shop ships the order (a test hook of the server). */
    public static void ship(ShopServer server, String number) throws Exception {
        new java.net.URL(server.url + "/_test/ship?Number=" + number).openStream().close();
    }

    /** Buys pid (paying on delivery); the shop ships it; the user confirms receipt and reviews it (anonymous, as the review screen starts). */
    public void review(ShopServer server, String pid, int score, String text) throws Exception {
        ship(server, address().cart(pid, 1).order(1));
        com.zalvalio.beans.OrderListPro.DataBean.OrderListBean o = api().getProOrderLst("", userId, signId, 1, 50, -1, "", "dev", "phone", "1.0", 1)
                .execute().body().getData().getOrderList().get(0);
        api().confirmOrder("", "" + o.getOrderID(), userId, signId, "", "dev", "phone", "1.0", 1).execute();
        api().submitProComment("", pid, "" + o.getOrderPro().get(0).getOrderProductid(), score, userId, signId,
                text, "", 0, "", "", "dev", "phone", "1.0", 1).execute();
    }

    /** State of the order with this number, as the order list reports it (-1: not listed). */
    public int orderState(String number) throws Exception {
        for (com.zalvalio.beans.OrderListPro.DataBean.OrderListBean o : api().getProOrderLst("", userId, signId, 1, 50, -1, "", "dev", "phone", "1.0", 1)
                .execute().body().getData().getOrderList()) {
            if (number.equals(o.getNumber())) {
                return o.getState();
            }
        }
        return -1;
    }
}

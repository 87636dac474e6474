package com.zalvalio.testing;

import com.zalvalio.beans.OrderListPro;

/** Setup through the API for the shop2 job tests. */
public final class Shop2Session {
    private Shop2Session() {
    }

    /** The user buys pid (paying on delivery), the shop ships it, the user confirms receipt and reviews it. */
    public static void review(ShopServer server, ShopSession user, String pid, int score, String text) throws Exception {
        String number = user.address().cart(pid, 1).order(1);
        ShopSession.ship(server, number);
        OrderListPro.DataBean.OrderListBean o = ShopSession.api().getProOrderLst("", user.userId, user.signId, 1, 50, -1, "", "dev", "phone", "1.0", 1)
                .execute().body().getData().getOrderList().get(0);
        ShopSession.api().confirmOrder("", "" + o.getOrderID(), user.userId, user.signId, "", "dev", "phone", "1.0", 1).execute();
        ShopSession.api().submitProComment("", pid, "" + o.getOrderPro().get(0).getOrderProductid(), score, user.userId, user.signId,
                text, "", 0, "", "", "dev", "phone", "1.0", 1).execute();
    }
}

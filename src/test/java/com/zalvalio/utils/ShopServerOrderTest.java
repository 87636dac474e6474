package com.zalvalio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zalvalio.beans.AccountBean;
import com.zalvalio.beans.OrderListPro;
import com.zalvalio.beans.OrderSubmitBean;
import com.zalvalio.beans.RequestFrightJson;
import com.zalvalio.beans.ShoppingCartInfo;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;
import com.zalvalio.utils_btb.Utils;

import java.math.BigDecimal;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cart, checkout total, submit and cancel of a retail order through the app's own calls against the stub shop server. */
@RunWith(RobolectricTestRunner.class)
public class ShopServerOrderTest {

    @Test
    public void submitsTheCheckedLinesAndCancelsTheOrder() throws Exception {
        try (ShopServer server = new ShopServer()) {
            HttpEngineInterface api = HttpEngine.getNetWorkInstance().create(HttpEngineInterface.class);
            String mob = "13912345601";
            ShopSession user = ShopSession.login(server, RuntimeEnvironment.getApplication(), mob);
            String id = user.userId, sign = user.signId;

            // ProDetailFragment: 1003 (89.00) twice, adding to the line; 1004 once, then unchecked in the cart (ShoppingCartActivity)
            String sort = "sortstr,UserID,ProductID,Signid";
            for (String pid : new String[]{"1003", "1003", "1004"}) {
                assertEquals(30000, api.addToShoppingCart(sort, id, pid, 1, true, "dev", sign, 0, 0, "0", "0",
                        Utils.argumentToMd5(sort + id + pid + sign), "phone", "1.0", 1).execute().body().code);
            }
            assertEquals(30000, api.checkedProCart("sortstr,ProID,State", 1004, 0, id, sign, "dev",
                    Utils.argumentToMd5("sortstr,ProID,State" + 1004 + 0), "phone", "1.0", 1).execute().body().code);
            // CreateAddressActivity: a default address in a Beijing county (freight 10 below 199)
            sort = "sortstr,UserID,CountyID,Tel,Mob,DefaultAddr,signid";
            assertEquals(30000, api.addAddressInfo(sort, id, 10101, "张三", "长安街1号", "", mob, 1, sign,
                    Utils.argumentToMd5(sort + id + 10101 + "" + mob + 1 + sign), "dev", "phone", "1.0", 1).execute().body().getCode());

            // OrderSubmitActivity: account data, then the freight for the default address's county, then the total
            sort = "sortstr,UserID,Signid";
            AccountBean.DataBean account = api.getAccountPageData(sort, id, sign, Utils.argumentToMd5(sort + id + sign),
                    "dev", "phone", "1.0", 1).execute().body().getData();
            assertEquals(1, account.getProList().size());
            assertTrue(account.getUserVoucherList().isEmpty());
            RequestFrightJson fr = new RequestFrightJson();
            fr.setCountyID(account.getAddList().get(0).getRgn_CountyID());
            fr.setBaoyou(account.getBaoyou());
            fr.setSumProMoney(new BigDecimal(account.getSumMoney()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            fr.setProIds(Collections.singletonList(account.getProList().get(0).getId()));
            double freight = api.getFreightData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new Gson().toJson(fr))).execute().body().getData();
            BigDecimal total = new BigDecimal(account.getSumMoney()).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .add(new BigDecimal(freight).setScale(2, BigDecimal.ROUND_HALF_UP))
                    .subtract(new BigDecimal(account.getManjian()).setScale(2, BigDecimal.ROUND_HALF_UP)).setScale(2, BigDecimal.ROUND_HALF_UP);
            assertEquals("188.00", total.toString());
            int addr = account.getAddList().get(0).getId();
            sort = "sortstr,AddrID,PayType,SumMoney,UserID,Signid";
            OrderSubmitBean order = api.submitOrder(sort, addr + "", 4, "", null, "0.00", "0", "0", "", total + "", id, sign,
                    "", "", "", "dev", "phone", "1.0", 1, Utils.argumentToMd5(sort + addr + 4 + total + id + sign), "0").execute().body();
            assertEquals(order.getMsg(), 30000, order.getCode());
            assertEquals("188.00", order.getData().getSumMoney());

            // OrderListActivity: cancel, then the order shows cancelled (8) and leaves the to-pay tab (0)
            String oid = order.getData().getOrderID();
            sort = "sortstr,OrderID,UserID,Signid";
            assertEquals(30000, api.cancelOrder(sort, oid, id, sign, Utils.argumentToMd5(sort + oid + id + sign),
                    "dev", "phone", "1.0", 1).execute().body().code);
            sort = "sortstr,UserID,Signid,PageIndex,PageSize,State";
            OrderListPro all = api.getProOrderLst(sort, id, sign, 1, 10, -1, Utils.argumentToMd5(sort + id + sign + 1 + 10 + -1),
                    "dev", "phone", "1.0", 1).execute().body();
            assertEquals(8, all.data.getOrderList().get(0).getState());
            assertEquals(188.0, all.data.getOrderList().get(0).getSumMoney(), 0.001);
            assertEquals(0, api.getProOrderLst(sort, id, sign, 1, 10, 0, Utils.argumentToMd5(sort + id + sign + 1 + 10 + 0),
                    "dev", "phone", "1.0", 1).execute().body().data.getOrderList().size());

            // ShoppingCartActivity: the ordered line is gone, the unchecked one stays
            ShoppingCartInfo cart = api.getShoppingCartInfo("sortstr,ClientVersion", id, sign, "dev",
                    Utils.argumentToMd5("sortstr,ClientVersion" + "1.0"), "phone", "1.0", 1).execute().body();
            assertEquals(1, cart.getData().getCartInfo().size());
            assertEquals(1004, cart.getData().getCartInfo().get(0).getID());
            assertFalse(server.log(), server.log().contains("sign mismatch"));
        }
    }
}

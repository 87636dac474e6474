package com.zalvalio.utils_btb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zalvalio.bean_btb.OrderDetailBean;
import com.zalvalio.bean_btb.TestApiGetDeliveryAddress;
import com.zalvalio.bean_btb.TestApiGetOrderDetailInfoBean;
import com.zalvalio.bean_btb.TestApiGetOrderList;
import com.zalvalio.bean_btb.TestApiGetShoppingCarInfo;
import com.zalvalio.bean_btb.TestApiSubmitOrderBean;
import com.zalvalio.beans.UserLogin;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils.HttpEngine;
import com.zalvalio.utils.HttpEngineInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Business cart, order and order read-back through HttpInterface with the session of a retail login, against the stub shop server. */
@RunWith(RobolectricTestRunner.class)
public class ShopServerBusinessTest {

    @Test
    public void retailSessionOrdersFromTheBusinessCart() throws Exception {
        try (ShopServer server = new ShopServer()) {
            HttpEngineInterface retail = HttpEngine.getNetWorkInstance().create(HttpEngineInterface.class);
            String mob = "13912345602";
            retail.sendMessage(mob, 0, "dev", "phone", "1.0", 1).execute();
            Matcher sms = server.find("SMS to " + mob + " \\(type 0\\): code (\\d+)");
            assertTrue(sms.find());
            retail.userToRegister(mob, "secret1", "secret1", sms.group(1), "dev", "phone", "1.0", 1).execute();
            UserLogin login = retail.userLogin(mob, "secret1", "dev", "phone", "1.0", 1).execute().body();
            String id = String.valueOf(login.data.ID), sign = login.data.Signid;
            HttpInterface api = NetWork.getNetWorkInstance().create(HttpInterface.class);
            MediaType json = MediaType.parse("application/json; charset=utf-8");

            // AddNewAddressActivity_btb: a default address; ShowBottomPupDialog: 1003 (shop 2) six and six more, the 12+ tier 72.00
            String sort = "sortstr,UserID,CountyID,Consignee,Addr,Tel,Mob,DefaultAddr,signid";
            assertEquals(30000, api.addAddressInfo(sort, id, 10101, "李四", "长安街2号", "", mob, 1, sign,
                    Utils.argumentToMd5(sort + id + 10101 + "李四" + "长安街2号" + "" + mob + 1 + sign)).execute().body().getCode());
            sort = "sortstr,UserID,ID,Quantity,IsCheck,Increase,ShopID,signid";
            for (int i = 0; i < 2; i++) {
                assertEquals(30000, api.addToShoppingCar(sort, id, 1003, 6, true, true, 2, sign,
                        Utils.argumentToMd5(sort + id + 1003 + 6 + "True" + "True" + 2 + sign)).execute().body().getCode());
            }

            // SubmitOrderActivity_btb: checked lines and their total, the default address, the first pay way, submit
            sort = "sortstr,UserID,signid";
            TestApiGetShoppingCarInfo.DataBean.CartlistBean line = api.getCheckedShoppingCarPrductList(sort, id, sign,
                    Utils.argumentToMd5(sort + id + sign)).execute().body().getData().get(0).getCartlist().get(0);
            assertEquals(12, line.getQuantity());
            assertEquals(72.0, line.getPrice(), 0.001);
            TestApiGetDeliveryAddress.DataBean address = api.getDeliveryAddress("sortstr,UserID,State,signid", id, 0, sign,
                    Utils.argumentToMd5("sortstr,UserID,State,signid" + id + 0 + sign)).execute().body().getData().get(0);
            assertEquals(1, address.getDefaultAddr());
            JSONObject body = new JSONObject().put("sortstr", sort).put("UserID", id).put("signid", sign)
                    .put("Vastr", Utils.argumentToMd5(sort + id + sign));
            int payWay = api.getProductPayWay(RequestBody.create(json, body.toString())).execute().body().getData().get(0).getPayWayChildID();
            sort = "sortstr,UserID,AddressID,PayWayChildID,signid";
            body = new JSONObject().put("sortstr", sort).put("UserID", id).put("AddressID", address.getID()).put("PayWayChildID", payWay)
                    .put("Remark", "").put("signid", sign).put("Vastr", Utils.argumentToMd5(sort + id + address.getID() + payWay + sign));
            TestApiSubmitOrderBean order = api.submitOrder(RequestBody.create(json, body.toString())).execute().body();
            assertEquals(order.getMsg(), 30000, order.getCode());
            assertEquals(864.0, order.getData().getSumMoney(), 0.001);

            // WaitPayFragment_btb: the to-pay tab (101) lists it; OrderDetailActivity_btb reads it; the cart is empty
            sort = "sortstr,UserID,State,PageIndex,PageSize,signid";
            TestApiGetOrderList.DataBean.RowsBean row = api.getOrderListInfo(sort, id, 101, 0, 10, sign,
                    Utils.argumentToMd5(sort + id + 101 + 0 + 10 + sign)).execute().body().getData().getRows().get(0);
            assertEquals(order.getData().getNumber(), row.getNumber());
            assertEquals(101, row.getOrderState());
            assertEquals(12, row.getOrderProduct().get(0).getQuantity());
            OrderDetailBean detail = new OrderDetailBean();
            detail.setSortstr("sortstr,UserID,OrderID,Signid");
            detail.setUserID(id);
            detail.setOrderID(row.getOrderid());
            detail.setSignid(sign);
            detail.setVastr(Utils.argumentToMd5("sortstr,UserID,OrderID,Signid" + id + row.getOrderid() + sign));
            TestApiGetOrderDetailInfoBean.DataBean read = api.getOrderDetailInfo(RequestBody.create(json, new Gson().toJson(detail)))
                    .execute().body().getData();
            assertEquals(order.getData().getNumber(), read.getNumber());
            assertEquals(address.getID(), read.getUserReceiveAddrID());
            sort = "sortstr,UserID,signid";
            assertEquals(20005, api.getShoppingCarInfo(sort, id, sign, Utils.argumentToMd5(sort + id + sign)).execute().body().getCode());
            assertFalse(server.log(), server.log().contains("sign mismatch"));
        }
    }
}

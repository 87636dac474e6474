package com.zalvalio.activity_btb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.BtbSession;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 58: business addresses: the list, edit one, delete it. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressActivity_btbTest {

    @Test
    public void editAndDelete() throws Exception {
        try (ShopServer server = new ShopServer()) {
            Application app = RuntimeEnvironment.getApplication();
            BtbSession s = new BtbSession(server, app, "13700005801");
            HttpInterface api = NetWork.getNetWorkInstance().create(HttpInterface.class);
            api.addAddressInfo("", s.userId, 10105, "张三", "建国路1号", "", "13700005801", 1, s.signid, "").execute();

            DeliveryAddressActivity_btb list = Robolectric.buildActivity(DeliveryAddressActivity_btb.class).setup().get();
            BtbSession.waitFor(server, () -> BtbSession.texts(list.getWindow().getDecorView()).containsAll(List.of("张三", "13700005801", "建国路1号", "默认")), "the address");
            list.findViewById(R.id.iv_modification).performClick();
            Intent edit = shadowOf(app).getNextStartedActivity();
            assertEquals(AddNewAddressActivity_btb.class.getName(), edit.getComponent().getClassName());

            AddNewAddressActivity_btb form = Robolectric.buildActivity(AddNewAddressActivity_btb.class, edit).setup().get();
            assertEquals("建国路1号", form.<EditText>findViewById(R.id.et_detail_location).getText().toString());
            form.<EditText>findViewById(R.id.et_delivery_address).setText("李四");
            form.findViewById(R.id.bt_address_save).performClick();
            BtbSession.waitFor(server, form::isFinishing, "the saved address");
            assertEquals("李四", api.getDeliveryAddress("", s.userId, 0, s.signid, "").execute().body().getData().get(0).getConsignee());

            ListView rows = list.findViewById(R.id.lv_address_info);
            // a long press on the row, as the list hands it on
            rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
            BtbSession.waitFor(server, () -> server.log().contains("PostDelAddress"), "the deletion");
            BtbSession.waitFor(server, () -> BtbSession.texts(list.getWindow().getDecorView()).contains("还没有收货地址"), "the empty list");
            assertTrue(api.getDeliveryAddress("", s.userId, 0, s.signid, "").execute().body().getData().isEmpty());
        }
    }
}

/*
 * Runs a business user's address book from the 我的 tab against a fresh ShopServer. An address is
 * added through the form and its three-level area picker, then edited, then deleted by a long
 * press. Each save goes through saved, which hands the form's result back to the list by hand.
 * Each change is then checked on the list's texts and, for the edit and the delete, also through
 * the API.
 */
package com.zalvalio.activity_btb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.BtbSession;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Business addresses from 我的: add one, edit it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressActivity_btbTest {

    @Test
    public void addEditAndDelete() throws Exception {
        try (ShopServer server = new ShopServer()) {
            Application app = RuntimeEnvironment.getApplication();
            BtbSession s = new BtbSession(server, app, "13700005801");
            HttpInterface api = NetWork.getNetWorkInstance().create(HttpInterface.class);

            MainActivity_btb main = AppRun.startBusiness();
            AppRun.tap(main, R.id.wode);
            AppRun.tap(main, "收货地址");
            DeliveryAddressActivity_btb list = AppRun.next(DeliveryAddressActivity_btb.class);
            AppRun.waitForText(list, "还没有收货地址");
            AppRun.tap(list, "新增收货地址");
            AddNewAddressActivity_btb form = form(list);
            AppRun.type(form, R.id.et_delivery_address, "张三");
            AppRun.type(form, R.id.et_phone, "13700005801");
            AppRun.type(form, R.id.et_detail_location, "建国路1号");
            AppRun.tap(form, "请选择");
            Dialog area = AppRun.dialog();
            // Each lower list fills only after the level above it is chosen, so each one is waited
            // for before its first row is tapped.
            for (int id : new int[] {R.id.lv_address_select, R.id.lv_address_select_city, R.id.lv_address_select_area}) {
                ListView level = area.findViewById(id);
                AppRun.waitFor(() -> level.isShown() && level.getChildCount() > 0, "the area list");
                AppRun.tapItem(level, 0);
            }
            String picked = form.<android.widget.TextView>findViewById(R.id.et_location).getText().toString();
            // Each level adds one part to the location text, so three picks give three parts
            // separated by "-", as in A-B-C.
            assertEquals(picked, 3, picked.split("-").length);
            saved(list, form);
            AppRun.waitForText(list, "张三");
            assertTrue(AppRun.texts(list).containsAll(List.of("13700005801", "建国路1号")));

            AppRun.tap(list, R.id.iv_modification);
            form = form(list);
            // The edit form opens filled with the saved address.
            assertEquals("建国路1号", form.<EditText>findViewById(R.id.et_detail_location).getText().toString());
            AppRun.type(form, R.id.et_delivery_address, "李四");
            saved(list, form);
            AppRun.waitForText(list, "李四");
            assertEquals("李四", api.getDeliveryAddress("", s.userId, 0, s.signid, "").execute().body().getData().get(0).getConsignee());

            // A long press on the first row offers the delete, and btn_right confirms it.
            AppRun.longPressItem(list.findViewById(R.id.lv_address_info), 0);
            AppRun.tap(AppRun.dialog().findViewById(R.id.btn_right));
            AppRun.waitForText(list, "还没有收货地址");
            assertTrue(api.getDeliveryAddress("", s.userId, 0, s.signid, "").execute().body().getData().isEmpty());
        }
    }

    private static AddNewAddressActivity_btb form(Activity list) {
        // Returns the form that the list has just started.
        return AppRun.next(AddNewAddressActivity_btb.class);
    }

    /** Saves the form; the system hands its result back to the list. */
    private static void saved(Activity list, AddNewAddressActivity_btb form) throws Exception {
        AppRun.tap(form, "保存");
        AppRun.waitFor(form::isFinishing, "the saved address");
        // Robolectric does not route a finished activity's result back on its own. So the list's
        // pending request is taken and given the form's result code and intent; without this, the
        // list's onActivityResult would not run.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }
}

/*
 * Runs the address book end to end against a stub ShopServer as a logged-in test account. The flow
 * opens the form from an empty list, fills it, and picks province, city and area by tapping the
 * first row of each list in the area dialog. It then saves, sees the address listed, deletes it by
 * long press and asks the server that none remain.
 */
package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AccountSession;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From 我的 → the user's header → 收货地址管理, add an address (area from the area dialog), see it in the list, delete it. */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    @Test
    public void addShowAndDeleteAnAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ShopServer server = new ShopServer()) {
            // Logs the test account in; its user id is reused in the final server query.
            String userId = AccountSession.login(server, app, "13700006666", "secret6");
            MainActivity main = AppRun.start(R.id.wode);
            AppRun.tap(main, R.id.ll_user_info);
            MyInfoActivity info = AppRun.next(MyInfoActivity.class);
            AppRun.tap(info, "收货地址管理");
            AddressListActivity list = AppRun.next(AddressListActivity.class);
            // Waiting for the empty state ensures the first load has finished before an address is
            // added.
            AppRun.waitFor(() -> list.findViewById(R.id.ll_empty).isShown(), "the empty address list");
            AppRun.tap(list, R.id.ll_create_address);
            CreateAddressActivity form = AppRun.next(CreateAddressActivity.class);
            AppRun.type(form, R.id.et_name_address, "张三");
            AppRun.type(form, R.id.et_phone_address, "13700006667");
            AppRun.type(form, R.id.editText_address_desc, "幸福路1号");
            AppRun.tap(form, R.id.rl_select_address);
            Dialog area = AppRun.dialog();
            // The three lists are tapped in turn, and each is awaited until it shows rows before
            // its first row is tapped.
            for (int id : new int[] {R.id.lv_address_select, R.id.lv_address_select_city, R.id.lv_address_select_area}) {
                ListView lv = area.findViewById(id);
                AppRun.waitFor(() -> lv.isShown() && lv.getChildCount() > 0, "the area list");
                AppRun.tapItem(lv, 0);
            }
            String city = ((TextView) form.findViewById(R.id.tv_address_city)).getText().toString();
            // After all three levels are picked, the city field holds them joined by dashes, so it
            // splits into exactly three parts; the text doubles as the failure message.
            assertEquals(city, 3, city.split("-").length);
            AppRun.tap(form, R.id.btn_address_save);
            AppRun.waitFor(form::isFinishing, "the address saved");

            // Returns from the finished form to the list, which must then show the new name and
            // street.
            AppRun.returnTo(list, form);
            AppRun.waitForText(list, "张三");
            assertTrue(AppRun.texts(list).contains("幸福路1号"));
            ListView addresses = list.findViewById(R.id.mv_address);
            AppRun.longPressItem(addresses, 0);
            AppRun.tap(AppRun.dialog().getWindow().getDecorView(), "确定");
            // The toast is polled for, as it appears only once the delete reply has come back.
            AppRun.waitFor(() -> "删除成功".equals(AppRun.toast()), "删除成功");
            assertEquals(0, addresses.getAdapter().getCount());
            // Checks the server itself: asking for the user's addresses with the stored signid
            // returns an empty list.
            assertEquals(0, AccountSession.api().getDeliveryAddress("", userId, 0, SpUtil.getString(app, "new_signid", ""), "", "dev", "phone", "1.0", 1)
                    .execute().body().getData().size());
        }
    }
}

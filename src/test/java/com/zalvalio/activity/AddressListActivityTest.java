package com.zalvalio.activity;

import static com.zalvalio.testing.AccountSession.texts;
import static com.zalvalio.testing.AccountSession.toast;
import static com.zalvalio.testing.AccountSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AccountSession;
import com.zalvalio.testing.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 31: add an address (area from the area dialog), see it in the list, delete it. */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    @Test
    public void addShowAndDeleteAnAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ShopServer server = new ShopServer()) {
            AccountSession.login(server, app, "13700006666", "secret6");
            AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
            waitFor(() -> list.findViewById(R.id.ll_empty).isShown(), server);
            list.findViewById(R.id.ll_create_address).performClick();
            ShadowActivity.IntentForResult create = shadowOf(list).getNextStartedActivityForResult();
            CreateAddressActivity form = Robolectric.buildActivity(CreateAddressActivity.class, create.intent).setup().get();
            ((EditText) form.findViewById(R.id.et_name_address)).setText("张三");
            ((EditText) form.findViewById(R.id.et_phone_address)).setText("13700006667");
            ((EditText) form.findViewById(R.id.editText_address_desc)).setText("幸福路1号");
            form.findViewById(R.id.rl_select_address).performClick();
            Dialog area = ShadowDialog.getLatestDialog();
            for (int id : new int[] {R.id.lv_address_select, R.id.lv_address_select_city, R.id.lv_address_select_area}) {
                ListView lv = area.findViewById(id);
                waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, server);
                lv.performItemClick(null, 0, 0);
            }
            String city = ((TextView) form.findViewById(R.id.tv_address_city)).getText().toString();
            assertEquals(city, 3, city.split("-").length);
            form.findViewById(R.id.btn_address_save).performClick();
            waitFor(form::isFinishing, server);

            shadowOf(list).receiveResult(create.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            waitFor(() -> texts(list).contains("张三"), server);
            assertTrue(texts(list).contains("幸福路1号"));
            ListView addresses = list.findViewById(R.id.mv_address);
            View row = addresses.getChildAt(0);
            addresses.getOnItemLongClickListener().onItemLongClick(addresses, row, 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
            waitFor(() -> "删除成功".equals(toast()), server);
            assertEquals(0, addresses.getAdapter().getCount());
        }
    }
}

package com.zalvalio.activity;

import static com.zalvalio.testing.AccountSession.toast;
import static com.zalvalio.testing.AccountSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AccountSession;
import com.zalvalio.testing.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 46 (feedback, without photos: the picker does not run here) and 47 (bulk purchase request), as MineFragment opens them. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndPurchaseTest {
    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = new ShopServer();
    }

    @After
    public void stop() {
        server.close();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Job 46. */
    @Test
    public void feedbackIsSentWithItsType() throws Exception {
        String id = AccountSession.login(server, app, "13600004444", "secret4");
        MessageUpActivity feedback = Robolectric.buildActivity(MessageUpActivity.class).setup().get();
        feedback.findViewById(R.id.ll_feed).performClick();
        ListView types = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_feedback);
        types.performItemClick(null, 2, 2);
        assertEquals("退换货", ((TextView) feedback.findViewById(R.id.feedtype)).getText().toString());
        type(feedback, R.id.feedback_content, "包装破损");
        type(feedback, R.id.feedback_constact, "13600004444");
        feedback.findViewById(R.id.tv_right).performClick();
        waitFor(feedback::isFinishing, server);
        assertEquals("提交成功", toast());
        assertTrue(server.log(), server.log().contains("'BackType': 4, 'Content': '包装破损'") && server.log().contains("'UserID': '" + id + "'"));
    }

    /** Job 47. */
    @Test
    public void bulkPurchaseRequestIsSent() throws Exception {
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        type(purchase, R.id.et_company_purchase, "好酒贸易公司");
        type(purchase, R.id.et_purchase_name, "李四");
        type(purchase, R.id.et_purchase_phone, "13600005555");
        purchase.findViewById(R.id.rb_two).performClick();
        type(purchase, R.id.et_purchase_ex, "年会用酒50箱");
        purchase.findViewById(R.id.btn_save_purchase).performClick();
        waitFor(purchase::isFinishing, server);
        assertEquals("提交成功", toast());
        assertTrue(server.log(), server.log().contains("'Company': '好酒贸易公司', 'Type': 2, 'Contact': '李四', 'Tel': '13600005555'"));
    }
}

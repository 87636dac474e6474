/*
 * Submits the feedback and bulk purchase forms from the 我的 tab against a stub ShopServer, each
 * test under a freshly logged-in account. Each test waits for its activity to finish, reads the
 * 提交成功 toast, then looks in the server's request log for the fields sent.
 */
package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AccountSession;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feedback (without photos: the picker does not run here) and a bulk purchase request: 我的 tab → 意见反馈 / 我要求购. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndPurchaseTest {
    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void start() throws Exception {
        server = new ShopServer();
        userId = AccountSession.login(server, app, "13600004444", "secret4");
    }

    @After
    public void stop() {
        server.close();
    }

    /** Feedback: the type picked from the list, the text and the contact reach the server. */
    @Test
    public void feedbackIsSentWithItsType() throws Exception {
        AppRun.tap(AppRun.start(R.id.wode), "意见反馈");
        MessageUpActivity feedback = AppRun.next(MessageUpActivity.class);
        AppRun.tap(feedback, "反馈类型");
        // The type list lives in a PopupWindow, not in the activity's views, so it is found
        // through the latest popup Robolectric has recorded.
        ListView types = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_feedback);
        // Row 2 shows 退换货, which the server log below shows sent as BackType 4: the row index and
        // the type code differ.
        AppRun.tapItem(types, 2);
        assertTrue(AppRun.texts(feedback).contains("退换货"));
        AppRun.type(feedback, R.id.feedback_content, "包装破损");
        AppRun.type(feedback, R.id.feedback_constact, "13600004444");
        AppRun.tap(feedback, "提交");
        AppRun.waitFor(feedback::isFinishing, "the feedback sent");
        assertEquals("提交成功", AppRun.toast());
        // The log text is also the failure message; the fields must appear in this order, with
        // this quoting and spacing.
        assertTrue(server.log(), server.log().contains("'BackType': 4, 'Content': '包装破损'") && server.log().contains("'UserID': '" + userId + "'"));
    }

    /** The company, contact, kind and note of a bulk purchase request reach the server. */
    @Test
    public void bulkPurchaseRequestIsSent() throws Exception {
        AppRun.tap(AppRun.start(R.id.wode), "我要求购");
        PurchaseActivity purchase = AppRun.next(PurchaseActivity.class);
        AppRun.type(purchase, R.id.et_company_purchase, "好酒贸易公司");
        AppRun.type(purchase, R.id.et_purchase_name, "李四");
        AppRun.type(purchase, R.id.et_purchase_phone, "13600005555");
        // Radio button rb_two is the kind that the log below shows sent as Type 2.
        AppRun.check(purchase.findViewById(R.id.rb_two));
        AppRun.type(purchase, R.id.et_purchase_ex, "年会用酒50箱");
        AppRun.tap(purchase, "提交");
        AppRun.waitFor(purchase::isFinishing, "the request sent");
        assertEquals("提交成功", AppRun.toast());
        // Company, Type, Contact and Tel are expected side by side, in this order, in the logged
        // request.
        assertTrue(server.log(), server.log().contains("'Company': '好酒贸易公司', 'Type': 2, 'Contact': '李四', 'Tel': '13600005555'"));
    }
}

package com.zalvalio.activity_btb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.BtbSession;
import com.zalvalio.testing.ShopServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * From 我的 → 设置, submit the business licence (number, phones, a photo picked from the gallery) for review. The
 * gallery is outside the app: the test answers the app's pick request with a picture file. 设置 then shows the review: under
 * review, or refused with the remark and resubmitted through the form filled with the licence.
 */
@RunWith(RobolectricTestRunner.class)
public class UpLoadingBusinessLicenseActivity_btb_finalTest {

    @Test
    public void submitLicenceForReview() throws Exception {
        try (ShopServer server = new ShopServer()) {
            Application app = RuntimeEnvironment.getApplication();
            BtbSession s = new BtbSession(server, app, "13700006001");
            MainActivity_btb main = AppRun.startBusiness();
            AppRun.tap(main, R.id.wode);
            AppRun.tap(main, "设置");
            UpLoadingBusinessLicenseActivity_btb_final form = AppRun.opened(UpLoadingBusinessLicenseActivity_btb_final.class);
            AppRun.type(form, R.id.et_business_license_num, "91110105MA01ABCD2X");
            AppRun.type(form, R.id.et_business_num, "01088886666");
            AppRun.type(form, R.id.et_business_phone_num, "13700006001");

            pickPhotoAndSubmit(form);
            AfterUpLoadBusinessInfoActivity_btb after = AppRun.next(AfterUpLoadBusinessInfoActivity_btb.class);
            assertTrue(AppRun.texts(after).contains("资料已提交，请等待审核"));
            try (InputStream in = new URL(server.url + "/BtBApi/User/IsPassNew?UserID=" + s.userId + "&signid=" + s.signid).openStream()) {
                String licence = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // under review: the app grants itself nothing
                assertTrue(licence, licence.contains("\"BusLicCode\": \"91110105MA01ABCD2X\"") && licence.contains("\"State\": 0"));
            }

            // 设置 again: the licence is under review
            AppRun.tap(main, "设置");
            assertTrue(AppRun.texts(AppRun.opened(CheckingBusinessLicenseActivity_btb.class)).contains("营业执照审核中，请耐心等待"));
            // refused: 设置 shows why, and 重新申请 opens the form filled with the licence, which submits again
            new URL(server.url + "/_test/licence?UserID=" + s.userId + "&State=2&Remark=" + URLEncoder.encode("照片不清晰", "UTF-8")).openStream().close();
            AppRun.tap(main, "设置");
            NotPassBusinessLicenseActivity_btb refused = AppRun.opened(NotPassBusinessLicenseActivity_btb.class);
            assertTrue(AppRun.texts(refused).toString(), AppRun.texts(refused).contains("审核备注:\t照片不清晰"));
            AppRun.tap(refused, "重新申请");
            AfreshApplyActivity_btb again = AppRun.next(AfreshApplyActivity_btb.class);
            assertEquals("91110105MA01ABCD2X", ((EditText) again.findViewById(R.id.et_business_license_num)).getText().toString());
            pickPhotoAndSubmit(again);
            AppRun.next(AfterUpLoadBusinessInfoActivity_btb.class);
            AppRun.tap(main, "设置");
            AppRun.opened(CheckingBusinessLicenseActivity_btb.class);
        }
    }

    /** The form's licence photo picked from the gallery (outside the app: the test answers the pick), then 提交. */
    private static void pickPhotoAndSubmit(Activity form) throws Exception {
        AppRun.tap(form, R.id.iv_business_license_pic);
        AppRun.tap(AppRun.dialog().getWindow().getDecorView(), "从相册选择");
        ShadowActivity shadow = shadowOf(form);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, shadowOf(form.getApplication()).getNextStartedActivity().getAction());
        File photo = File.createTempFile("licence", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppRun.waitFor(() -> AppRun.toast().startsWith("营业执照照片"), "the photo upload");
        AppRun.tap(form, "提交");
        AppRun.waitFor(() -> "提交成功，请等待审核".equals(AppRun.toast()), "the submission");
    }
}

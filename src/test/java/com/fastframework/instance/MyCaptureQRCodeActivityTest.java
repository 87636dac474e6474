package com.fastframework.instance;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fastframework.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalvalio.activity.MainActivity;
import com.zalvalio.activity.WebActivity;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home's scan icon opens the scanner, which decodes a QR code arriving as camera preview frames; a code
 * naming a promotion page opens that page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCaptureQRCodeActivityTest {

	@Test
	public void scansAPromotionCodeFromTheHome() throws Exception {
		try (ShopServer server = new ShopServer()) {
			Application app = RuntimeEnvironment.getApplication();
			MainActivity main = AppRun.start();
			AppRun.tap(main, com.zalvalio.goujiuwang.R.id.iv_2dcode_new);
			Camera camera = openScanner(app);
			// a frame without a code opens nothing
			show(camera, null);
			assertNull(shadowOf(app).peekNextStartedActivity());
			show(camera, "{\"url\":\"1\"}");
			WebActivity web = AppRun.next(WebActivity.class);
			AppRun.waitForText(web, "新春酒会");
		}
	}

	/** Opens the scanner a dialog started, as the host does, and returns its camera. */
	public static Camera openScanner(Application app) {
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		MyCaptureQRCodeActivity activity = AppRun.next(MyCaptureQRCodeActivity.class);

		// the host creates the preview surface; the activity then opens the camera
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.fast_capture_preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		return ReflectionHelpers.getField(activity, "mCamera");
	}

	/** Shows the camera a preview frame holding the QR code of text (null: no code). */
	public static void show(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(nv21(text, size.width, size.height));
	}

	/** A grey NV21 frame, white, with the QR code zxing makes for text drawn in its middle. */
	private static byte[] nv21(String text, int width, int height) throws Exception {
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, 0, width * height, (byte) 255);
		Arrays.fill(frame, width * height, frame.length, (byte) 128);
		if (text != null) {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height * 3 / 4, height * 3 / 4);
			int left = (width - matrix.getWidth()) / 2, top = (height - matrix.getHeight()) / 2;
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					if (matrix.get(x, y)) {
						frame[(top + y) * width + left + x] = 0;
					}
				}
			}
		}
		return frame;
	}
}

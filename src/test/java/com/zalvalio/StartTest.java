package com.zalvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fastframework.instance.MyCaptureQRCodeActivityTest;
import com.zalvalio.activity.MainActivity;
import com.zalvalio.activity.ProductDetailActivity;
import com.zalvalio.activity.ProductListActivity;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as the host starts the app: the launcher activity with the stub shop server behind every call.
 * Prints what the user sees and writes a PNG of the screen under target/ (./start.sh runs it). Browsing the
 * home, the seckill row and the scan icon from the home tab the start shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // on a device the first frame is drawn long before a reply comes back
        server = new ShopServer(500);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void retail() throws Exception {
        MainActivity main = AppRun.start();
        // the home tab's header and categories come from the server's home data
        List<String> texts = AppRun.waitForText(main, "每日特惠");
        assertTrue(texts.toString(), texts.contains("白酒") && texts.contains("葡萄酒") && texts.contains("黄酒"));
        // the home tab's child page lists the server's hot products
        texts = AppRun.waitForText(main, "茅台飞天53度 500ml");
        show(main, "retail", texts);
    }

    /** A category tile of the home (黄酒, a series of any brand) opens the list of that series. */
    @Test
    public void homeCategoryTile() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.waitForText(main, "黄酒");
        AppRun.tap(main, "黄酒");
        ProductListActivity list = AppRun.next(ProductListActivity.class);
        List<String> texts = AppRun.waitForText(list, "古越龙山五年陈 500ml");
        assertFalse(texts.toString(), texts.contains("青岛啤酒经典 500ml×12"));
    }

    @Test
    public void business() throws Exception {
        // the business launcher entry opens the business home
        Activity main = AppRun.startBusiness();
        // its product list shows the server's first product, under the banner and the category row
        List<String> texts = AppRun.waitForText(main, "青岛啤酒经典 500ml×12");
        assertTrue(texts.toString(), texts.contains("首页") && texts.contains("白酒"));
        show(main, "business", texts);
    }

    /** The home's seckill row shows the server's seckill product and opens its page. */
    @Test
    public void seckill() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.waitFor(() -> {
            ViewGroup row = main.findViewById(R.id.new_ll_recommend_level);
            return row.isShown() && row.getChildCount() > 0;
        }, "the seckill row");
        View item = ((ViewGroup) main.findViewById(R.id.new_ll_recommend_level)).getChildAt(0);
        assertEquals("长城干红葡萄酒 750ml", ((TextView) item.findViewById(R.id.tv_skill_pro_name)).getText().toString());
        assertTrue(AppRun.texts(item).toString(), AppRun.texts(item).contains("59.0"));
        AppRun.tap(item);
        ProductDetailActivity detail = AppRun.next(ProductDetailActivity.class);
        assertEquals("1003", detail.getIntent().getStringExtra("pid"));
    }

    /** The home's scan icon opens the scanner; a code naming a product opens its page. */
    @Test
    public void scan() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.tap(main, R.id.iv_2dcode_new);
        MyCaptureQRCodeActivityTest.show(MyCaptureQRCodeActivityTest.openScanner(RuntimeEnvironment.getApplication()), "{\"proproductid\":\"1002\"}");
        ProductDetailActivity detail = AppRun.next(ProductDetailActivity.class);
        assertEquals("1002", detail.getIntent().getStringExtra("pid"));
    }

    private static void show(Activity activity, String name, List<String> texts) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + " shows: " + String.join(" | ", texts));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen: " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }
}

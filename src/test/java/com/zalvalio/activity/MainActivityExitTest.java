package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;

import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back on the home tab asks once more, a second back within a second closes the screens and ends the process. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityExitTest {

    @Test
    public void backTwiceOnTheHomeTabExits() throws Exception {
        // MainActivity as SplashActivity opens it, on its home tab
        try (ShopServer server = new ShopServer()) {
            exitFrom(AppRun.start());
        }
    }

    private void exitFrom(MainActivity main) {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", AppRun.toast());
        assertFalse(main.isFinishing());
        // the app ends the process with System.exit: here that stops at a security manager instead of ending the test JVM
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
    }
}

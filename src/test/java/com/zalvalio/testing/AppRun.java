package com.zalvalio.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvalio.activity.MainActivity;
import com.zalvalio.activity.SplashActivity;
import com.zalvalio.activity_btb.MainActivity_btb;
import com.zalvalio.activity_btb.StartActivity_btb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The jobs' tests run the app as a user does: SplashActivity as the launcher starts it, the MainActivity it opens, a
 * tab, then taps. Every tap goes through {@link #tap}, which fails on a view that is not shown or has no size.
 */
public final class AppRun {
    private AppRun() {
    }

    /** SplashActivity, as the launcher starts it, up to the MainActivity it opens (on its home tab). */
    public static MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the host grants what the splash screen asks for
        shadowOf(app).grantPermissions(splash.getPermissions());
        splash.onRequestPermissionsResult(SplashActivity.Companion.getREQUEST_READ_PHONE_STATE(), splash.getPermissions(), new int[splash.getPermissions().length]);
        waitFor(() -> {
            // what else the start opens (intents of the system's own screens) goes by
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(app).getNextStartedActivity();
            }
            return next != null && next.getComponent() != null;
        }, "SplashActivity opening MainActivity");
        return next(MainActivity.class);
    }

    /** The start (see {@link #start()}), then a tap on the tab with this id (shouye, fenlei, redBag, gouwuche, wode). */
    public static MainActivity start(int tab) throws Exception {
        MainActivity main = start();
        tap(main, tab);
        return main;
    }

    /** The business part as its launcher entry (StartActivity_btb) starts it, up to the MainActivity_btb it opens. */
    public static MainActivity_btb startBusiness() throws Exception {
        Robolectric.buildActivity(StartActivity_btb.class).setup();
        return next(MainActivity_btb.class);
    }

    /** Taps the view as a finger does: it must be shown, with a size. Then lets the main thread run. */
    public static void tap(View view) {
        shown(view);
        assertTrue("does nothing when tapped: " + name(view), view.performClick());
        idle();
    }

    /** Presses and holds the view as a finger does: it must be shown, with a size. Then lets the main thread run. */
    public static void longPress(View view) {
        shown(view);
        assertTrue("does nothing when held: " + name(view), view.performLongClick());
        idle();
    }

    /** Taps a radio button or check box as a finger does (they toggle without a click listener): it must be shown, with a size. */
    public static void check(android.widget.CompoundButton button) {
        shown(button);
        button.performClick();
        assertTrue("not checked when tapped: " + name(button), button.isChecked());
        idle();
    }

    /** Taps the view with id under root. */
    public static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    /** Taps the view with id on the activity's screen. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps what shows text under root: the shown text itself or the nearest tappable view around it. */
    public static void tap(View root, String text) {
        View found = find(root, text);
        assertNotNull("not shown: \"" + text + "\" among " + texts(root), found);
        View target = found;
        while (!target.isClickable() && target.getParent() instanceof View && target != root) {
            target = (View) target.getParent();
        }
        tap(target.isClickable() ? target : found);
    }

    /** Taps what shows text on the activity's screen. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Types text into the field as a user does: it must be shown, with a size. */
    public static void type(TextView field, String text) {
        shown(field);
        field.setText(text);
        idle();
    }

    /** Types text into the field with id under root. */
    public static void type(View root, int id, String text) {
        type((TextView) root.findViewById(id), text);
    }

    /** Types text into the field with id on the activity's screen. */
    public static void type(Activity activity, int id, String text) {
        type((TextView) activity.findViewById(id), text);
    }

    /** Taps the row at position of a list, as a finger on that row does. */
    public static void tapItem(AdapterView<?> list, int position) {
        View row = shown(list.getChildAt(position - list.getFirstVisiblePosition()));
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Presses and holds the row at position of a list, as a finger on that row does. */
    public static void longPressItem(AdapterView<?> list, int position) {
        View row = shown(list.getChildAt(position - list.getFirstVisiblePosition()));
        assertNotNull("nothing on a long press: " + name(list), list.getOnItemLongClickListener());
        assertTrue("does nothing when held: row " + position + " of " + name(list),
                list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position)));
        idle();
    }

    /** The finished activity's result goes back to the activity that started it for a result, as the system passes it. */
    public static void returnTo(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " not finished", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The activity that the app started last, of the class expected, created and shown as the system does. */
    public static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity that the app starts once the server has answered, of the class expected (see {@link #next}). */
    public static <T extends Activity> T opened(Class<T> expected) throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, expected.getSimpleName() + " opening");
        return next(expected);
    }

    /** The photo picker that the activity started answers with a new picture, as a user picking one there does. */
    public static void pickPhoto(Activity activity, String name) throws java.io.IOException {
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker started", picker);
        assertEquals(com.luck.picture.lib.PictureSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        java.io.File photo = new java.io.File(activity.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia(photo.getPath());
        media.setCutPath(photo.getPath());
        ArrayList<com.luck.picture.lib.entity.LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(com.luck.picture.lib.config.PictureConfig.EXTRA_RESULT_SELECTION, picked));
        idle();
    }

    /** The dialog shown last. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        idle();
        return dialog;
    }

    /** Lets the main thread run, as on a device, until done holds (at most 15 s). */
    public static void waitFor(Supplier<Boolean> done, String what) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            idle();
            if (done.get()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not reached: " + what + "; last toast: " + toast());
    }

    /** Waits until the activity shows text; returns what it shows. */
    public static List<String> waitForText(Activity activity, String text) throws InterruptedException {
        waitFor(() -> texts(activity).contains(text), "\"" + text + "\" on " + activity.getClass().getSimpleName());
        return texts(activity);
    }

    /** The texts the activity shows, in a frame drawn as a device draws each (the lists' scroll animations run in it). */
    public static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
        return texts(root);
    }

    /** The texts shown (visible, with a size) under view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The text of the latest toast (the app's toasts carry their text in a layout). */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        List<String> out = new ArrayList<>();
        all(toast.getView(), out);
        return String.join(" ", out);
    }

    private static void all(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Fails on a view that a finger can't reach: none, not shown, or of no size. */
    private static View shown(View view) {
        assertNotNull("no such view", view);
        assertTrue("not shown: " + name(view), view.isShown());
        assertTrue("no size: " + name(view) + " " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    private static View find(View view, String text) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }
}

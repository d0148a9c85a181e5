package com.tx.weituyuncommunity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.sonview.my.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, which starts once and is reset before
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer stub;

    static {
        try {
            stub = StubServer.start();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * Each Robolectric sandbox has its own stand-in; the settings point the app at this one before
     * the test can read them.
     */
    @Before
    public void resetServer() throws Exception {
        System.setProperty("weituyun.server", stub.url);
        System.setProperty("weituyun.oss.endpoint", stub.url);
        System.setProperty("weituyun.oss.bucket", "weituyun");
        stub.reset();
    }

    /**
     * A crash in a reply's callback, which RxAndroid hands to the main thread's handler (on a phone,
     * the end of the app), fails the test.
     */
    @Before
    public void failOnCrash() {
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("the app crashed", e);
        });
    }

    /** Pauses what the test left open, so no screen stays registered with EventBus. */
    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isFinishing()) {
                controller.pause().stop().destroy();
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /** Launches the screen and keeps its controller, for tests that pause and resume it. */
    protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller;
    }

    /** The screen started last of the given kind, or null. */
    protected static Intent started(Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /** Runs the main thread's work until the condition holds, while the stand-in answers. */
    protected static void waitFor(BooleanSupplier condition) {
        poll(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    /**
     * Waits, without running the main thread's work, until the stand-in has answered the path, so
     * the reply's callback is still to come.
     */
    protected static void answered(String path) {
        poll(() -> stub.requests.contains(path));
    }

    private static void poll(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The one fragment the screen shows, failing when several overlap. */
    protected static Fragment shownFragment(AppCompatActivity activity) {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown.add(fragment);
            }
        }
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** Clicks, past OnMultiClickListener's one-second guard. */
    protected static void click(Activity activity, int id) {
        clickIn(activity.getWindow().getDecorView(), id);
    }

    protected static void clickIn(View parent, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the view into the screen as the user would; true when all of it then shows. */
    protected static boolean reachable(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    /** The text of the QR code the view shows, once it shows one, read with ZXing. */
    protected static String qrText(ImageView view) throws Exception {
        waitFor(() -> view.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** Runs the main thread's work a little longer, for replies that change nothing visible. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through LoginActivity with the code the stand-in sent. */
    protected void login(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.phone, phone);
        click(login, R.id.getcode);
        waitFor(() -> stub.code(phone) != null);
        type(login, R.id.code, stub.code(phone));
        click(login, R.id.login);
        waitFor(() -> SharedUtil.getString("userID") != null);
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}

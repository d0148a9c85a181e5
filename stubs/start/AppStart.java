/*
 * The README's start command: runs the server stand-in on a loopback port, launches the app's
 * launcher under Robolectric (the host here) with weituyun.server pointing at it, prints the texts
 * of the first screen and saves it as target/start-screen.png. It is named so that the test run
 * leaves it out; the start command asks for it by name.
 */

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tx.weituyuncommunity.view.main.activity.MainActivity;
import com.tx.weituyuncommunity.view.main.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final StubServer stub;

    static {
        try {
            stub = StubServer.start();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("weituyun.server", stub.url);
        System.setProperty("weituyun.oss.endpoint", stub.url);
        System.setProperty("weituyun.oss.bucket", "weituyun");
    }

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + stub.url);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0; i < 100 && !stub.events.contains("启动APP"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View screen = main.getWindow().getDecorView();
        System.out.println("first screen: " + main.getClass().getSimpleName());
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
        System.out.println("events the server received: " + stub.events);
        stub.stop();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

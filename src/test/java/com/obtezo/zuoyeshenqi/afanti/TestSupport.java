package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the server stand-in and waits for work that the app does on its own threads. */
public class TestSupport {

    /** Tests that draw with native graphics: surefire runs them in its execution native-graphics. */
    public interface NativeGraphics {
    }

    public static StubServer server() throws Exception {
        return StubServer.start();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Fails unless each view shows whole inside the window, below the status bar the app draws behind. */
    public static void assertOnScreen(BackActionBarActivity screen, View... views) {
        for (View view : views) {
            Rect shown = new Rect();
            boolean visible = view.isShown() && view.getGlobalVisibleRect(shown);
            assertTrue(view + " shows at " + shown, visible && shown.width() == view.getWidth()
                    && shown.height() == view.getHeight() && shown.top >= screen.getStatusBarHeight());
        }
    }
}

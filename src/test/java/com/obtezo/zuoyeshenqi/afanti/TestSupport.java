package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Random;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the server stand-in, waits for work that the app does on its own threads, registers a user. */
public class TestSupport {

    /** Tests that draw with native graphics: surefire runs them in its execution native-graphics. */
    public interface NativeGraphics {
    }

    public static StubServer server() throws Exception {
        return StubServer.start();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is in wall-clock time, since the server and the app's background threads
        // run in real time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle() runs only tasks that are already due; delayed posts need the clock moved on.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Gives the background threads time to work between checks.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /**
     * Registers a new number as the user does: the number, the SMS code the server sent, a password.
     * The app is then logged in as the new user.
     */
    public static void register() throws Exception {
        // 10000000 plus a value in [0, 89999999) always has eight digits, so the number has
        // eleven. It is random because account state is never put back, so a fixed number would
        // already be registered on later calls.
        String phone = "135" + (10000000 + new Random().nextInt(89999999));
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
        ((EditText) register.get().findViewById(R.id.register_phone_edit)).setText(phone);
        register.get().findViewById(R.id.register_next_button).performClick();
        ActivityController<VerificationActivity> verify = Robolectric.buildActivity(VerificationActivity.class, next(register.get())).setup();
        // Reads the code from server state, as the SMS would carry it.
        String code = server().state.getJSONObject("account").getJSONObject("codes").getJSONObject(phone).getString("code");
        ((EditText) verify.get().findViewById(R.id.verification_code_edit)).setText(code);
        verify.get().findViewById(R.id.verification_submit_layout).performClick();
        ActivityController<PasswordSettingActivity> password = Robolectric.buildActivity(PasswordSettingActivity.class, next(verify.get())).setup();
        ((EditText) password.get().findViewById(R.id.password_edit)).setText("abc12345");
        password.get().findViewById(R.id.password_submit).performClick();
        waitFor(password.get()::isFinishing);
        // The three screens are torn down, so none of them stays live for later tests.
        for (ActivityController<?> c : new ActivityController<?>[]{register, verify, password}) {
            c.pause().stop().destroy();
        }
    }

    private static android.content.Intent next(Activity activity) throws Exception {
        // The next screen starts only after the server replies.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Fails unless each view shows whole inside the window, below the status bar the app draws behind. */
    public static void assertOnScreen(BackActionBarActivity screen, View... views) {
        for (View view : views) {
            Rect shown = new Rect();
            boolean visible = view.isShown() && view.getGlobalVisibleRect(shown);
            // Matching width and height means no part of the view is clipped. The top must clear
            // the status bar because the app draws behind it.
            assertTrue(view + " shows at " + shown, visible && shown.width() == view.getWidth()
                    && shown.height() == view.getHeight() && shown.top >= screen.getStatusBarHeight());
        }
    }
}

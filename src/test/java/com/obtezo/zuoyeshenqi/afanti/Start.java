/*
 * Walks the app's launch flow under Robolectric with native graphics. It starts from the package
 * manager's launch intent, builds each screen, lets background work settle, prints its visible
 * texts and saves a PNG of its window. It then follows the activity that screen started, if the
 * screen finished. The walk stops after 4 screens or at a screen that stays open, and on the guide
 * screen it clicks skip to move on.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): with the server stand-ins running, launches the manifest's launcher
 * activity as a device would, follows it to the screen it leads to (the guide on a first run, whose
 * skip leads to the main screen), prints the texts on each screen and saves a PNG of it in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Category(TestSupport.NativeGraphics.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Called only to have the server running; the returned server is not used.
        TestSupport.server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 1; launch != null && screen <= 4; screen++) {
            Class<? extends Activity> screenClass = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screenClass, launch).setup().get();
            // Idles, sleeps one real second so background threads can reply, then idles again so
            // their results are shown.
            TestSupport.waitFor(() -> true);
            Thread.sleep(1000);
            TestSupport.waitFor(() -> true);
            // A screen that finishes straight away, forwarding to another, is neither printed nor
            // saved.
            if (!activity.isFinishing()) {
                show(activity, screen);
            }
            if (activity instanceof GuideActivity) {
                activity.findViewById(R.id.tv_guide_skip).performClick();
            }
            // Only a finished screen leads on; a screen that stays open sets launch to null and
            // ends the walk.
            launch = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        // Each side is at least 1, since createBitmap rejects a zero width or height when the
        // decor view has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and children are visited depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

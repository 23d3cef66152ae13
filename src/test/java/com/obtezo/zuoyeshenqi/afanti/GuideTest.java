/*
 * Tests three screens under Robolectric. The first is the two-page first-run guide, with its dot
 * row and its skip, enter and action buttons. The second is the image guide, which builds its
 * pages from a "guide_list" int array extra. The third is the dex splash, which empties the app's
 * dex directory and then ends its process. Helpers read each dot's source drawable id, take the
 * activity the guide started last, and fake a swipe from a down, a move and an up event. The test
 * that enters the main screen sets the first-run flag beforehand and checks that the main screen
 * built from the guide's intent stays open.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.DexLoadingActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.GuideTemplateActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import unnamed.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;

/** The first-run guide, the image guide and the dex clean-up splash. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /** The drawable each dot of a row shows. */
    private static int[] dots(ViewGroup row) {
        // Makes one entry per child of the row, in child order, so the result can be compared
        // position by position with the expected selected and normal dots.
        int[] res = new int[row.getChildCount()];
        for (int i = 0; i < res.length; i++) {
            // getCreatedFromResId returns the resource id the drawable was inflated from, which is
            // what lets the test compare it with R.drawable constants; a child that is not an
            // ImageView fails the cast.
            res[i] = shadowOf(((ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId();
        }
        return res;
    }

    private static GuideActivity guide() {
        // Each call builds and fully starts a new guide, and earlier instances are left alone, so
        // a test can use several guides side by side.
        return Robolectric.buildActivity(GuideActivity.class).setup().get();
    }

    /** The activity the guide opened last, or null. */
    private static String opened(GuideActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Because getNextStartedActivity consumes the intent, a second call returns null unless
        // something else was started in between.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A quick horizontal swipe across the guide, from fromX to toX. */
    private static void swipe(GuideActivity activity, float fromX, float toX) {
        // All three events share the down time t, which marks them as one gesture, and their event
        // times are 20 ms apart so the gesture is short.
        long t = SystemClock.uptimeMillis();
        // y stays at 400 so the motion is purely horizontal; going from a larger x to a smaller x
        // drags toward the following page.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        // The midway move gives the pager a drag to track before the up event.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    @Test
    public void guideWalksItsPagesThenSkipOrEnterOpensTheMainScreen() {
        // The first-run flag is set true here so the enter click below can be checked against the
        // main screen's first-run handling.
        PreferenceStore.getInstance().putBoolean("FIRST_INSTALL", true).commit();
        GuideActivity activity = guide();
        ViewGroup dotRow = activity.findViewById(R.id.indicator_group);
        Button action = activity.findViewById(R.id.btn_guide_act);
        int on = R.drawable.guide_dot_selected, off = R.drawable.guide_dot_normal;
        // Comparing Arrays.toString results makes a failure print both arrays; on the first of two
        // pages the first dot is selected and the second is normal.
        assertEquals(java.util.Arrays.toString(new int[]{on, off}), java.util.Arrays.toString(dots(dotRow)));
        assertEquals(View.GONE, action.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());

        // Swiping left on the first page only turns to the second page, so nothing opens and the
        // row, action button and bottom bar change instead.
        swipe(activity, 300, 50);
        assertEquals(null, opened(activity));
        assertEquals(java.util.Arrays.toString(new int[]{off, on}), java.util.Arrays.toString(dots(dotRow)));
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("拍照搜题", action.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom).getVisibility());

        activity.findViewById(R.id.tv_guide_enter).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen stays up rather than sending a first run back to the guide.
        assertFalse(Robolectric.buildActivity(MainActivity.class, main).setup().get().isFinishing());

        // A new guide tests skip from a fresh first page; the intent of the first instance was
        // already consumed by the enter check.
        GuideActivity skipped = guide();
        skipped.findViewById(R.id.tv_guide_skip).performClick();
        assertEquals(MainActivity.class.getName(), opened(skipped));
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void lastPageLeadsToTheCameraOrOnByASwipeLeft() {
        GuideActivity activity = guide();
        ((ViewPager) activity.findViewById(R.id.vp_guide)).setCurrentItem(1);
        // The action button only shows on the second page, as the first test found, which is why
        // the pager is moved there first.
        activity.findViewById(R.id.btn_guide_act).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // 0 is the value getIntExtra returns when the extra is missing, so this also checks that
        // the extra was set.
        assertEquals(14, camera.getIntExtra("FROM_WHERE", 0));
        // Opening the camera leaves the guide running, unlike skip, enter and the final swipe.
        assertFalse(activity.isFinishing());
        // On the last page a left swipe has no page to turn to, so it opens the main screen and
        // finishes the guide.
        swipe(activity, 300, 50);
        assertEquals(MainActivity.class.getName(), opened(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageGuidePagesMoveItsDots() {
        // Three drawables give three dots; setCurrentItem(2) below selects the last of them.
        int[] pages = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide_run_android};
        GuideTemplateActivity activity = Robolectric.buildActivity(GuideTemplateActivity.class,
                new Intent().putExtra("guide_list", pages)).setup().get();
        ViewGroup control = activity.findViewById(R.id.pcv_guide_pages_index);
        assertEquals(View.VISIBLE, control.getVisibility());
        int on = R.drawable.template_dot_selected, off = R.drawable.template_dot_normal;
        // The dots follow the order of the guide_list array, and the first is selected at start.
        assertEquals(java.util.Arrays.toString(new int[]{on, off, off}), java.util.Arrays.toString(dots(control)));
        ((ViewPager) activity.findViewById(R.id.vp_guide_pages)).setCurrentItem(2);
        // Calling setCurrentItem on the pager alone moves the selected dot, so the dots follow
        // page changes and not only touches.
        assertEquals(java.util.Arrays.toString(new int[]{off, off, on}), java.util.Arrays.toString(dots(control)));

        // One page shows no dots; an empty list closes the guide.
        GuideTemplateActivity single = Robolectric.buildActivity(GuideTemplateActivity.class,
                new Intent().putExtra("guide_list", new int[]{R.drawable.guide1})).setup().get();
        assertEquals(View.GONE, single.findViewById(R.id.pcv_guide_pages_index).getVisibility());
        assertTrue(Robolectric.buildActivity(GuideTemplateActivity.class,
                new Intent().putExtra("guide_list", new int[0])).setup().get().isFinishing());
    }

    @Test
    public void dexSplashEmptiesTheDexFolderThenEndsItsProcess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getDir creates the private dex directory if needed; a nested folder holding a file plus
        // a loose zip check that both files and subfolders get removed.
        File dexDir = context.getDir("dex", Context.MODE_PRIVATE);
        new File(dexDir, "opt").mkdirs();
        new FileOutputStream(new File(dexDir, "opt/classes2.dex")).close();
        new FileOutputStream(new File(dexDir, "classes2.zip")).close();
        // A dex-named file in the files directory, outside the dex folder, must survive, showing
        // that only that folder is cleared.
        File kept = new File(context.getFilesDir(), "classes.dex");
        new FileOutputStream(kept).close();

        final DexLoadingActivity activity = Robolectric.buildActivity(DexLoadingActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.populationTextView).getVisibility());
        // The folder and the process are checked only after the activity reports that it is
        // finishing.
        TestSupport.waitFor(activity::isFinishing);
        // The dex directory itself may remain, but it must hold nothing, neither the zip nor the
        // opt folder.
        assertEquals(0, dexDir.list().length);
        assertTrue(kept.exists());
        // ShadowProcess records killProcess calls instead of ending the test JVM, which is what
        // lets the splash's own process kill be asserted.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}

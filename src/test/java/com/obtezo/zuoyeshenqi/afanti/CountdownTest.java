/*
 * Drives the countdown screen under Robolectric's paused main looper, moving virtual time forward
 * so the screen can be checked before and after the countdown ends. countdown() builds a fully
 * started activity with a subject and a level extra. One test checks that after six seconds
 * practice starts with those same extras, the image is hidden and the countdown finishes. The
 * other checks that a back key press two seconds in finishes the screen without starting practice.
 * Each test destroys its controller at the end.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.CountdownActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PracticeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The countdown before a practice. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    /** Animations other screens left running on this thread would hold up the countdown's frames. */
    @Before
    public void noAnimationsLeftOver() {
        // The animation list is shared by everything on this thread, so it is cleared before every
        // test, not once per class.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
    }

    private static ActivityController<CountdownActivity> countdown() {
        // The first test expects these exact subject and level values on the practice intent, so
        // change both places together.
        Intent intent = new Intent().putExtra("SUBJECT", "数学").putExtra("LEVEL", 2);
        // setup() runs create, start, post-create, resume and visible, so the countdown is already
        // running when the controller is returned.
        return Robolectric.buildActivity(CountdownActivity.class, intent).setup();
    }

    @Test
    public void countdownEndsInPracticeWithTheExtrasItWasGiven() {
        ActivityController<CountdownActivity> controller = countdown();
        CountdownActivity activity = controller.get();
        View image = activity.findViewById(R.id.activity_countdown_imageview);
        // Four virtual seconds is still inside the countdown, so nothing has started yet and the
        // image still shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, image.getVisibility());

        // Two more seconds, six in all, carry the countdown past its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getNextStartedActivity removes the intent it returns, so the earlier null check and this
        // one each see the queue as it stands.
        Intent practice = shadowOf(activity).getNextStartedActivity();
        assertEquals(PracticeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("数学", practice.getStringExtra("SUBJECT"));
        assertEquals(2, practice.getIntExtra("LEVEL", 0));
        assertEquals(View.GONE, image.getVisibility());
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void backDuringTheCountdownLeavesWithoutPractice() {
        ActivityController<CountdownActivity> controller = countdown();
        CountdownActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The key goes straight to onKeyDown instead of being dispatched, so only the activity's
        // own back handling is exercised.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Two plus six is eight seconds, well past the six at which practice opened in the first
        // test, so an empty queue shows that back cancelled practice rather than delaying it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.destroy();
    }
}

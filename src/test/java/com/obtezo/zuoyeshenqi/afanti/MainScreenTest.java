/*
 * Starts the main screen under Robolectric, with the first-run flag cleared before every test, and
 * checks its tab host. It covers the four tabs and which fragment each shows, a tab chosen by the
 * TARGET_TAB extra, and the home tab's banner text from the stub server. It also covers the
 * handoff to the guide on a first run and the clearing of the message dot at start. shown() finds
 * the visible fragment through the support fragment manager by the current tab tag, so every check
 * looks at the fragment of the selected tab.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;
import com.obtezo.zuoyeshenqi.afanti.view.ObtezoFragmentTabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LittlePointTaskManager;
import unnamed.PreferenceStore;

/** The main screen: its four tabs, the tab asked for, and what it does at start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void installedBefore() {
        // With the flag false the main screen stays up instead of handing off to the guide; the
        // one test that needs a first run sets it again itself.
        PreferenceStore.getInstance().putBoolean("FIRST_INSTALL", false).commit();
    }

    private static Object shown(MainActivity activity) {
        ObtezoFragmentTabHost tabHost = MainActivity.getTabHost(activity);
        // The current tab's tag is used as a fragment tag, so this returns the fragment of the
        // selected tab, or null if none was added under that tag.
        return activity.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
    }

    @Test
    public void fourTabsSwitchByClickAndTheHomeTabShowsTheServersBanner() throws Exception {
        // The stub server is started before the activity is built, because the home tab's banner
        // text is expected to come from it.
        TestSupport.server();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWidget tabs = MainActivity.getTabHost(activity).getTabWidget();
        assertEquals(4, tabs.getTabCount());
        // Reading tab 2's label pins the tab order that the index-based clicks below rely on.
        assertEquals("广场", ((TextView) tabs.getChildTabViewAt(2).findViewById(R.id.tv_tab_indicator_icon)).getText());
        assertTrue(shown(activity) instanceof HomeFragment);

        // Clicking a tab's indicator view selects that tab, which swaps the fragment found by
        // shown().
        tabs.getChildTabViewAt(2).performClick();
        assertTrue(shown(activity) instanceof QuestionSquareFragment);
        tabs.getChildTabViewAt(3).performClick();
        assertTrue(shown(activity) instanceof PersonalityFragment);

        tabs.getChildTabViewAt(0).performClick();
        final TextView banner = (TextView) ((HomeFragment) shown(activity)).getView().findViewById(R.id.banner);
        // The banner text shows up after the click returns, so the test polls for it instead of
        // asserting at once.
        TestSupport.waitFor(() -> "拍照搜题，秒出答案".contentEquals(banner.getText()));
        // Visibility is checked on the banner's parent container, not on the text view itself.
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
    }

    @Test
    public void aFirstRunOpensTheGuideInstead() {
        PreferenceStore.getInstance().putBoolean("FIRST_INSTALL", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The main screen turns the flag off before redirecting, so the next start goes straight
        // to the tabs; the default of true means a missing key would also fail this check.
        assertFalse(PreferenceStore.getInstance().getBoolean("FIRST_INSTALL", true));
    }

    @Test
    public void targetTabOpensThatTab() {
        Intent intent = new Intent().putExtra("TARGET_TAB", "我的");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(shown(activity) instanceof PersonalityFragment);
        // Index 3 is the tab whose fragment is PersonalityFragment, the same one the click test
        // reached.
        assertEquals(3, MainActivity.getTabHost(activity).getCurrentTab());
    }

    @Test
    public void messageDotClearsWhenNoSystemMessageIsLeft() {
        // The dot is forced on before the screen starts; starting with no system message left must
        // turn it off.
        LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_MESSAGE").setShowing(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_MESSAGE").isShowing());
    }
}

/*
 * Runs HelpActivity under Robolectric to check two behaviours of the screen base it builds on:
 * loading its help page into a WebView and dialing the service line from the page's bridge, and
 * holding back an action behind login until a login event arrives.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import unnamed.EventCenter;
import unnamed.LoginSuccessEvent;

/** The shared screen frame, through the help page that runs on it. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    @Test
    public void helpPageLoadsFromServerAndCallsTheServiceLine() throws Exception {
        TestSupport.server();
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        HelpActivity activity = controller.get();
        final ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.help_in_my_page));
        // The page is filled by loadDataWithBaseURL only after the request answers, so the test
        // waits for that before reading the data.
        TestSupport.waitFor(() -> webView.getLastLoadDataWithBaseURL() != null);
        assertTrue(webView.getLastLoadDataWithBaseURL().data.contains("怎么拍题搜答案？"));

        Object bridge = webView.getJavascriptInterface("obtezo");
        // The bridge is looked up by the name the page uses, obtezo; getDeclaredMethod with
        // setAccessible lets the test call callPhone whatever its access.
        Method callPhone = bridge.getClass().getDeclaredMethod("callPhone");
        callPhone.setAccessible(true);
        callPhone.invoke(bridge);
        // The call must open the dialer with the service number, not place the call itself.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + activity.getString(R.string.service_phone), dial.getDataString());
        controller.destroy();
    }

    @Test
    public void loginGateOpensLoginAndRunsTheActionAfterLogin() {
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        HelpActivity activity = controller.get();
        final boolean[] triggered = {false};
        // For a guest checkLogin returns false, opens the register screen and keeps the listener
        // for later.
        assertFalse(activity.checkLogin(new BackActionBarActivity.ActionListener() {
            @Override
            public void onTrigger() {
                triggered[0] = true;
            }
        }));
        assertEquals("com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(triggered[0]);
        // Posting the event runs the kept action before post returns, as the next assertion
        // requires.
        EventCenter.getInstance().post(new LoginSuccessEvent());
        assertTrue(triggered[0]);
        controller.destroy();
    }
}

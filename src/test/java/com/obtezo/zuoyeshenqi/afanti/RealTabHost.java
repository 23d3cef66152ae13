package com.obtezo.zuoyeshenqi.afanti;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost and TabSpec run under Robolectric (robolectric.properties) in
 * place of its simplified shadows, which keep the tabs in a list of their own and never put their
 * indicators on the tab widget that the main screen draws and clicks.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * An empty shadow for TabSpec as well, so the framework's own TabSpec code runs and puts each
     * indicator on the real tab widget.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}

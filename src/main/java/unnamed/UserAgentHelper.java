package unnamed;

import android.webkit.WebSettings;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

/**
 * The user agent the app's WebViews send and tell their pages: the system's, plus the app and its version.
 */
public class UserAgentHelper {

    public static String getUserAgent() {
        String system;
        try {
            // getDefaultUserAgent can throw at runtime. The http.agent system property is used
            // then.
            system = WebSettings.getDefaultUserAgent(LeshangxueApplication.getAppContext());
        } catch (RuntimeException e) {
            system = System.getProperty("http.agent");
        }
        // With no system agent at all, the result is just afanti/<version> with no leading space.
        return (system == null ? "" : system + " ") + "afanti/" + ObtezoUtils.getVersionName();
    }
}

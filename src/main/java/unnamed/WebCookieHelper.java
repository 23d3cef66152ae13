package unnamed;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

/**
 * Gives the pages of the app's server, opened in a WebView, the logged-in user as cookies.
 */
public class WebCookieHelper {

    public static void syncCookie(String url) {
        // With a null or empty url, no cookie is set and nothing is flushed.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        UserInfo user = UserInfo.getInstance();
        cookieManager.setCookie(url, "user_id=" + user.userID);
        // A null secret still sets secret_id, with an empty value.
        cookieManager.setCookie(url, "secret_id=" + (user.getSecretId() == null ? "" : user.getSecretId()));
        // Writes the cookies to storage now.
        cookieManager.flush();
    }
}

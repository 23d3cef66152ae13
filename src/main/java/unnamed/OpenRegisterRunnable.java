/*
 * Sends the user to the register screen when the page calls login. RegisterActivity is opened
 * whatever the current login status.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;

class OpenRegisterRunnable implements Runnable
{
    final WebViewJsInterface jsInterface;

    OpenRegisterRunnable(WebViewJsInterface jsInterface)
    {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run()
    {
        jsInterface.activity.startActivity(new Intent(jsInterface.activity, RegisterActivity.class));
    }
}

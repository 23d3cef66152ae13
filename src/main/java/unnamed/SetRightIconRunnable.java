package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

class SetRightIconRunnable implements Runnable
{
    final String position;
    final String iconUrl;
    final WebViewJsInterface jsInterface;

    SetRightIconRunnable(WebViewJsInterface webviewjsinterface, String pos, String url)
    {
        jsInterface = webviewjsinterface;
        position = pos;
        iconUrl = url;
    }

    @Override
    public void run()
    {
        if (jsInterface.activity instanceof BaseBrowserActivity)
        {
            BaseBrowserActivity basebrowseractivity = (BaseBrowserActivity)jsInterface.activity;
            basebrowseractivity.loadShareBitmap(position, iconUrl);
        }
    }
}

package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

class SetRightTextRunnable implements Runnable
{
    final String position;
    final String content;
    final WebViewJsInterface jsInterface;

    SetRightTextRunnable(WebViewJsInterface webviewjsinterface, String pos, String text)
    {
        jsInterface = webviewjsinterface;
        position = pos;
        content = text;
    }

    @Override
    public void run()
    {
        if (jsInterface.activity instanceof BaseBrowserActivity)
        {
            BaseBrowserActivity basebrowseractivity = (BaseBrowserActivity)jsInterface.activity;
            basebrowseractivity.setRightActionText(position, content);
        }
    }
}

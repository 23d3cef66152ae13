package unnamed;

import android.content.Intent;

class GotoActivityRunnable implements Runnable
{
    final int index;
    final WebViewJsInterface jsInterface;

    GotoActivityRunnable(WebViewJsInterface webviewjsinterface, int target)
    {
        jsInterface = webviewjsinterface;
        index = target;
    }

    @Override
    public void run()
    {
        Intent intent = new Intent(jsInterface.activity, TabRouter.getActivityClass(index));
        intent.putExtra("TARGET_TAB", TabRouter.getTargetTab(index));
        jsInterface.activity.startActivity(intent);
    }
}

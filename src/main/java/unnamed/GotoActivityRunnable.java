/*
 * Opens a screen chosen by index. TabRouter maps the index both to the activity class and to the
 * TARGET_TAB extra that selects a tab inside it.
 */
package unnamed;

import android.content.Intent;

class GotoActivityRunnable implements Runnable
{
    final int index;
    final WebViewJsInterface jsInterface;

    GotoActivityRunnable(WebViewJsInterface jsInterface, int target)
    {
        this.jsInterface = jsInterface;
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

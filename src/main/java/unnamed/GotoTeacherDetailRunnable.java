/*
 * Opens TeacherInfoActivity for a numeric teacher id from the page, passed as the int extra
 * user_id, the same key the string-id variant uses.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;

class GotoTeacherDetailRunnable implements Runnable
{
    final int teacherId;
    final WebViewJsInterface jsInterface;

    GotoTeacherDetailRunnable(WebViewJsInterface jsInterface, int id)
    {
        this.jsInterface = jsInterface;
        teacherId = id;
    }

    @Override
    public void run()
    {
        jsInterface.activity.startActivity((new Intent(jsInterface.activity, TeacherInfoActivity.class)).putExtra("user_id", teacherId));
    }
}

/*
 * Opens TeacherInfoActivity for a teacher id sent as text, passed as the int extra user_id.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;

class OpenTeacherDetailRunnable implements Runnable
{
    final String userIdText;
    final WebViewJsInterface jsInterface;

    OpenTeacherDetailRunnable(WebViewJsInterface jsInterface, String id)
    {
        this.jsInterface = jsInterface;
        userIdText = id;
    }

    @Override
    public void run()
    {
        int userId;
        try
        {
            userId = Integer.parseInt(userIdText);
        }
        catch (NumberFormatException e)
        {
            AppLogger.debug("ObtezoJSInterface", "openTeacherDetail, userID ID not number, id=" + userIdText);
            // Text that is not a valid int, such as "12a", null or a value beyond int range, is
            // logged and replaced by 0, so the screen still opens with id 0.
            userId = 0;
        }
        Intent intent = new Intent(jsInterface.activity, TeacherInfoActivity.class);
        intent.putExtra("user_id", userId);
        jsInterface.activity.startActivity(intent);
    }
}

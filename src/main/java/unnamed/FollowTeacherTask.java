/*
 * Reads the button's state in the constructor to choose the request, sends it off the UI thread,
 * and changes the teacher and the button only after a zero status.
 */
package unnamed;

import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.view.FollowImageButton;

/**
 * Follows the teacher, or stops following one already followed, and shows the new state on the
 * button.
 */
public class FollowTeacherTask extends AsyncTask<Void, Void, String> {

    private final FollowImageButton button;
    private final Teacher teacher;
    private final TeacherInfoActivity activity;
    private final int follow;

    public FollowTeacherTask(FollowImageButton button, Teacher teacher, TeacherInfoActivity activity) {
        this.button = button;
        this.teacher = teacher;
        this.activity = activity;
        // Fixed at construction: 1 asks to follow, 0 to stop following.
        this.follow = button.isFollowed() ? 0 : 1;
    }

    @Override
    protected void onPreExecute() {
        // Disabled while the request runs so it can't be tapped again; it is re-enabled on either
        // outcome.
        button.setEnabled(false);
    }

    @Override
    protected String doInBackground(Void... params) {
        return AccountApi.getInstance().followTeacher(teacher.getUserId(), follow);
    }

    @Override
    protected void onPostExecute(String reply) {
        button.setEnabled(true);
        if (ResponseChecker.getStatus(reply) != 0) {
            String message = ResponseChecker.getMessage(reply);
            // A null or empty server message falls back to a generic network error text.
            ToastUtil.show(message == null || message.isEmpty() ? "网络连接失败，请稍后再试" : message);
            return;
        }
        // The same 0 or 1 becomes the teacher's relation type.
        teacher.setRelationType(follow);
        button.setFollowed(follow == 1);
        ToastUtil.show(follow == 1 ? "关注成功" : "已取消关注");
    }
}

/*
 * Opens a class selection dialog for the whiteboard feature with the viewed teacher. Unsupported
 * devices get a toast and stop here. Otherwise the activity's whiteboard data is created if
 * absent, then passed to the dialog along with the teacher's grade and subject.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;

public class TeacherWhiteBoardClickListener implements View.OnClickListener {

    final TeacherInfoActivity activity;

    public TeacherWhiteBoardClickListener(TeacherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!DeviceSupportUtil.isWhiteBoardSupported()) {
            ToastUtil.show("非常抱歉，您的机型暂不支持此功能");
            return;
        }
        // Creating the data only when it is missing keeps one object on the activity, so later
        // clicks reuse it.
        if (activity.whiteBoardData == null) {
            activity.whiteBoardData = new WhiteBoardExtraData();
        }
        ClassSelectionDialog dialog = new ClassSelectionDialog(activity, 3,
                (Button) v, TeacherInfoActivity.getTeacher(activity), activity.whiteBoardData,
                TeacherInfoActivity.getTeacher(activity).getGrade(), TeacherInfoActivity.getTeacher(activity).getSubject(), false, null);
        // Passes on the launching intent's from_where extra, which defaults to 4 when absent.
        dialog.show(activity, activity.getIntent().getIntExtra("from_where", 4), 0);
    }
}

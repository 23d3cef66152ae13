/*
 * Shows the avatar container, and the teacher's name in the title, once the first list row has
 * scrolled far enough. Below that point it hides the container and clears the title, as the
 * teacher info list scrolls.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;

public class TeacherInfoScrollListener implements AbsListView.OnScrollListener {

    final TeacherInfoActivity activity;

    public TeacherInfoScrollListener(TeacherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Acts only while row 0 is the first visible item and has a child view; once it scrolls
        // fully off, the last state set stays.
        if (firstVisibleItem == 0 && view.getChildAt(0) != null) {
            View firstItem = view.getChildAt(0);
            int distance = -view.getChildAt(0).getTop();
            // The threshold is the row height minus the action bar height minus 64dp. For example,
            // a 600px row, a 100px action bar and 64dp at 2x (128px) give 372px of scroll.
            if (distance >= (firstItem.getHeight() - activity.getActionBarHeight() - DisplayUtil.dp2px(activity, 64.0F))) {
                activity.findViewById(R.id.teacher_fl_avatar_container).setVisibility(View.VISIBLE);
                // Without a loaded teacher, the container still shows but the title is left
                // unchanged.
                if (TeacherInfoActivity.getTeacher(activity) != null) {
                    TeacherInfoActivity.getTitleView(activity).setText(TeacherInfoActivity.getTeacher(activity).getUserName());
                }
            } else {
                activity.findViewById(R.id.teacher_fl_avatar_container).setVisibility(View.GONE);
                TeacherInfoActivity.getTitleView(activity).setText("");
            }
        }
    }
}

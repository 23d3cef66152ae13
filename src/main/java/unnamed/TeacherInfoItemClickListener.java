/*
 * Routes taps on rows of the teacher info list by the text of each row's name button. A row
 * labelled "Ta的好友" opens the friends screen, and a row labelled "答疑统计" opens the user's posts
 * screen. Both pass the held teacher as the USER extra, and the second also sets FROM.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewFriendsActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewPostsOfACertainUserActivity;

public class TeacherInfoItemClickListener implements  AdapterView.OnItemClickListener{

    final TeacherInfoActivity activity;

    public TeacherInfoItemClickListener(TeacherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 returns before the view lookup, so that row never opens anything.
        if (position == 0) return;
        // The label is read from the tapped row's own view, so matching needs the exact displayed
        // text; any other label does nothing.
        String name = ((Button) view.findViewById(R.id.item_tv_name)).getText().toString();
        if (name.equals("Ta的好友"))
            activity.startActivity(
                    new Intent(activity, ViewFriendsActivity.class)
                            .putExtra("USER", TeacherInfoActivity.getTeacher(activity)));
        else if (name.equals("答疑统计"))
            activity.startActivity(new Intent(activity, ViewPostsOfACertainUserActivity.class)
                    .putExtra("USER", TeacherInfoActivity.getTeacher(activity))
                    .putExtra("FROM", "teacher_info"));

    }
}

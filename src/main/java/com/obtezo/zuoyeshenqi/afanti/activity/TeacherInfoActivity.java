/*
 * Loads and shows one teacher's profile. onCreate builds the screen with follow and whiteboard
 * disabled and shows a progress dialog. It then fetches the teacher on AccountApi's executor and
 * sends the raw reply to handler. onTeacherLoaded parses the reply and either shows the server's
 * message or stores the teacher. In the second case showTeacher fills the header and enables the
 * two buttons. The teacher field, the title view and showMore are reached from the listeners and
 * the handler through static members.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.view.FollowImageButton;

import unnamed.AccountApi;
import unnamed.ActionBarBackClickListener;
import unnamed.HomeDataParser;
import unnamed.ResponseChecker;
import unnamed.TeacherFollowClickListener;
import unnamed.TeacherInfoMoreClickListener;
import unnamed.TeacherInfoHandler;
import unnamed.TeacherInfoItemClickListener;
import unnamed.TeacherInfoScrollListener;
import unnamed.TeacherWhiteBoardClickListener;
import unnamed.ToastUtil;

/**
 * A teacher's profile (extra "user_id"): grade, subject, level, rating and price; follow the
 * teacher, start a whiteboard session, see the teacher's friends and answers, and, under 更多, the
 * students' comments.
 */
public class TeacherInfoActivity extends BackActionBarActivity {

    public WhiteBoardExtraData whiteBoardData;

    /**
     * Null until onTeacherLoaded succeeds. showTeacher and showAvatar rely on it being set.
     */
    private Teacher teacher;
    private int userId;
    private final Handler handler = new TeacherInfoHandler(this);
    private View header;
    private TextView titleView;
    private FollowImageButton followButton;
    private Button whiteBoardButton;

    public static Teacher getTeacher(TeacherInfoActivity activity) {
        return activity.teacher;
    }

    public static TextView getTitleView(TeacherInfoActivity activity) {
        return activity.titleView;
    }

    /** The extra choices for the teacher: the students' comments. */
    public static void showMore(final TeacherInfoActivity activity) {
        new AlertDialog.Builder(activity).setItems(new String[]{"学生评价"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is the one read in onCreate, which is 0 if the extra was missing.
                activity.startActivity(new Intent(activity, TeacherCommentActivity.class).putExtra("user_id", activity.userId));
            }
        }).show();
    }

    /** Shows the teacher of the server's reply [status, teacher], or its message. */
    public static void onTeacherLoaded(TeacherInfoActivity activity, String reply) {
        Teacher loaded = new HomeDataParser().parseTeacherResponse(reply);
        // A reply that does not parse into a Teacher shows the server's message, or a fixed
        // connection-failure text when that message is empty. The screen keeps its disabled
        // buttons.
        if (loaded == null) {
            String message = ResponseChecker.getMessage(reply);
            ToastUtil.show(TextUtils.isEmpty(message) ? "网络连接失败，请稍后再试" : message);
            return;
        }
        activity.teacher = loaded;
        activity.showTeacher();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.teacher_info_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setStatusBarHoldView(findViewById(R.id.status_bar_hold_view));
        userId = getIntent().getIntExtra("user_id", 0);
        titleView = (TextView) findViewById(R.id.teacher_info_title);
        findViewById(R.id.teacher_info_back).setOnClickListener(new ActionBarBackClickListener(this));
        findViewById(R.id.teacher_info_more).setOnClickListener(new TeacherInfoMoreClickListener(this));
        followButton = (FollowImageButton) findViewById(R.id.teacher_info_follow);
        followButton.setOnClickListener(new TeacherFollowClickListener(this, followButton));
        whiteBoardButton = (Button) findViewById(R.id.teacher_info_whiteboard);
        whiteBoardButton.setOnClickListener(new TeacherWhiteBoardClickListener(this));
        // Both stay off until a teacher has loaded, so their listeners never act before the
        // teacher exists.
        followButton.setEnabled(false);
        whiteBoardButton.setEnabled(false);

        ListView list = (ListView) findViewById(R.id.teacher_info_list);
        header = LayoutInflater.from(this).inflate(R.layout.teacher_info_header, list, false);
        // The header is not selectable. Because it takes position 0, the click listener gets the
        // two rows as positions 1 and 2.
        list.addHeaderView(header, null, false);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.teacher_info_item, R.id.item_tv_name,
                new String[]{"Ta的好友", "答疑统计"}));
        list.setOnItemClickListener(new TeacherInfoItemClickListener(this));
        list.setOnScrollListener(new TeacherInfoScrollListener(this));

        showProgressDialog("加载中..");
        // A final copy of the id for the background runnable.
        final int id = userId;
        AccountApi.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The reply goes to handler as a message with code 0x31C instead of being shown
                // from the worker thread.
                handler.obtainMessage(0x31C, AccountApi.getInstance().getTeacherInfo(id)).sendToTarget();
            }
        });
    }

    private void showTeacher() {
        ((TextView) header.findViewById(R.id.teacher_info_name)).setText(teacher.getUserName());
        ((TextView) header.findViewById(R.id.teacher_info_class)).setText(teacher.getGrade() + teacher.getSubject());
        ((TextView) header.findViewById(R.id.teacher_info_level)).setText(teacher.getLabel());
        ((TextView) header.findViewById(R.id.teacher_info_rating)).setText(
                String.format("评分 %.1f", teacher.getRating() / 10f));
        ((TextView) header.findViewById(R.id.teacher_info_tutor_num)).setText("辅导" + teacher.getTutorNum() + "次");
        ((TextView) header.findViewById(R.id.teacher_info_price)).setText(teacher.getPrice() + teacher.getPriceUnit());
        ((TextView) header.findViewById(R.id.teacher_info_tag)).setText(teacher.getNote());
        showAvatar((ImageView) header.findViewById(R.id.teacher_info_avatar));
        showAvatar((ImageView) findViewById(R.id.teacher_info_title_avatar));
        // Relation type 1 means already followed. Any other value shows the button as not
        // followed.
        followButton.setFollowed(teacher.getRelationType() == 1);
        followButton.setEnabled(true);
        whiteBoardButton.setEnabled(true);
    }

    private void showAvatar(ImageView view) {
        // With no avatar URL, the view keeps its layout image.
        if (!TextUtils.isEmpty(teacher.getAvatarUrl())) {
            ImageLoader.getInstance().displayImage(teacher.getAvatarUrl(), view);
        }
    }
}

/*
 * Shows a dialog of two spinners to collect a grade and subject, then sends one GET request that
 * turns the choice into whiteboard connect info. show must be called before a button is clicked,
 * since it keeps the host activity and level that onResponse needs and creates the spinners that
 * onClick reads. The button that opened the dialog is disabled while the request runs and
 * re-enabled by either response path. A failed or rejected reply ends in a toast; a good one
 * starts the whiteboard screen.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the class (grade and subject) of a whiteboard session, with the teacher given or, without
 * one, a teacher the server assigns; then asks the server for the session's connect info and starts
 * the session screen (request code 1000, so the teachers tab reloads after it).
 */
public class ClassSelectionDialog implements DialogInterface.OnClickListener,
        RequestCallbacks.ResponseListener<String>, RequestCallbacks.ErrorListener {

    public interface Callback {
        void onTeacherTrained(Teacher teacher, int supplementCount);

        void onClosed();

        void onReset();
    }

    /** The subject picked last. */
    public static String lastSubject;

    private final Context context;
    private final Button button;
    private final Teacher teacher;
    private final WhiteBoardExtraData extraData;
    private final String grade;
    private final String subject;
    private final Callback callback;
    private Activity host;
    private int level;
    private Spinner gradeSpinner;
    private Spinner subjectSpinner;

    public ClassSelectionDialog(Context context, int kind, Button button, Teacher teacher,
                                WhiteBoardExtraData extraData, String grade, String subject, boolean retry, Callback callback) {
        this.context = context;
        this.button = button;
        this.teacher = teacher;
        this.extraData = extraData;
        this.grade = grade;
        this.subject = subject;
        this.callback = callback;
    }

    public void show(Fragment fragment, int fromWhere, int level) {
        // The fragment's activity becomes the host that later starts the session screen.
        show(fragment.getActivity(), fromWhere, level);
    }

    public void show(Activity activity, int fromWhere, int level) {
        this.host = activity;
        this.level = level;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_class_selection, null);
        // The tab names the grades 七年级 to 九年级 where the dialog has 初一 to 初三, in the same places.
        int tabGrade = FilterState.GRADES.indexOf(grade);
        // When the tab's grade isn't in FilterState.GRADES, indexOf gives -1 and the grade is
        // matched as given; for example, a grade at index 2 there preselects the dialog's third
        // grade.
        gradeSpinner = select((Spinner) view.findViewById(R.id.class_selection_grade), R.array.class_selection_grades,
                tabGrade >= 0 ? context.getResources().getStringArray(R.array.class_selection_grades)[tabGrade] : grade);
        subjectSpinner = select((Spinner) view.findViewById(R.id.class_selection_subject), R.array.teacher_subjects, subject);
        new AlertDialog.Builder(context).setTitle("选择年级和科目").setView(view)
                .setPositiveButton("开始辅导", this).setNegativeButton("取消", this).show();
    }

    private Spinner select(Spinner spinner, int items, String selected) {
        List<String> list = Arrays.asList(context.getResources().getStringArray(items));
        spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list));
        // A value that is not in the list leaves the spinner on its first item.
        if (list.indexOf(selected) >= 0) {
            spinner.setSelection(list.indexOf(selected));
        }
        return spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one only tells the optional callback that the dialog
        // was closed.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            if (callback != null) {
                callback.onClosed();
            }
            return;
        }
        String pickedGrade = (String) gradeSpinner.getSelectedItem();
        // Kept in a static field, so it is shared by every dialog and outlives this one; it
        // changes only on the positive button.
        lastSubject = (String) subjectSpinner.getSelectedItem();
        // The button stays disabled until onResponse or onErrorResponse, which keeps a second tap
        // from sending another request.
        button.setEnabled(false);
        try {
            // Grade and subject are URL-encoded as UTF-8 because the items are Chinese text;
            // teacher_id is added only when there is a teacher, and question_id only when the
            // extra data has one above 0.
            String url = ObtezoUtils.BASE_URL + "/white_board/connect_info/?grade=" + URLEncoder.encode(pickedGrade, "UTF-8")
                    + "&subject=" + URLEncoder.encode(lastSubject, "UTF-8") + "&user_id=" + UserInfo.getInstance().getUserId()
                    + (teacher != null ? "&teacher_id=" + teacher.getUserId() : "")
                    + (extraData != null && extraData.getQuestionId() > 0 ? "&question_id=" + extraData.getQuestionId() : "");
            NetworkManager.getInstance().add(new GetRequest.Builder().url(url).responseListener(this).errorListener(this).build());
        } catch (UnsupportedEncodingException e) {
            // onErrorResponse doesn't read the error, so null gives the same toast and re-enables
            // the button.
            onErrorResponse(null);
        }
    }

    @Override
    public void onResponse(String response) {
        button.setEnabled(true);
        // A status other than 0, or a null result from fromJson, both end in the failure toast.
        WhiteBoardConnectInfo info = ResponseChecker.getStatus(response) == 0
                ? WhiteBoardConnectInfo.fromJson(ResponseChecker.getData(response)) : null;
        if (info == null) {
            String message = ResponseChecker.getMessage(response);
            // The server's message is shown when present; null or empty falls back to a fixed
            // text.
            ToastUtil.show(message == null || message.isEmpty() ? "暂时无法开始辅导，请稍后再试" : message);
            return;
        }
        Intent intent = new Intent(host, WhiteBoardActivity.class);
        intent.putExtra("connectInfo", info);
        intent.putExtra("level", level);
        // The level given to show travels to the session screen along with the connect info.
        host.startActivityForResult(intent, 1000);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        button.setEnabled(true);
        ToastUtil.show("网络连接失败，请稍后再试");
    }
}

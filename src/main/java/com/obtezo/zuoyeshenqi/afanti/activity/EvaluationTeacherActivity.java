/*
 * Collects a star rating, a comment and an anonymity choice for one teacher and submits them.
 * Listener and thread classes built with this activity reach its private state through the static
 * accessors, which take the activity as their first argument. Rating changes land in the rating
 * field through setRating, and updateRatingText shows the matching label. submitEvaluation hands
 * EvaluationSubmitThread the main-thread handler and a completion Runnable, which reads the reply
 * from submitResult, the field setSubmitResult writes. The teacher's profile is fetched once, in
 * the background, when the screen is created.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import unnamed.AccountApi;
import unnamed.EvaluationRatingChangeListener;
import unnamed.EvaluationSubmitClickListener;
import unnamed.EvaluationSubmitThread;
import unnamed.EvaluationTouchListener;
import unnamed.HomeDataParser;
import unnamed.ResponseChecker;
import unnamed.TeacherInfoOpenClickListener;
import unnamed.ToastUtil;

/**
 * The student's rating of the teacher after a whiteboard session (extras "traing_id", the session,
 * and "user_id", the teacher): stars, a comment and whether to stay anonymous. The teacher's
 * avatar opens the teacher's profile.
 */
public class EvaluationTeacherActivity extends BackActionBarActivity {

    /**
     * Index 0 is the prompt shown while no star is chosen; indexes 1 to 5 match the star count, so
     * a rating of 4 shows RATING_TEXTS[4].
     */
    private static final String[] RATING_TEXTS = {"请给老师打分", "很不满意", "不满意", "一般", "满意", "非常满意"};

    /**
     * Both ids come from the intent in onCreate and are 0 when the extra is absent.
     */
    private int teacherUserId;
    private int lessonId;
    /**
     * Stays 0 until setRating stores a value; isInputValid rejects 0 or less.
     */
    private int rating;
    /**
     * Null until loadTeacher's reply parses to a teacher, so getTeacher can return null early on.
     */
    private Teacher teacher;
    /**
     * The raw server reply of the last submission, read by the completion Runnable in
     * submitEvaluation.
     */
    private String submitResult;
    private View submitButton;
    private EditText commentInput;
    private CheckBox anonymousCheckBox;
    private TextView ratingText;
    /**
     * Created with the activity on the main thread, so Runnables posted to it run where views may
     * be touched.
     */
    private final Handler handler = new Handler();

    /**
     * Helper classes have no access to the private fields, so each of these static methods reads
     * or writes one of them for the given activity.
     */
    public static View getSubmitButton(EvaluationTeacherActivity activity) {
        return activity.submitButton;
    }

    public static void setRating(EvaluationTeacherActivity activity, int rating) {
        activity.rating = rating;
    }

    public static int getRating(EvaluationTeacherActivity activity) {
        return activity.rating;
    }

    public static void updateRatingText(EvaluationTeacherActivity activity, int rating) {
        // Clamps to 0..5 before indexing: a rating of -1 shows index 0, 7 shows index 5.
        activity.ratingText.setText(RATING_TEXTS[Math.max(0, Math.min(rating, 5))]);
    }

    /**
     * Ignores its argument and returns the shared UserInfo instance.
     */
    public static UserInfo getUserInfo(EvaluationTeacherActivity activity) {
        return UserInfo.getInstance();
    }

    public static int getTeacherUserId(EvaluationTeacherActivity activity) {
        return activity.teacherUserId;
    }

    public static EditText getCommentInput(EvaluationTeacherActivity activity) {
        return activity.commentInput;
    }

    public static int getLessonId(EvaluationTeacherActivity activity) {
        return activity.lessonId;
    }

    public static CheckBox getAnonymousCheckBox(EvaluationTeacherActivity activity) {
        return activity.anonymousCheckBox;
    }

    public static void setSubmitResult(EvaluationTeacherActivity activity, String result) {
        activity.submitResult = result;
    }

    public static Teacher getTeacher(EvaluationTeacherActivity activity) {
        return activity.teacher;
    }

    public static Activity getHostActivity(EvaluationTeacherActivity activity) {
        return activity;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.evaluation_teacher_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("评价老师");
        // The teacher is "user_id" and the session is "traing_id"; a missing extra gives 0.
        teacherUserId = getIntent().getIntExtra("user_id", 0);
        lessonId = getIntent().getIntExtra("traing_id", 0);
        submitButton = findViewById(R.id.evaluation_submit);
        commentInput = (EditText) findViewById(R.id.evaluation_comment);
        anonymousCheckBox = (CheckBox) findViewById(R.id.evaluation_anonymous);
        ratingText = (TextView) findViewById(R.id.evaluation_rating_text);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.evaluation_rating);
        ratingBar.setOnRatingBarChangeListener(new EvaluationRatingChangeListener(this));
        // Submit starts disabled; getSubmitButton exposes it so the helper listeners can change
        // that.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new EvaluationSubmitClickListener(this));
        findViewById(R.id.evaluation_root).setOnTouchListener(new EvaluationTouchListener(this));
        findViewById(R.id.evaluation_avatar).setOnClickListener(new TeacherInfoOpenClickListener(this));
        // Shows the prompt at index 0 until a star is chosen.
        updateRatingText(this, 0);
        loadTeacher();
    }

    /** The teacher's name and avatar, from the teacher's profile. */
    private void loadTeacher() {
        // The profile request runs on AccountApi's executor, off the main thread; only the parsing
        // and the view update are posted back through the handler.
        AccountApi.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String reply = AccountApi.getInstance().getTeacherInfo(teacherUserId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When parsing yields null, teacher and the name view are left as they
                        // were.
                        Teacher loaded = new HomeDataParser().parseTeacherResponse(reply);
                        if (loaded != null) {
                            teacher = loaded;
                            ((TextView) findViewById(R.id.evaluation_teacher_name)).setText(loaded.getUserName());
                        }
                    }
                });
            }
        });
    }

    /** A rating is needed; the comment may be empty. */
    public boolean isInputValid() {
        // A rating of 0 or less shows the prompt as a toast and blocks the submission.
        if (rating <= 0) {
            ToastUtil.show(RATING_TEXTS[0]);
            return false;
        }
        return true;
    }

    /** Sends the rating, then tells the result and, when taken, closes the screen. */
    public void submitEvaluation() {
        hideKeyboard();
        // Disabling the button before the thread starts prevents a second submission while one is
        // in flight.
        submitButton.setEnabled(false);
        showProgressDialog("提交中..");
        new EvaluationSubmitThread(this, handler, new Runnable() {
            @Override
            public void run() {
                // The button is re-enabled before the status check, so after a failure the user
                // can try again.
                dismissProgress();
                submitButton.setEnabled(true);
                String message = ResponseChecker.getMessage(submitResult);
                // Status 0 is success: the server's message, or a default text when it is empty,
                // is shown and the screen closes; any other status keeps the screen open with the
                // message or a network-failure text.
                if (ResponseChecker.getStatus(submitResult) == 0) {
                    ToastUtil.show(TextUtils.isEmpty(message) ? "评价成功" : message);
                    finish();
                } else {
                    ToastUtil.show(TextUtils.isEmpty(message) ? "网络连接失败，请稍后再试" : message);
                }
            }
        }).start();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view has focus, and then there is no window token to
        // hide the keyboard from.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}

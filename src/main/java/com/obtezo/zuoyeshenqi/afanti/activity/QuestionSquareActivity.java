/*
 * Hosts a QuestionSquareFragment whose list type comes from the "CURRENT_TYPE" extra (default
 * 100). Types 102 and 103 get their own action-bar titles, and only 102 gets a right-hand button.
 * A broadcast receiver is registered in onCreate and unregistered in onDestroy; it forwards answer
 * broadcasts to the fragment, just as onActivityResult forwards results. For type 102, the right
 * button first shows a notice dialog while a preference flag is true, and otherwise opens the
 * submit entry. imagePath is kept across recreation through the saved instance state.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

import unnamed.DirectSubmitClickListener;
import unnamed.SubmitHelper;
import unnamed.PreferenceStore;
import unnamed.AlertDialogBuilder;

public class QuestionSquareActivity extends BackActionBarActivity {
    private final static String TAG = "QuestionSquareActivity";
    /**
     * Only broadcasts with exactly this action string reach the fragment.
     */
    private final static String ANSWER_GOT_ACTION = "com.obtezo.zuoyeshenqi.afanti.ANSWER_GOT";

    private QuestionSquareFragment fragment;

    private Context context;
    private FrameLayout fragmentContainer;
    private AnswerGotReceiver answerReceiver;
    private int currentType = 100;
    /**
     * Set from outside through setImagePath and restored in onRestoreInstanceState.
     */
    private String imagePath;

    public static String setImagePath(QuestionSquareActivity activity, String path) {
        activity.imagePath = path;
        return path;
    }

    public static void showSubmitEntryFor(QuestionSquareActivity activity) {
        activity.showSubmitEntry();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_question_square;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

        currentType = getIntent().getIntExtra("CURRENT_TYPE", 100);
        // Any other type, including the default 100, keeps the base action bar.
        if (currentType == 102) {
            setActionBarAsBack("开小差");
            setActionBarRightResId(R.drawable.submit_circle);
        } else if (currentType == 103) {
            setActionBarAsBack("已解答的题目");
        }

        fragment = QuestionSquareFragment.newInstance(currentType);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Using replace rather than add leaves at most one fragment in the container.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();

        // Paired with unregisterReceiver in onDestroy; that call assumes this registration
        // happened.
        registerAnswerReceiver();
    }

    @Override
    public void onActionBarRightItemClick() {
        super.onActionBarRightItemClick();
        if (currentType == 102) {
            // Show direct submit question present dialog
            boolean alreadyAlerted = showDirectSubmitDialogIfNeeded();
            if (!alreadyAlerted) {
                showSubmitEntry();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a path set before the activity was recreated is not lost;
        // onRestoreInstanceState reads it back.
        outState.putString("IMAGE_PATH", imagePath);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imagePath = savedInstanceState.getString("IMAGE_PATH");
    }

    private void registerAnswerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ANSWER_GOT_ACTION);
        answerReceiver = new AnswerGotReceiver();
        registerReceiver(answerReceiver, filter);
    }

    class AnswerGotReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no fragment exists are dropped.
            if (fragment == null) return;
            String action = intent.getAction();
            if (action.equals(ANSWER_GOT_ACTION)) {
                fragment.onAnswerGot(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {  // Pass to fragment for processing
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(answerReceiver);
    }

    /**
     * Show dialog to let user know direct submit question direction.
     * @return      true if the dialog was shown.
     */
    private boolean showDirectSubmitDialogIfNeeded() {
        // The flag defaults to true, so the dialog shows until something stores false under this
        // key.
        boolean shouldStillAlert = PreferenceStore.getInstance().getBoolean("SHOW_DIRECT_SUBMIT_POST_DIALOG", true);
        if (shouldStillAlert) {
            AlertDialogBuilder directSubmitAlertBuilder = new AlertDialogBuilder(context);
            directSubmitAlertBuilder.setIcon(R.drawable.ic_direct_submit);
            directSubmitAlertBuilder.setTitle("");
            directSubmitAlertBuilder.setPositiveButton("知道了", new DirectSubmitClickListener(this));
            directSubmitAlertBuilder.create().show();
        }
        // The flag value doubles as "dialog shown", which tells the caller whether to skip the
        // submit entry.
        return shouldStillAlert;
    }

    /**
     * Opens the question submit entry.
     */
    private void showSubmitEntry() {
        SubmitHelper helper = new SubmitHelper(this);
        helper.start(this, false, 8);
    }

}

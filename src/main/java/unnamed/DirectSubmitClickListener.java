package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionSquareActivity;

/**
 * "知道了" on the direct-submit guide: the guide is not shown again and the submit entry opens.
 */
public class DirectSubmitClickListener implements DialogInterface.OnClickListener {
    final QuestionSquareActivity activity;

    public DirectSubmitClickListener(QuestionSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit writes the flag synchronously, so the guide stays off even if the app is killed
        // right after.
        PreferenceStore.getInstance().putBoolean("SHOW_DIRECT_SUBMIT_POST_DIALOG", false).commit();
        dialog.dismiss();
        QuestionSquareActivity.showSubmitEntryFor(activity);
    }
}

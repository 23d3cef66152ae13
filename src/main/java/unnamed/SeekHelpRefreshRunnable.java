package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Refreshes the seek-help view of the activity that owns the given receiver.
 */
public class SeekHelpRefreshRunnable implements Runnable {
    final QuestionDetailActivity.AnswerReceiver callback;

    public SeekHelpRefreshRunnable(QuestionDetailActivity.AnswerReceiver callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.refreshSeekHelp();
    }
}

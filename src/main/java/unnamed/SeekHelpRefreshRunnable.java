package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Refreshes the seek-help view of the activity that owns the given receiver.
 */
public class SeekHelpRefreshRunnable implements Runnable {
    final QuestionDetailActivity.AnswerReceiver receiver;

    public SeekHelpRefreshRunnable(QuestionDetailActivity.AnswerReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Keeps the receiver, not the activity, and reads its activity only when the task runs.
        this.receiver.activity.refreshSeekHelp();
    }
}

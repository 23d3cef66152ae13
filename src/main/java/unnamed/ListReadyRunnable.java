package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Marks the answer list as ready, meant to run after a delay.
 */
public class ListReadyRunnable implements Runnable {
    final QuestionDetailActivity activity;

    public ListReadyRunnable(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This only sets the flag. The delay is chosen by whoever posts it, and nothing here
        // cancels it.
        QuestionDetailActivity.setListReady(activity, true);
    }
}

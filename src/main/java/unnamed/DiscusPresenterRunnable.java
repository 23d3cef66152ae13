package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;

/**
 * Starts the presenter's data load, for use when it is posted.
 */
public class DiscusPresenterRunnable implements Runnable {
    final QuestionDiscusBoardActivity activity;

    public DiscusPresenterRunnable(QuestionDiscusBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        QuestionDiscusBoardActivity.getPresenter(activity).loadData();
    }
}

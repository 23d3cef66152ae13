package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;

/**
 * Guesses keyboard visibility from the height gap between the given view and its root view.
 */
public class DiscusKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final QuestionDiscusBoardActivity activity;
    final View view;

    public DiscusKeyboardListener(QuestionDiscusBoardActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = this.view.getRootView().getHeight() - this.view.getHeight();
        AppLogger.debug("QuestionDiscusBoardActivity", "HEIGHT: " + this.view.getRootView().getHeight() + " :: " + this.view.getHeight());
        // A gap under 15% of the root height means the keyboard is hidden; 15% of a 1600px root is
        // 240px.
        if(heightDiff < (int)(this.view.getRootView().getHeight() * 0.15D)) {
            // The reply view is hidden only if it exists and is marked visible.
            if(QuestionDiscusBoardActivity.getReplyView(activity) != null && QuestionDiscusBoardActivity.isReplyVisible(activity)) {
                QuestionDiscusBoardActivity.hideReplyView(activity);
            }
        } else {
            QuestionDiscusBoardActivity.setKeyboardVisible(activity, true);
        }
    }
}

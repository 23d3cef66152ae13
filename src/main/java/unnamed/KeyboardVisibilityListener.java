package unnamed;

import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Guesses keyboard visibility from how much the root layout is shorter than its window.
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final QuestionDetailActivity activity;

    public KeyboardVisibilityListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = QuestionDetailActivity.getRootLayout(activity).getRootView().getHeight() - QuestionDetailActivity.getRootLayout(activity).getHeight();
        // A gap under 15% of the root height counts as keyboard hidden; for example a 2000px root
        // needs over 300px.
        if(heightDiff < (int)(QuestionDetailActivity.getRootLayout(activity).getRootView().getHeight()*0.15)) {
            if(QuestionDetailActivity.getAdapter(activity) != null && QuestionDetailActivity.isReplyVisible(activity)) {
                // The reply view is hidden only when an adapter exists and the reply view was
                // visible.
                QuestionDetailActivity.callHideReplyView(activity);
            }
        } else {
            QuestionDetailActivity.setReplyVisible(activity, true);
        }
    }
}

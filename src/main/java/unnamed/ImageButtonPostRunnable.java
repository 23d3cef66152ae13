package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Posted from the animation end, so the button is hidden after the current frame.
 */
class ImageButtonPostRunnable implements Runnable {
    final ImageButtonAnimationListener listener;

    ImageButtonPostRunnable(ImageButtonAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        QuestionDetailActivity.callHideViewDelayed(listener.activity, listener.button);
    }
}

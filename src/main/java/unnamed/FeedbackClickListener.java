package unnamed;

import android.view.View;
import com.obtezo.zuoyeshenqi.afanti.activity.FeedbackActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * The 意见反馈 row: opens the feedback form.
 */
public class FeedbackClickListener implements View.OnClickListener {

    private final PersonalityFragment fragment;

    public FeedbackClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // openActivity's second argument is false here; what it switches is up to the fragment.
        fragment.openActivity(FeedbackActivity.class, false);
    }
}

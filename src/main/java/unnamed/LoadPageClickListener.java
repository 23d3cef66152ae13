package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Shows a loading dialog and reloads the answers with mode 1.
 */
public class LoadPageClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

    public LoadPageClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgressDialog("加载中...");
        QuestionDetailActivity.callStartFetchThread(activity, 1);
    }
}

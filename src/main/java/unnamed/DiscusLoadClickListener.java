package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;

/**
 * Shows a loading dialog and reloads the first page.
 */
public class DiscusLoadClickListener implements View.OnClickListener {
    final QuestionDiscusBoardActivity activity;

    public DiscusLoadClickListener(QuestionDiscusBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgressDialog("加载中...");
        QuestionDiscusBoardActivity.reloadFirstPage(activity);
    }
}

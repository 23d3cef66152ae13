package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;

/**
 * The link shown when the price could not be had: asks for it again.
 */
public class LinkClickListener implements View.OnClickListener {

    final SeekTeacherActivity activity;

    public LinkClickListener(SeekTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SeekTeacherActivity.getLinkText(activity).setVisibility(View.GONE);
        SeekTeacherActivity.getEmptyLayout(activity).setVisibility(View.GONE);
        // The link and empty views hide first, so only the loading view shows while the fetch
        // runs.
        SeekTeacherActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
        // A new task on every tap, since an AsyncTask runs only once.
        activity.new SeekTeacherFetchTask().execute();
    }
}

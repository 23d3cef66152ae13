/*
 * Opens the browser activity, named by string, on a fixed intro page under the base URL when the
 * connecting screen's info line is tapped.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * The info line of the connecting screen: opens the page that explains whiteboard tutoring.
 */
public class InfoClickListener implements View.OnClickListener {

    private final WhiteBoardConnectingFragment fragment;

    public InfoClickListener(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent().setClassName(fragment.getActivity(), "com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity");
        // The target is BASE_URL followed by a fixed path and query, so it follows whatever
        // BASE_URL holds. It is passed under TARGET_URL, the same key the home banner uses.
        intent.putExtra("TARGET_URL", ObtezoUtils.BASE_URL + "/latest_activity/show_activity_html/?activity=white_board/intro");
        // getActivity() above must be non-null, so the fragment has to be attached.
        fragment.startActivity(intent);
    }
}

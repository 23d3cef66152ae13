package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity;

/**
 * The mall page's "go to the square": the main screen on its 广场 tab.
 */
public class GoToSquareRunnable implements Runnable {

    final MallActivity.MallJsBridge bridge;

    public GoToSquareRunnable(MallActivity.MallJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        MallActivity activity = bridge.getActivity();
        // The tab is picked by its title, not an index: TARGET_TAB holds the name 广场.
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("TARGET_TAB", "广场"));
    }
}

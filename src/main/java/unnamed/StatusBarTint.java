/*
 * Adds one hidden view across the top of the window's decor view. Callers then show it and give it
 * a background.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar with a view of the status bar's height.
 */
public class StatusBarTint {

    private final View tintView;

    public StatusBarTint(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Reads the platform's own status bar height dimension by name.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Without that dimension the view is 0 pixels high and shows nothing, even when enabled.
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // The decor view lays the view out as a frame child, so it sits at the top over the status
        // bar area.
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        // Stays hidden until setTintEnabled(true).
        tintView.setVisibility(View.GONE);
        // Added last, so it is drawn above the content already in the decor view.
        decor.addView(tintView);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintResource(int res) {
        tintView.setBackgroundResource(res);
    }
}

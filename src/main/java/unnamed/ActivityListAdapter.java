package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter of a screen: it keeps the screen and has its rows made by getItemView.
 */
public abstract class ActivityListAdapter extends BaseAdapter {

    /**
     * Kept for subclasses, which build their rows against this screen.
     */
    protected final Activity hostActivity;

    public ActivityListAdapter(Activity activity) {
        this.hostActivity = activity;
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView may be a recycled row to fill again, or null when a new one is needed.
        return getItemView(position, convertView, parent);
    }
}

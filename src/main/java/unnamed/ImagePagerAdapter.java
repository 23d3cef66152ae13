/*
 * Pages a fixed list of pre-built views. Each page's key object is the view itself, added to the
 * pager when shown and removed when destroyed.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The first-run guide's pages: one ready-made view a page.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final ArrayList<View> views;

    /**
     * The list is held by reference, and nothing here calls notifyDataSetChanged when it changes.
     */
    public ImagePagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as the key, so identity comparison matches a page to
        // its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a position must be destroyed before it is
        // instantiated again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}

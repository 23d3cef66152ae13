package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.R;

/**
 * The photo guide's pages above an answer: how to take a better photo next time.
 */
public class PhotoGuidePagerAdapter extends PagerAdapter {

    private static final int[] PAGES = {R.drawable.photo_guide_page1, R.drawable.photo_guide_page2};

    private final Context context;
    private long questionId;

    public PhotoGuidePagerAdapter(Context context) {
        this.context = context;
    }

    /** The question the guide is shown for. */
    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setImageResource(PAGES[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

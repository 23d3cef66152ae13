/*
 * Shows a pager of guide images whose resource ids arrive in the guide_list int array extra, with
 * a dot indicator when there is more than one image. Static getters expose the private pager and
 * indicator to code outside the class. onClickCloseGuide closes the page.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.widget.PageControlView;

import java.util.ArrayList;

import unnamed.TemplatePageChangeListener;

/**
 * 显示引导图片的页面
 */
public class GuideTemplateActivity extends Activity {
    private RelativeLayout rootLayout;
    private ViewPager viewPager;
    private int[] guideImageIds;
    /**
     * 向导点状控件
     */
    private PageControlView pageControl;
    /**
     * 向导页面的ImageView
     */
    protected ArrayList<ImageView> pageImages;

    public static PageControlView getPageControl(GuideTemplateActivity activity) {
        return activity.pageControl;
    }

    public static ViewPager getViewPager(GuideTemplateActivity activity) {
        return activity.viewPager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_template);
        Bundle guideBundle = getIntent().getExtras();
        guideImageIds = guideBundle.getIntArray("guide_list");
        // A missing or empty list calls finish, but initViews still runs. setupPages then returns
        // early for the same list, so no adapter is set.
        if (guideImageIds == null || guideImageIds.length == 0) {
            finish();
        }
        initViews();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.ll_guide_root);
        // Setting even a null listener marks the root as clickable, so it absorbs taps instead of
        // letting them reach the views underneath.
        rootLayout.setOnClickListener(null);//Prevent click through
        rootLayout.setVisibility(View.VISIBLE);
        viewPager = (ViewPager) findViewById(R.id.vp_guide_pages);
        pageControl = (PageControlView) findViewById(R.id.pcv_guide_pages_index);
        pageControl.setIcons(2130837855, 2130837853);
        setupPages(guideImageIds);
    }

    /**
     * 配置向导页面的图片，并显示点状控件
     * @param ids 向导页面的图片ID
     */
    private void setupPages(int[] ids) {
        if (ids == null || ids.length == 0) return;
        pageImages = new ArrayList<>();
        // Creates one image view per id, in array order, each sized to its image.
        for (int id : ids) {
            ImageView imageView = new ImageView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(id);
            pageImages.add(imageView);
        }
        viewPager.setAdapter(new GuidePagerAdapter(pageImages));
        // Three ids give an indicator of three dots starting at page 0. A single id hides the
        // indicator.
        if (ids.length > 1) {
            pageControl.setVisibility(View.VISIBLE);
            pageControl.setCount(ids.length);
            pageControl.setCurrentPage(0);
        } else {
            pageControl.setVisibility(View.GONE);
        }
        viewPager.setOnPageChangeListener(new TemplatePageChangeListener(this));
    }

    /**
     * 关闭引导界面
     * @param v
     */
    public void onClickCloseGuide(View v) {
        finish();
    }

    public class GuidePagerAdapter extends PagerAdapter {

		/**
		 * The adapter keeps these views and adds or removes the same objects as pages come and go.
		 */
		private ArrayList<ImageView> views;

		public GuidePagerAdapter(ArrayList<ImageView> list) {
			this.views = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
                                Object object)
		{
			container.removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// The stored view itself is the page key, which isViewFromObject compares by identity.
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}
		
        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as gone makes the pager rebuild all pages whenever the adapter
            // is notified of a change.
            return POSITION_NONE;
        }
	}
}

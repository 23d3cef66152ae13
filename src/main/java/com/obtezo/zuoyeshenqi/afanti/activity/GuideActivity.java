/*
 * Shows a swipeable guide of full-screen images with a row of page dots, and moves on to the main
 * page when the user finishes or leaves the guide. onCreate builds one image page and one dot for
 * each index below lastPageIndex. setCurrentPage runs for page 0 at start and can be reached
 * through changePage; it logs the page, swaps the selected dot and, on the last page, shows the
 * action button and bottom bar. Starting any page from here marks the app as no longer first
 * installed. The guide closes after handing over to the main page on a back press, on an OK
 * result, or on a leftward fling on the last page.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.ArrayList;

import unnamed.ActionClickListener;
import unnamed.AnalyticsTracker;
import unnamed.AppLogger;
import unnamed.EnterClickListener;
import unnamed.GuidePageChangeListener;
import unnamed.ImagePagerAdapter;
import unnamed.PagerClickListener;
import unnamed.PreferenceStore;
import unnamed.SkipClickListener;

/**
 * 引导界面，告诉用户怎么用app
 */
public class GuideActivity extends Activity {
	/**
	 * 向导界面返回码
	 */
	private static final int REQUEST_CODE = 0x37;
	private LinearLayout bottomLayout;

	/**
	 * 向导界面图片ID定义
	 */
    private static final int guideImages[] = {
            R.drawable.guide_run_android, R.drawable.guide1, R.drawable.guide2
    };

	/**
	 * Zero-based index of the page on screen. The fling check reads it.
	 */
	private int currentPage = 0;
	
	/**
	 * firstPageIndex - 1 is the dot selected at start (index 0). lastPageIndex is the count of
	 * pages and dots, so the last page is index 1.
	 */
	private final int firstPageIndex = 1;
	private final int lastPageIndex = 2;

	/**
	 * 向导界面图片资源
	 */
	private ArrayList<View> pageViews;
	/**
	 * 向导界面上红点
	 */
	private ArrayList<ImageView> dotViews;
	/**
	 * 向导页面最后的进入使用拍照搜题按钮
	 */
	private Button actionButton;
	/**
	 * 控制是否显示跳过活着进入答疑的控件
	 */
	private TextView skipText;
	/**
	 * 控制红点
	 */
	private ViewGroup indicatorContainer;

	private GestureDetector gestureDetector;

	/**
	 * These static helpers forward to the private methods, so objects outside the class can drive
	 * the guide.
	 */
	public static void goToMain(GuideActivity activity) {
		activity.openMainActivity();
	}

	public static void changePage(GuideActivity activity, int page) {
		activity.setCurrentPage(page);
	}

	public static void launchActivity(GuideActivity activity, Class activityClass) {
		activity.openActivity(activityClass);
	}

	public static void launchActivityWithFlag(GuideActivity activity, Class activityClass, boolean fromGuide) {
		activity.openActivityWithFlag(activityClass, fromGuide);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide_deprecated);
        AppLogger.debug("TAG" , "GuideActivity11");
        // The first two entries of the static array are overwritten before the page loop reads
        // them, so the loop uses these values.
        guideImages[0] = 2130837969;
        guideImages[1] = 2130837970;
        
        gestureDetector = new GestureDetector(this,new SwipeListener());
		/**
		 * 使用ViewPager来实现向导
		 */
		ViewPager viewPager= (ViewPager) findViewById(R.id.vp_guide);
		/**
		 * 创建向导界面图片资源
		 */
        pageViews = new ArrayList<>();
        // Builds lastPageIndex pages, here two, from entries 0 and 1. FIT_XY stretches each image
        // to fill its page.
        for (int i = 0; i < lastPageIndex; i++) {
        	ImageView page = new ImageView(this);
            page.setScaleType(ScaleType.FIT_XY);
            page.setImageResource(guideImages[i]);
            pageViews.add(page);
        }

		/**
		 * 向导界面最后一个点击按钮
		 */
        actionButton = (Button)findViewById(R.id.btn_guide_act);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		skipText = (TextView) findViewById(R.id.tv_guide_skip);
		TextView enterText = (TextView) findViewById(R.id.tv_guide_enter);

		skipText.setOnClickListener(new SkipClickListener(this));
        enterText.setOnClickListener(new EnterClickListener(this));
		actionButton.setOnClickListener(new ActionClickListener(this));

        indicatorContainer = (ViewGroup)findViewById(R.id.ll_indicator);
		ViewGroup group = (ViewGroup) indicatorContainer.findViewById(R.id.indicator_group);
		// 显示红点
		group.setVisibility(View.VISIBLE);
		dotViews = new ArrayList<>();

		// Dot sizes are given in dp and converted to pixels for the screen density, so dots keep
		// the same physical size on any screen. The int cast truncates the results.
		int dotPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		int dotWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, getResources().getDisplayMetrics());
		int dotHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources().getDisplayMetrics());
		for (int i = 0; i < lastPageIndex; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new FrameLayout.LayoutParams(dotWidth, dotHeight));
			imageView.setBackgroundColor(Color.argb(0, 255, 255, 255)); // 设置背景颜色为透明
			imageView.setPadding(dotPadding, 0, dotPadding, 0); // 设置左右的距离
			dotViews.add(imageView);
			// At start only the dot for the first page gets the selected image, and the rest get
			// the other image.
			if (i == firstPageIndex - 1) {
				dotViews.get(i).setImageResource(2130838008);
			} else {
				dotViews.get(i).setImageResource(2130838009);
			}
			group.addView(dotViews.get(i));
		}

        viewPager.setAdapter(new ImagePagerAdapter(pageViews));
        viewPager.setCurrentItem(0);
		// 设置第一页
		setCurrentPage(0);
		viewPager.setOnClickListener(new PagerClickListener(this, viewPager));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));

    }

	/**
	 * Each call logs an event named after the page, for example guide_page_1 for the last page.
	 */
	private void trackPage(int page) {
		AnalyticsTracker.trackEvent("guide_page_" + page, null);
	}

	private void setCurrentPage(int page) {
		currentPage = page;
		trackPage(page);
		// With lastPageIndex at 2, this is true only for page 1. The button then shows with the
		// text from case 1, and the bottom bar also shows unless the app code name contains
		// "zhuoyue". Page 0 hides both.
		if (currentPage == lastPageIndex - 1) {
			actionButton.setVisibility(View.VISIBLE);
			switch (lastPageIndex - 1) {
				case 1:
					actionButton.setText("拍照搜题");
					break;
				default:
					actionButton.setText("开始使用");
					break;
			}
			if (!getResources().getString(R.string.app_code_name).contains("zhuoyue")) {
				bottomLayout.setVisibility(View.VISIBLE);
			}
		} else {
			actionButton.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}
		// Redraws every dot so that only the one matching page shows the selected image. A page
		// outside 0..1 leaves no dot selected.
		for (int i = 0; i < lastPageIndex; i++) {
			if (page == i) {
				dotViews.get(i).setImageResource(2130838008);
			} else {
				dotViews.get(i).setImageResource(2130838009);
			}
		}
	}

    /**
     * 打开Activity
     * @param activityClass
     */
    private void openActivity(Class<?> activityClass) {
		openActivityWithFlag(activityClass, false);
    }
    
    private void openActivityWithFlag(Class<?> activityClass, boolean fromGuide) {
    	Intent intent = new Intent(this, activityClass);
    	if (fromGuide) {
    		// Marks the started page as opened from the guide.
    		intent.putExtra("FROM_WHERE", 14);
    	}
    	launchForResult(intent);
    }
    
    /**
     * 从向导界面启动Intent，并记录已不是首次安装
     * @param intent
     */
    private void launchForResult(Intent intent) {
    	// The flag is saved before starting, so the first-install flag is cleared whichever page
    	// opens.
    	PreferenceStore.getInstance().putBoolean("FIRST_INSTALL", false).apply();
    	startActivityForResult(intent, REQUEST_CODE);
    }
    
    private void openMainActivity() {
    	openActivity(MainActivity.class);
    	// The guide closes right after the main page is started.
    	finish();
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When the detector reports an event handled, as with the fling that opens the main page,
		// the event is turned into a cancel before normal dispatch. The pager then drops the
		// gesture instead of acting on it.
		if (gestureDetector.onTouchEvent(event)){
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}
	
    @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data)
     {
    	// 从各个Activity返回到此处只关闭向导界面
     	if(resultCode == Activity.RESULT_OK)
     	{
     		// Any started page that returns RESULT_OK sends the user on to the main page. The
     		// request code is not checked.
     		openMainActivity();
     	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always leaves the guide for the main page. Only the menu key is reported as
        // handled, and no key reaches the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	openMainActivity();
        }
        
    	return keyCode == KeyEvent.KEYCODE_MENU;
    }

	class SwipeListener extends GestureDetector.SimpleOnGestureListener  {

		private SwipeListener() {}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY) {
			// Only the last page reacts. The swipe must be mostly horizontal and move at least 100
			// pixels left. For example, moving from x 400 to x 250 with 20 pixels of vertical
			// travel gives 150, so the main page opens. A move to the right returns false.
			if (currentPage == lastPageIndex - 1){
				if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
					if ((e1.getX() - e2.getX() >= 100 || e1.getX() - e2.getX() <= -100)) {
						if (e1.getX() - e2.getX() >= 100) {
							openMainActivity();
							return true;
						}
					}
				}
			}
			return false;
		}

	}
}

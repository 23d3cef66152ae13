package com.obtezo.zuoyeshenqi.afanti.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The banner pager: it turns to the next page every interval and wraps round from the last page
 * to the first (from the first to the last when the direction is LEFT); a pager that can't scroll
 * ignores swipes.
 */
public class AutoLoopViewPager extends ViewPager {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int direction = RIGHT;
    private long interval = 1500L;
    private double autoScrollDurationFactor = 1.0;
    private boolean boundaryCaching;
    private boolean canScroll = true;
    private boolean autoScrolling;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (!autoScrolling || adapter == null || adapter.getCount() <= 1) {
                return;
            }
            int count = adapter.getCount();
            int next = getCurrentItem() + (direction == LEFT ? -1 : 1);
            setCurrentItem((next + count) % count, true);
            handler.postDelayed(this, interval);
        }
    };

    public AutoLoopViewPager(Context context) {
        super(context);
    }

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /** Whether the pages next to the ends are kept; a looping pager of few pages keeps them. */
    public void setBoundaryCaching(boolean boundaryCaching) {
        this.boundaryCaching = boundaryCaching;
    }

    /** How much slower than a swipe an automatic page turn is meant to be. */
    public void setAutoScrollDurationFactor(double factor) {
        this.autoScrollDurationFactor = factor;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScrolling = true;
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, interval);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(turnPage);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return canScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canScroll && super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}

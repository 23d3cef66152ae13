/*
 * Builds one equal-width TextView tab per adapter page and colours the selected one. setViewPager
 * makes the strip the pager's single page change listener, replacing any listener set on the pager
 * directly. Other code therefore hears page changes through setOnPageChangeListener, whose
 * listener the strip calls after doing its own marking. Tabs are rebuilt from scratch on each
 * notifyDataSetChanged.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * A row of tabs over a ViewPager, one per page titled by the pager's adapter; tapping a tab shows
 * its page, and the shown page's tab is marked.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Gives each tab's "title" and its "num", shown after the title when above 0. */
    public interface TabItemProvider {
        Map getTabItem(int position);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        removeAllViews();
        // setViewPager must have run first, since the adapter is read through pager on every pass.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            if (pager.getAdapter() instanceof TabItemProvider) {
                Map item = ((TabItemProvider) pager.getAdapter()).getTabItem(i);
                Object num = item.get("num");
                // An adapter that also implements TabItemProvider overrides the page title. Title
                // "Maths" with num 3 reads "Maths 3"; num 0, or a num that is not an Integer,
                // leaves just the title.
                tab.setText(item.get("title") + (num instanceof Integer && (Integer) num > 0 ? " " + num : ""));
            }
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new TabClick(i));
            // Width 0 with weight 1 shares the strip's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Marks the pager's current page now, because onPageSelected arrives only on later
        // changes.
        markSelected(pager.getCurrentItem());
    }

    /** Receives the pager's page changes after the strip. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.rgb(0x2B, 0xA9, 0xE6) : Color.DKGRAY);
        }
    }

    @Override
    public void onPageSelected(int position) {
        markSelected(position);
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegate != null) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }
    }

    private class TabClick implements OnClickListener {
        private final int position;

        TabClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            pager.setCurrentItem(position);
        }
    }
}

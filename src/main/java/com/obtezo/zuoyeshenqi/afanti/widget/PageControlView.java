package com.obtezo.zuoyeshenqi.afanti.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page dots: the current page's dot takes the selected icon, the others the normal one.
 */
public class PageControlView extends LinearLayout {
    private int selectedIcon;
    private int normalIcon;
    private int currentPage;

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setIcons(int selectedRes, int normalRes) {
        selectedIcon = selectedRes;
        normalIcon = normalRes;
    }

    public void setCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            addView(new ImageView(getContext()));
        }
        setCurrentPage(currentPage);
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == page ? selectedIcon : normalIcon);
        }
    }
}

/*
 * Builds the title bar by inflating a layout into itself and caching its five child views in the
 * constructor; every later setter only changes one of those cached views. The right slot shows
 * text or an icon but not both: each right-side setter hides the other view before showing its
 * own, so the last call decides which one appears.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;

/**
 * The screens' title bar: back, title, and a right item that is a text or an icon.
 */
public class CustomActionBarView extends LinearLayout {

    /**
     * Spacer at the top of the bar; it is returned unchanged by getHoldStatusBarView and nothing
     * in this class alters it.
     */
    private final View holdStatusBarView;
    private final View back;
    private final TextView title;
    private final TextView rightText;
    private final ImageView rightIcon;

    public CustomActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's views to the bar, which is why the
        // findViewById calls below must come after it.
        LayoutInflater.from(context).inflate(R.layout.custom_actionbar_layout, this);
        holdStatusBarView = findViewById(R.id.actionbar_status_hold);
        back = findViewById(R.id.actionbar_back);
        title = (TextView) findViewById(R.id.actionbar_title);
        rightText = (TextView) findViewById(R.id.actionbar_right_text);
        rightIcon = (ImageView) findViewById(R.id.actionbar_right_icon);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setRightText(String text) {
        rightIcon.setVisibility(GONE);
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
    }

    public void setRightIcon(int resId) {
        rightText.setVisibility(GONE);
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setImageResource(resId);
    }

    public void setRightIconBitmap(Bitmap bitmap) {
        rightText.setVisibility(GONE);
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setImageBitmap(bitmap);
    }

    public void setBackOnClickListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setTitleOnClickListener(OnClickListener listener) {
        title.setOnClickListener(listener);
    }

    /**
     * Set on both right views so the listener fires whichever one setRightText or setRightIcon
     * last made visible.
     */
    public void setRightItemOnClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
        rightIcon.setOnClickListener(listener);
    }

    public View getHoldStatusBarView() {
        return holdStatusBarView;
    }
}

/*
 * Lays out the row's five views in code in a fixed left-to-right order, sizing icons and padding
 * in dp through the density helper. Icon strings go through one helper: a "res_" prefix means the
 * rest is parsed as a drawable id, and any other non-empty string is loaded by Universal Image
 * Loader. The key and show type are plain fields held for callers, and only the show type can be
 * read back.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtezo.zuoyeshenqi.afanti.R;

/**
 * One row of the 我的 tab: left icon and text, right text and icon, and a red dot. Icons are
 * either "res_" and a drawable id or an image URL.
 */
public class PersonalityItemView extends LinearLayout {

    private final ImageView leftIcon;
    private final TextView leftText;
    private final ImageView redPoint;
    private final TextView rightText;
    private final ImageView rightIcon;
    private String key;
    private int showType;

    public PersonalityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftIcon = new ImageView(context);
        addView(leftIcon, new LayoutParams(dp(24), dp(24)));
        leftText = new TextView(context);
        leftText.setPadding(dp(12), 0, dp(4), 0);
        leftText.setTextColor(0xFF333333);
        addView(leftText);
        redPoint = new ImageView(context);
        redPoint.setImageResource(R.drawable.little_red_point);
        redPoint.setVisibility(GONE);
        addView(redPoint, new LayoutParams(dp(8), dp(8)));
        rightText = new TextView(context);
        rightText.setGravity(Gravity.END);
        rightText.setTextColor(0xFF999999);
        // Width 0 with weight 1 lets the right text take all the space the other views leave,
        // pushing the right icon to the edge.
        addView(rightText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightIcon = new ImageView(context);
        rightIcon.setVisibility(GONE);
        addView(rightIcon, new LayoutParams(dp(24), dp(24)));
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates the result: at density 1.5, dp(24) = 36 and dp(8) =
        // 12.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setLeftIconRes(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    /** The stored icon, or the default when the stored one is empty. */
    public void setLeftIcon(String icon, String defaultIcon) {
        // Falls back to defaultIcon when icon is null or empty; showIcon then chooses between a
        // resource and a URL.
        showIcon(leftIcon, TextUtils.isEmpty(icon) ? defaultIcon : icon);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    /** A colour such as "#FF6600"; empty keeps the current one. */
    public void setRightTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            // parseColor throws IllegalArgumentException on text it cannot read, such as an
            // unknown colour name.
            rightText.setTextColor(Color.parseColor(color));
        }
    }

    public void setRightIcon(String icon) {
        // Hidden for null or empty input, so a row with no right icon leaves no gap.
        rightIcon.setVisibility(TextUtils.isEmpty(icon) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(icon)) {
            showIcon(rightIcon, icon);
        }
    }

    private void showIcon(ImageView view, String icon) {
        if (icon.startsWith("res_")) {
            // The id is whatever follows the four-character "res_" prefix; a rest that is not a
            // number throws NumberFormatException.
            view.setImageResource(Integer.parseInt(icon.substring(4)));
        } else if (!TextUtils.isEmpty(icon)) {
            ImageLoader.getInstance().displayImage(icon, view);
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowType() {
        return showType;
    }

    /** The user's study coins on the right. */
    public void setBalance(int balance) {
        rightText.setText(balance + "学币");
    }

    public void setShowLittleRedPoint(boolean show) {
        redPoint.setVisibility(show ? VISIBLE : GONE);
    }
}

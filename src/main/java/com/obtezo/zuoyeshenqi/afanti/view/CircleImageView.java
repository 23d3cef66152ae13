package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Placeholder so the whiteboard compiles before its own issue lands; that class replaces it
 * at merge. (issue 6)
 */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A user's avatar; V tells whether the user is certified.
 */
public class VView extends ImageView {

    /**
     * NONE is an uncertified user, and RENZHENG a certified one.
     */
    public enum V {
        NONE, RENZHENG
    }

    public VView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.obtezo.zuoyeshenqi.afanti.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button of the app's skin: its look is set by the screen that binds it (background resource,
 * text colour), as the teacher cards do for a free, busy or offline teacher.
 */
public class SkinButton extends Button {

    public SkinButton(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor; without it the button can't be used in XML.
     */
    public SkinButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

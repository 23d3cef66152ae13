package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner shown while a page loads; it turns only between startLoading and stopLoading.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        // Indeterminate mode is what animates the spinner. stopLoading stops the turning but
        // leaves the view visible.
        setIndeterminate(true);
    }

    public void stopLoading() {
        setIndeterminate(false);
    }
}

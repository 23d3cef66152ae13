/*
 * Maps a level to one of three badge drawables and loads it through Universal Image Loader,
 * passing the caller's callback on to the load listener.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.FcloverLoadListener;

/**
 * The user's four-leaf-clover level badge; hidden until its image has loaded, and for level 0.
 */
public class FcloverView extends ImageView {

    private static final int[] LEVELS = {R.drawable.fclover_level1, R.drawable.fclover_level2, R.drawable.fclover_level3};

    public interface FcloverLoadCallback {
        void onLoadComplete();
    }

    public FcloverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(int level, FcloverLoadCallback callback) {
        if (level <= 0) {
            setVisibility(GONE);
            return;
        }
        // Levels above three use the last drawable: level 5 gives min(5, 3) - 1 = 2, the third
        // badge, while level 1 gives index 0.
        String uri = "drawable://" + LEVELS[Math.min(level, LEVELS.length) - 1];
        ImageLoader.getInstance().loadImage(uri, new FcloverLoadListener(this, callback));
    }
}

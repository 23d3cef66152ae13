package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.obtezo.zuoyeshenqi.afanti.R;

/**
 * The served cropper's view with what the crop screen adds: the crop box's edges, locking the
 * box, and a picture that shows how to drag it.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {

    private final ImageView introduction;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        introduction = new ImageView(context);
        introduction.setImageResource(R.drawable.crop_introduction);
        introduction.setVisibility(View.GONE);
        // Added after the cropper's own children, so it is drawn above them, centred. FrameLayout
        // parameters assume the cropper is a FrameLayout.
        addView(introduction, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The crop box as left, top, right, bottom in this view's pixels. */
    public float[] getCoordinate() {
        // The cropper keeps Edge coordinates in static enum state shared by all its views, so this
        // reads the box last laid out or dragged in any of them.
        return new float[]{Edge.LEFT.getCoordinate(), Edge.TOP.getCoordinate(),
                Edge.RIGHT.getCoordinate(), Edge.BOTTOM.getCoordinate()};
    }

    /** Lets the user drag the crop box, or not. */
    public void setEnabledCropOverlayView(boolean enabled) {
        // R.id.CropOverlayView is the id of the cropper's own overlay child.
        findViewById(R.id.CropOverlayView).setEnabled(enabled);
    }

    public void showIntroduction() {
        introduction.setVisibility(View.VISIBLE);
    }

    public void hideIntroduction() {
        introduction.setVisibility(View.GONE);
    }

    /** Lets go of the shown image. */
    public void release() {
        ((ImageView) findViewById(R.id.ImageView_image)).setImageDrawable(null);
    }
}

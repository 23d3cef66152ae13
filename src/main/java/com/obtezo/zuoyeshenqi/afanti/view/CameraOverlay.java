/*
 * Draws a square frame centred in the view, with a half-side of the smaller view side divided by
 * eight, times frameScale. showFocusing and showFocusResult set the colour and animate frameScale
 * back to 1 through setFrameScale. The animator finds that setter by the property name
 * "frameScale", so renaming the setter breaks the animation. While animating is set, the frame is
 * drawn dimmer.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import unnamed.NoOpOverlayListener;
import unnamed.OverlayHideListener;

/**
 * Drawn over the camera preview: the focus frame in the middle, white while focusing, green when
 * in focus, red when focusing failed; it pulses while the camera focuses.
 */
public class CameraOverlay extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float frameScale = 1f;
    private boolean animating;

    public CameraOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    public static void setAnimating(CameraOverlay overlay, boolean animating) {
        overlay.animating = animating;
    }

    public void setFrameScale(float scale) {
        frameScale = scale;
        invalidate();
    }

    public void showFocusing() {
        paint.setColor(Color.WHITE);
        animating = true;
        // Starts 30% larger and shrinks to normal size over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "frameScale", 1.3f, 1f);
        animator.setDuration(300);
        animator.addListener(new NoOpOverlayListener(this));
        animator.start();
    }

    public void showFocusResult(boolean success) {
        paint.setColor(success ? Color.GREEN : Color.RED);
        // Starts from the current scale, so a result that arrives mid-shrink continues from where
        // the frame is.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "frameScale", frameScale, 1f);
        animator.setDuration(150);
        animator.addListener(new OverlayHideListener(this));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 720 by 1280 view, half is 720 / 8 = 90 at scale 1, giving a 180-pixel square; at
        // scale 1.3 it is 117.
        float half = Math.min(getWidth(), getHeight()) / 8f * frameScale;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Set on every draw because setColor also resets the alpha to the colour's own.
        paint.setAlpha(animating ? 160 : 255);
        canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
    }
}

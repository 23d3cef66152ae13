/*
 * Runs a full-screen, five-second countdown whose ring animation reports to CountdownCallback.
 * onCreate builds a CountdownDrawable and an AnimatorSet whose two animators call the drawable's
 * setters by property name. One drives progress from 1 to 0 and the other drives the shown number
 * from 3 to 0, and each setter invalidates the drawable so it redraws. The intent's extras are
 * kept for getPracticeExtras, and the back key cancels the animation and closes the screen.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.AppLogger;
import unnamed.CountdownCallback;

public class CountdownActivity extends BackActionBarActivity {
    private static final String TAG = CountdownActivity.class.getSimpleName() + " *** ";
    private Animator animatorSet;
    private ImageView imageView;
    private CountdownDrawable circleDrawable;
    private Bundle extras;

    public static ImageView getImageView(CountdownActivity activity) {
        return activity.imageView;
    }

    public static Bundle getPracticeExtras(CountdownActivity activity) {
        return activity.extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras must be non-null, because the SUBJECT lookup below dereferences them.
        extras = getIntent().getExtras();
        AppLogger.info(TAG, "Bundle test : " + extras.getString("SUBJECT"));
        imageView = (ImageView) findViewById(R.id.activity_countdown_imageview);

        // By the constructor's parameter order, the progress color resource becomes the thin ring
        // and the stroke color resource becomes the moving arc. The 3 is the first number shown.
        circleDrawable = new CountdownDrawable(getResources().getDimensionPixelSize(R.dimen.defaultCircleStrokeWidth),
                getResources().getColor(R.color.defaultCircleProgressColor),
                getResources().getColor(R.color.defaultCircleFillColor),
                getResources().getColor(R.color.defaultCircleStrokeColor),
                3, getResources().getColor(R.color.number_color));
        imageView.setImageDrawable(circleDrawable);

        if (animatorSet != null) {
            animatorSet.cancel();
        }

        imageView.setVisibility(View.VISIBLE);
        animatorSet = createAnimatorSet();
        animatorSet.start();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_countdown;
    }

    /**
     * 配置图片的动画集
     */
    private Animator createAnimatorSet() {
        AnimatorSet set = new AnimatorSet();
        // "progress" and "showNumber" are resolved to setProgress and setShowNumber by name, so
        // renaming those setters breaks the animation. Both run 5000 ms with linear timing, so at
        // 2500 ms progress is 0.5, a sweep of -180 degrees.
        ObjectAnimator animator = ObjectAnimator.ofFloat(circleDrawable,
                "progress", 1.0f, 0.0f);
        animator.setDuration(5000);
        animator.setInterpolator(new LinearInterpolator());
        // Only the ring animator carries the callback. The number animator shares its start and
        // duration, so both end together.
        animator.addListener(new CountdownCallback(this));

        ObjectAnimator numberAnimator = ObjectAnimator.ofInt(circleDrawable,
                "showNumber", 3, 0);
        numberAnimator.setDuration(5000);
        numberAnimator.setInterpolator(new LinearInterpolator());

        set.playTogether(animator, numberAnimator);
        return set;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Cancels the running set before finishing so the countdown stops with the screen. The key
        // event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animatorSet.cancel();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 图片动画的具体实现
     */
    public class CountdownDrawable extends Drawable {
        /**
         * Negative, so progress 1 gives a -360 sweep, a full circle drawn counterclockwise.
         * getProgress divides by the same factor.
         */
        private static final int FULL_CIRCLE_DEGREES = -360;
        private Paint paint = new Paint();
        private float sweepAngle;
        private int strokeWidth;
        private int ringColor;
        private int fillColor;
        private int arcColor;
        private int textColor;
        private int showNumber;
        private RectF arcBounds = new RectF();

        public CountdownDrawable(int strokeWidth, int ringColor, int fillColor, int arcColor, int showNumber, int textColor) {
            this.ringColor = ringColor;
            this.fillColor = fillColor;
            this.strokeWidth = strokeWidth;
            this.arcColor = arcColor;
            this.showNumber = showNumber;
            this.textColor = textColor;
        }

        @Override
        public void draw(Canvas canvas) {
            final Rect bounds = getBounds();
            // max is the smaller side, and max / 2 is integer division. For 400x600 bounds: ring
            // radius 200*0.75*0.937 = 140.55 and disc radius 200*0.5625 = 112.5. The offsets are
            // 59.45 and 159.45, which centre a 281.1 square.
            int max = bounds.height() > bounds.width() ? bounds.width() : bounds.height();
            /* the radius of the big circle */
            float innerCircleRadius = (max / 2) * 0.75f * 0.937f;
            float fillCircleRadius = (max / 2) * 0.75f * 0.75f;
            // offsets that center the circle inside the bounds
            float leftOffset = (bounds.width() - innerCircleRadius * 2) / 2;
            float topOffset = (bounds.height() - innerCircleRadius * 2) / 2;

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(ringColor);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), innerCircleRadius, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), fillCircleRadius, paint);

            paint.setTextSize(fillCircleRadius * 2 * 0.75f);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(textColor);
            float xPos = bounds.centerX();
            // Shifting the baseline by half of ascent plus descent centres the digit vertically on
            // the disc.
            float yPos = bounds.centerY() - ((paint.descent() + paint.ascent()) / 2);
            canvas.drawText(Integer.toString(showNumber), xPos, yPos, paint);

            int halfStrokeWidth = strokeWidth / 2;
            paint.setColor(arcColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Insetting by half the stroke keeps the thick arc inside the ring's diameter.
            arcBounds.set(
                    leftOffset + halfStrokeWidth,
                    topOffset + halfStrokeWidth,
                    leftOffset + innerCircleRadius * 2 - halfStrokeWidth,
                    topOffset + innerCircleRadius * 2 - halfStrokeWidth
            );
            // Android measures angles clockwise from the right, so 89 starts the arc at about the
            // bottom. The negative sweep runs counterclockwise and shrinks to nothing as progress
            // reaches 0.
            canvas.drawArc(arcBounds, 89, sweepAngle, false, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

        public float getProgress() {
            // Inverse of setProgress: a sweep of -180 reads back as 0.5.
            return sweepAngle / FULL_CIRCLE_DEGREES;
        }

        public void setProgress(float progress) {
            this.sweepAngle = FULL_CIRCLE_DEGREES * progress;
            invalidateSelf();
        }

        public int getShowNumber() {
            return showNumber;
        }

        public void setShowNumber(int showNumber) {
            this.showNumber = showNumber;
            invalidateSelf();
        }
    }
}

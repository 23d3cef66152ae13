/*
 * Draws a horizontal line through the view's centre, rotated by the angle given to setAngle; each
 * call to setAngle redraws the view.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows how the phone is held on the camera screen: a level line turned by the angle.
 */
public class AngleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int angle;

    public AngleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
    }

    public void setAngle(int angle) {
        this.angle = angle;
        invalidate();
    }

    public int getAngle() {
        return angle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // save and restore keep the rotation from reaching anything drawn after this view.
        canvas.save();
        // A positive canvas rotation is clockwise, so negating it turns the line counterclockwise:
        // an angle of 30 lifts the line's right end by 30 degrees about the centre.
        canvas.rotate(-angle, getWidth() / 2f, getHeight() / 2f);
        canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        canvas.restore();
    }
}

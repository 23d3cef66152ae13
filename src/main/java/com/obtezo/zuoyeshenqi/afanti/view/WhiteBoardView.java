/*
 * Keeps every finished line, whether received or drawn here, in one public list, along with the
 * stroke the finger is drawing, and repaints them all on each draw. A touch down starts a stroke
 * in the student colour, and each move adds a point. The lift adds the last point, moves the
 * stroke into the list and hands it to the listener. Points are stored flat as x, y pairs. The
 * listener also hears of each touch down and of size changes.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared board's lines: the teacher's lines drawn as they come, and the strokes the student's
 * finger draws, each handed to the listener when the finger lifts. Points are in this view's
 * pixels,
 * the canvas size the server was given.
 */
public class WhiteBoardView extends View {

    public interface ILineFinishedListener {
        void onLineFinished(WhiteBoardSocketData.WBMessageLineDetail line);

        /** A stroke went out while the data channel is TCP. */
        void notifyTcpLineFinished();

        void onBoardTouched();

        /** The board has its size. */
        void onBoardReady(boolean ready);
    }

    /**
     * Opaque colour of every stroke the finger draws.
     */
    private static final int STUDENT_COLOR = 0xff2ba9e6;

    /** The lines on the board, in the order drawn. */
    public final List<WhiteBoardSocketData.WBMessageLineDetail> lines = new ArrayList<WhiteBoardSocketData.WBMessageLineDetail>();
    /**
     * The stroke in progress; it is null unless a gesture began while drawing was allowed.
     */
    private WhiteBoardSocketData.WBMessageLineDetail stroke;
    private ILineFinishedListener listener;
    private boolean touchDrawEnable = true;
    private boolean dtpMode;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setILineFinishedListener(ILineFinishedListener listener) {
        this.listener = listener;
    }

    /** While the next-page hint shows, the finger draws nothing. */
    public void setDtpMode(boolean dtpMode) {
        this.dtpMode = dtpMode;
    }

    public void setTouchDrawEnable(boolean enable) {
        touchDrawEnable = enable;
    }

    public void drawLine(WhiteBoardSocketData.WBMessageLineDetail line) {
        lines.add(line);
        invalidate();
    }

    public void clear() {
        lines.clear();
        invalidate();
    }

    public void release() {
        lines.clear();
        // After release no listener calls are made until a new listener is set.
        listener = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            // Reports ready only when both sides are above zero, so a 0-height layout reports
            // false.
            listener.onBoardReady(w > 0 && h > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            // Touch downs are reported even while drawing is off.
            listener.onBoardTouched();
        }
        if (!touchDrawEnable || dtpMode) {
            // Consumes the event while drawing is off, so the gesture is not passed to views
            // below.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stroke = new WhiteBoardSocketData.WBMessageLineDetail();
                stroke.color = STUDENT_COLOR;
                // The stroke width is 3 dp in pixels, for example 6 at density 2.
                stroke.width = 3 * getResources().getDisplayMetrics().density;
                addPoint(event);
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(event);
                break;
            case MotionEvent.ACTION_UP:
                // An up with no stroke, as when the down came while drawing was off, is ignored.
                if (stroke == null) {
                    break;
                }
                addPoint(event);
                lines.add(stroke);
                if (listener != null) {
                    listener.onLineFinished(stroke);
                    // The TCP notice follows onLineFinished, and is sent only while the static
                    // isTcp flag is set.
                    if (WhiteBoardSocketData.isTcp) {
                        listener.notifyTcpLineFinished();
                    }
                }
                stroke = null;
                break;
        }
        // Redraws after every handled event so the stroke grows under the finger.
        invalidate();
        return true;
    }

    private void addPoint(MotionEvent event) {
        if (stroke != null) {
            stroke.points.add(event.getX());
            stroke.points.add(event.getY());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (WhiteBoardSocketData.WBMessageLineDetail line : lines) {
            drawStroke(canvas, line);
        }
        if (stroke != null) {
            drawStroke(canvas, stroke);
        }
    }

    private void drawStroke(Canvas canvas, WhiteBoardSocketData.WBMessageLineDetail line) {
        // Fewer than two values cannot make a point, so nothing is drawn.
        if (line.points.size() < 2) {
            return;
        }
        Path path = new Path();
        path.moveTo(line.points.get(0), line.points.get(1));
        // Walks the flat x, y list in pairs and skips an odd trailing value: [10, 20, 30, 40, 50]
        // draws one segment from (10, 20) to (30, 40).
        for (int i = 2; i + 1 < line.points.size(); i += 2) {
            path.lineTo(line.points.get(i), line.points.get(i + 1));
        }
        paint.setColor(line.color);
        paint.setStrokeWidth(line.width);
        canvas.drawPath(path, paint);
    }
}

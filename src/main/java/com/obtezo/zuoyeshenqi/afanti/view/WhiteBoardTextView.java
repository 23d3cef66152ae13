/*
 * Collects text entries in arrival order and paints all of them on each draw, using one shared
 * Paint that is recoloured and resized for each entry.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts the teacher writes on the shared board.
 */
public class WhiteBoardTextView extends View {

    private final List<WhiteBoardSocketData.WBMessageTextDetail> texts = new ArrayList<WhiteBoardSocketData.WBMessageTextDetail>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WhiteBoardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawText(WhiteBoardSocketData.WBMessageTextDetail text) {
        texts.add(text);
        invalidate();
    }

    public void clear() {
        texts.clear();
        // clear repaints at once, while release only empties the list.
        invalidate();
    }

    public void release() {
        texts.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (WhiteBoardSocketData.WBMessageTextDetail text : texts) {
            // Each entry sets both colour and size, so no setting carries over from one text to
            // the next.
            paint.setColor(text.color);
            paint.setTextSize(text.size);
            // x and y give the start of the baseline, not the top-left corner, as Canvas.drawText
            // expects.
            canvas.drawText(text.text, text.x, text.y, paint);
        }
    }
}

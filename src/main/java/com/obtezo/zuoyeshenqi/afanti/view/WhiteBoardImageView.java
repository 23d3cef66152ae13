/*
 * Holds image entries and their bitmaps in two parallel lists that drawImage always grows
 * together, so index i of one belongs with index i of the other. onDraw scales each bitmap to fill
 * its entry's rect.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

import java.util.ArrayList;
import java.util.List;

/**
 * The images on the shared board, each in its rectangle; an image not loaded keeps its place empty.
 */
public class WhiteBoardImageView extends View {

    private final List<WhiteBoardSocketData.WBMessageImageDetail> details = new ArrayList<WhiteBoardSocketData.WBMessageImageDetail>();
    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    public WhiteBoardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawImage(WhiteBoardSocketData.WBMessageImageDetail detail, Bitmap bitmap) {
        details.add(detail);
        bitmaps.add(bitmap);
        invalidate();
    }

    public void release() {
        details.clear();
        // Empties both lists without invalidating, so the last frame stays on screen until
        // something else causes a redraw.
        bitmaps.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < details.size(); i++) {
            if (bitmaps.get(i) != null && details.get(i).rect != null) {
                // A null source rectangle draws the whole bitmap, stretched to the destination
                // rect.
                canvas.drawBitmap(bitmaps.get(i), null, details.get(i).rect, null);
            }
        }
    }
}

/*
 * ImageView that prepares a black Paint and decodes one bitmap resource when built from XML
 * attributes, its only constructor. Drawing is left to ImageView; onDraw then saves the canvas
 * state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PaintedImageView extends ImageView {

    private Context context;
    private Paint paint;
    private Bitmap bitmap;
    /**
     * Never read.
     */
    private int borderWidth = 30;

    public PaintedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.paint = new Paint();
        this.paint.setColor(Color.BLACK);
        // The bitmap is decoded once per view, at construction, not on each draw.
        this.bitmap = BitmapFactory.decodeResource(this.getResources(), 2130837833);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
    }
}

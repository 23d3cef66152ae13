/*
 * A single-line, centred text tag whose colours and padding are all set in its constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

/**
 * A hot search keyword on the search page, drawn as a tag.
 */
public class HotQueryTagView extends TextView {

    public HotQueryTagView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // TextView.setTextSize(float) takes scaled pixels, so 14 follows the user's font-size
        // setting.
        setTextSize(14);
        setTextColor(Color.parseColor("#2C3544"));
        setBackgroundColor(Color.parseColor("#EDEFF1"));
        // Padding goes through dpToPx, giving 10 dp at the sides and 5 dp top and bottom on any
        // screen density.
        setPadding(ObtezoUtils.dpToPx(10), ObtezoUtils.dpToPx(5), ObtezoUtils.dpToPx(10), ObtezoUtils.dpToPx(5));
    }
}

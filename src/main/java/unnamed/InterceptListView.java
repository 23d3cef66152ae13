/*
 * ListView that sets one fixed background resource from each of its three constructors. Its touch
 * interception returns the superclass result on every path, whatever the action or adapter state.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class InterceptListView extends ListView {

    public InterceptListView(Context context) {
        super(context);
        setupBackground();
    }

    public InterceptListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBackground();
    }

    public InterceptListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupBackground();
    }

    private void setupBackground() {
        // Called after super, so this background replaces any background applied from XML
        // attributes.
        setBackgroundResource(2130838643);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (getAdapter() == null) {
                    return super.onInterceptTouchEvent(ev);
                } else {
                    int lastIndex = getAdapter().getCount() - 1;
                    return super.onInterceptTouchEvent(ev);
                }
        }

        return super.onInterceptTouchEvent(ev);
    }
}

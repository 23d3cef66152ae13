/*
 * Chained setters store the target, hint index, shape flag, padding and listener. build wraps the
 * builder in a Guide that reads these fields only when show runs, so setters called after build
 * still take effect. show adds a translucent black FrameLayout to the activity's decor view, puts
 * a lighter rectangle over the target's visible bounds and centres the hint; clicking the overlay
 * removes it, then notifies the listener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A first-use guide over the whole screen: it darkens the screen, frames the target view (padding
 * pixels round it, as a circle or a box) and says what the target does; a tap anywhere closes it
 * and tells the listener. The index picks the hint of the teachers tab's guide steps 1 to 3.
 */
public class GuideBuilder {

    /** Told when the user closes the guide. */
    public interface OnGuideDismissListener {
        void onGuideDismissed();
    }

    /**
     * Entry 0 is empty, so an index of 0 or below shows no text.
     */
    private static final String[] HINTS = {"", "点这里选择年级和学科，找到适合你的老师", "点头像查看老师的介绍和评价", "老师在线时，点这里请老师辅导"};

    private final Activity activity;
    private View target;
    private int index;
    private boolean circle;
    private int padding;
    private OnGuideDismissListener listener;

    public GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public GuideBuilder setTarget(View target) {
        this.target = target;
        return this;
    }

    public GuideBuilder setIndex(int index) {
        this.index = index;
        return this;
    }

    public GuideBuilder setCircle(boolean circle) {
        this.circle = circle;
        return this;
    }

    public GuideBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public GuideBuilder setListener(OnGuideDismissListener listener) {
        this.listener = listener;
        return this;
    }

    public Guide build() {
        return new Guide(this);
    }

    /** A built guide, shown over an activity's window. */
    public static class Guide {
        private final GuideBuilder builder;

        Guide(GuideBuilder builder) {
            this.builder = builder;
        }

        public void show(Activity activity) {
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            final FrameLayout overlay = new FrameLayout(activity);
            overlay.setBackgroundColor(0xAA000000);
            Rect frame = new Rect();
            if (builder.target != null) {
                builder.target.getGlobalVisibleRect(frame);
            }
            // A negative inset grows the rectangle: with padding 10, a target at
            // (100,200)-(300,260) becomes (90,190)-(310,270), 220 by 80 pixels. Without a target,
            // the empty rect becomes (-padding,-padding)-(padding,padding).
            frame.inset(-builder.padding, -builder.padding);
            View highlight = new View(activity);
            // The circle flag picks the highlight's alpha: 0x55 white when set, 0x33 white
            // otherwise.
            highlight.setBackgroundColor(builder.circle ? 0x55FFFFFF : 0x33FFFFFF);
            FrameLayout.LayoutParams box = new FrameLayout.LayoutParams(Math.max(frame.width(), 0), Math.max(frame.height(), 0));
            // Margins are clamped at 0, because a negative offset cannot be placed.
            box.leftMargin = Math.max(frame.left, 0);
            box.topMargin = Math.max(frame.top, 0);
            overlay.addView(highlight, box);
            TextView hint = new TextView(activity);
            hint.setTextColor(0xFFFFFFFF);
            // Clamps the index to 0..3, so 5 shows the step 3 hint and -1 shows the empty entry.
            hint.setText(HINTS[Math.max(0, Math.min(builder.index, HINTS.length - 1))]);
            FrameLayout.LayoutParams text = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            overlay.addView(hint, text);
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay is removed before the listener runs, so the listener can show a
                    // next step without the old overlay still covering the screen.
                    decor.removeView(overlay);
                    if (builder.listener != null) {
                        builder.listener.onGuideDismissed();
                    }
                }
            });
            // Matching the decor view covers the whole window, and since the overlay is clickable
            // it takes every tap until it is closed.
            decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}

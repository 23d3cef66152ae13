package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView exposing an ellipsized flag and a listener list; this class never changes the flag
 * or notifies the listeners.
 */
public class EllipsizeTextView extends TextView {

    /**
     * Defaults to false and is only read here.
     */
    private boolean ellipsized;

    /**
     * A listener to receive a notification when an ellipsize change occurs.
     */
    public interface EllipsizeListener {
        /**
         * Called when an ellipsized was changed.
         *
         * @param ellipsized {@code true} if the text was ellipsized.
         */
        void onEllipsisChanged(boolean ellipsized);
    }

    /**
     * Not used.
     */
    private static final String ELLIPSIS = "...";
    /**
     * Allows duplicates; the same listener added twice is held twice.
     */
    private final List<EllipsizeListener> listeners = new ArrayList<EllipsizeListener>();

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds the specified {@code EllipsizeListener} to receive a notification when an ellipsize
     * change occurs.
     *
     * @param listener EllipsizeListener to receive a notification.
     * @throws NullPointerException when {@code null} was specified.
     */
    public void addListener(EllipsizeListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        } else {
            // Nulls are rejected above, so the list holds only non-null listeners.
            listeners.add(listener);
        }
    }

    /**
     * Removes the specified {@code EllipsizeListener} to receive a notification when an ellipsize
     * change occurs.
     *
     * @param listener A listener to remove.
     */
    public void removeListener(EllipsizeListener listener) {
        // Removes one occurrence; an absent or null listener leaves the list unchanged.
        listeners.remove(listener);
    }

    /**
     * Returns the current status of ellipsize.
     *
     * @return {@code true} if the text was ellipsized.
     */
    public boolean isEllipsized() {
        return ellipsized;
    }
}

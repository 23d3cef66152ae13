package unnamed;

import android.content.Context;
import android.view.MenuInflater;

/** The menu inflater an action mode hands out; it inflates as the platform's does. */
class ActionMenuInflater extends MenuInflater {

    /**
     * Adds nothing; the type only names inflaters an action mode hands out.
     */
    ActionMenuInflater(Context context) {
        super(context);
    }
}

package unnamed;

import android.view.Window;

/** The activity an activity delegate works for; any Activity that implements it qualifies. */
interface ActivityHost {
    /**
     * Matches Activity.getWindow, so an activity implements this with no extra code.
     */
    Window getWindow();
}

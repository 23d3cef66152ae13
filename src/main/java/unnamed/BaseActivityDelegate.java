package unnamed;

import android.os.Bundle;

/**
 * The base setup an activity delegate runs for its host activity (appcompat's activity delegate).
 * It is not an Activity itself.
 */
abstract class BaseActivityDelegate {

    /**
     * This is the host being set up. It is fixed when the delegate is built.
     */
    final ActivityHost activity;

    BaseActivityDelegate(ActivityHost host) {
        this.activity = host;
    }

    void onCreate(Bundle savedInstanceState) {
    }

    /** Finishes the base setup before anything is built from the host; there is none to do here. */
    void ensureInitialized() {
    }

    /**
     * Each subclass decides what kind of content delegate its host gets.
     */
    public abstract ContentDelegate createDelegate();
}

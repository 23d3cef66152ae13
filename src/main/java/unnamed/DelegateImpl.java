package unnamed;

/** The content delegate built for a host activity, which also serves as its callback. */
class DelegateImpl implements ContentDelegate {

    final ActivityHost activity;
    final ActivityHost callback;

    /**
     * The host goes in twice: as the activity and as its callback.
     */
    DelegateImpl(ActivityHost activity, ActivityHost callback) {
        this.activity = activity;
        this.callback = callback;
    }
}

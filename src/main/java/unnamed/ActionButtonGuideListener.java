package unnamed;

/**
 * Closing the teachers tab's guide on the first teacher's action button (step 3), the last; the guide is then done.
 */
class ActionButtonGuideListener implements GuideBuilder.OnGuideDismissListener {

    final TeachersSectionAdapter adapter;

    ActionButtonGuideListener(TeachersSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onGuideDismissed() {
        // Only this last step marks the guide as shown; earlier steps chain to the next.
        adapter.markGuideShown();
    }
}

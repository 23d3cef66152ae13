package unnamed;

/**
 * Closing the teachers tab's guide on the first teacher's avatar (step 2); the action-button step follows.
 */
class AvatarGuideListener implements GuideBuilder.OnGuideDismissListener {

    final TeachersSectionAdapter adapter;

    AvatarGuideListener(TeachersSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onGuideDismissed() {
        // Chains to step 3, whose dismissal marks the guide as shown.
        adapter.showActionButtonGuide();
    }
}

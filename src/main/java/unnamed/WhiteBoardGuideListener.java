package unnamed;

/**
 * Closing the teachers tab's guide on the grade filter (step 1); the avatar step follows.
 */
class WhiteBoardGuideListener implements GuideBuilder.OnGuideDismissListener {

    final TeachersSectionAdapter adapter;

    WhiteBoardGuideListener(TeachersSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onGuideDismissed() {
        // Chains the guide: the avatar step shows only after the grade-filter step is dismissed.
        adapter.showAvatarGuide();
    }
}

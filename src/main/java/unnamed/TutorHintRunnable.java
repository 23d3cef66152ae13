/*
 * Retries applying the stored tutor-hint flag. setTutorHintHidden reposts this runnable every
 * second until the hint view exists.
 */
package unnamed;

class TutorHintRunnable implements Runnable {
    final WorkingFragment fragment;

    TutorHintRunnable(WorkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setTutorHintHidden(fragment.tutorHintHidden);
    }
}

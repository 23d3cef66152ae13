/*
 * Posted to the UI thread by SubmitThread to re-enable the submit button, because views must not
 * be changed from the worker thread.
 */
package unnamed;

class ResetSubmitButtonRunnable implements Runnable {
    private final SubmitThread task;

    ResetSubmitButtonRunnable(SubmitThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.getSubmitButton().setEnabled(true);
    }
}

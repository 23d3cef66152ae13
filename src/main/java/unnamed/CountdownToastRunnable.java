/*
 * Posted to the UI thread when a countdown starts. It reveals the bars, redraws the timer in
 * countdown form and shows a toast with the starting seconds.
 */
package unnamed;

import android.widget.Toast;

class CountdownToastRunnable implements Runnable {
    final WorkingFragment fragment;

    CountdownToastRunnable(WorkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showBars();
        fragment.refreshTimer();
        Toast.makeText(fragment.getActivity(), "您即将欠费，辅导还剩" + fragment.countdownSeconds + "秒", Toast.LENGTH_SHORT).show();
    }
}

/*
 * Posted to the UI thread once when timing starts. It shows the bars, draws the elapsed time,
 * hides the waiting tip and shows a start toast.
 */
package unnamed;

import android.widget.Toast;

class TimerStartRunnable implements Runnable {
    final WorkingFragment fragment;

    TimerStartRunnable(WorkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showBars();
        fragment.refreshTimer();
        fragment.hideWaitTip();
        Toast.makeText(fragment.getActivity(), "辅导开始计时", Toast.LENGTH_SHORT).show();
    }
}

/*
 * Displays and controls the study timer kept by StudyClockManager. The button toggles the manager
 * between running and stopped. refreshData then redraws the elapsed time and the button label.
 * While the manager runs, refreshData re-arms refreshRunnable on handler for the next second
 * boundary, so redraws keep going without a fixed timer. onResume restarts this loop and onPause
 * removes the pending callback, so nothing is posted to a hidden screen.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.StudyClockButtonListener;
import unnamed.StudyClockManager;
import unnamed.StudyClockOpenSettingListener;
import unnamed.StudyClockRefreshRunnable;

/**
 * The study clock: the button starts and stops timing, the time studied is redrawn every second
 * while the clock runs. Leaving this screen pauses the clock (BackActionBarActivity.onPause),
 * coming back resumes it.
 */
public class StudyClockActivity extends BackActionBarActivity {

    private TextView timeText;
    private Button clockButton;
    private final Handler handler = new Handler();
    private final Runnable refreshRunnable = new StudyClockRefreshRunnable(this);

    /**
     * Static so the button listener can call it. It redraws at once so the label flips without
     * waiting for the next tick.
     */
    public static void onButtonClick(StudyClockActivity activity) {
        StudyClockManager manager = StudyClockManager.getInstance(activity);
        if (manager.isRunning()) {
            manager.stop();
        } else {
            manager.start();
        }
        refreshData(activity);
    }

    public static void refreshData(StudyClockActivity activity) {
        StudyClockManager manager = StudyClockManager.getInstance(activity);
        long studied = manager.getStudiedMillis();
        long seconds = studied / 1000;
        // Hours are not wrapped at 24. For example, 3,725,400 ms becomes 3725 s, which shows as
        // "01:02:05".
        activity.timeText.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
        activity.clockButton.setText(manager.isRunning() ? "结束学习" : "开始学习");
        // Removing first keeps at most one callback queued, even when a click and a scheduled tick
        // both call this.
        activity.handler.removeCallbacks(activity.refreshRunnable);
        if (manager.isRunning()) {
            // The next redraw falls on the next whole second studied, so the seconds don't drift.
            activity.handler.postDelayed(activity.refreshRunnable, 1000 - studied % 1000);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_study_clock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("学习时钟");
        setActionBarRightText("学习记录");
        timeText = (TextView) findViewById(R.id.study_clock_time);
        clockButton = (Button) findViewById(R.id.study_clock_button);
        clockButton.setOnClickListener(new StudyClockButtonListener(this));
        findViewById(R.id.study_clock_setting).setOnClickListener(new StudyClockOpenSettingListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager resumes before the redraw, so the first frame already shows the running
        // state.
        StudyClockManager.getInstance(this).resume();
        refreshData(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onActionBarRightItemClick() {
        startActivity(new Intent(this, StudyClockHistoryActivity.class));
    }
}

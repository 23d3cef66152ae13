/*
 * Posts one notification each time the broadcast arrives: it reads the title and text from
 * resources, points a tap at StudyClockActivity, and on Android 8.0 and later registers the
 * "study_clock" channel before posting, since a notification without a channel is not shown there.
 */
package com.obtezo.zuoyeshenqi.afanti.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockActivity;

/**
 * A study clock reminder went off (StudyClockManager's daily alarms): a notification tells the
 * user to study and opens the study clock.
 */
public class StudyClockReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(R.string.study_clock_reminder_title);
        // Auto-cancel removes the notification once it is tapped; the PendingIntent uses request
        // code 0 and is immutable, so the opened screen gets the intent exactly as it is built
        // here.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.tab_search_on)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.study_clock_reminder_text))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, StudyClockActivity.class),
                        PendingIntent.FLAG_IMMUTABLE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("study_clock", title, NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("study_clock");
        }
        // The fixed id 5 means a new reminder replaces one that is still showing rather than
        // stacking beside it.
        manager.notify(5, builder.build());
    }
}

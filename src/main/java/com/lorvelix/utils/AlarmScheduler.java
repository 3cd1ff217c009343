/*
 * Schedules and cancels wake-up alarms that start IMService with a given action string, using the
 * context from QDApplication. The pending intent is rebuilt each time from the same service class,
 * request code 0 and action. Because of that, the cancel methods match the intent that
 * scheduleAlarm registered for that action.
 */
package com.lorvelix.utils;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.service.IMService;

public class AlarmScheduler {
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void scheduleAlarm(String action, long triggerAtTime) {
        Intent intent = new Intent(QDApplication.getContext(), IMService.class);
        intent.setAction(action);
        // FLAG_CANCEL_CURRENT drops any pending intent already built for this action, so
        // scheduling again replaces the earlier alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(QDApplication.getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) QDApplication.getContext().getSystemService(Context.ALARM_SERVICE);

        // From KitKat on, plain set may be deferred and batched by the system, so setExact keeps
        // the wall-clock trigger time; RTC_WAKEUP wakes the device.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
        }

    }

    public static void cancelAlarm(String action) {
        if(QDApplication.getContext() != null) {
            Intent intent = new Intent(QDApplication.getContext(), IMService.class);
            intent.setAction(action);

            // Flag 0 returns the matching pending intent, or creates one if none exists, so cancel
            // runs even when no alarm was scheduled.
            PendingIntent pendingIntent = PendingIntent.getService(QDApplication.getContext(), 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) QDApplication.getContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void cancelAlarmIfExists(String action) {
        if(QDApplication.getContext() != null) {
            Intent intent = new Intent(QDApplication.getContext(), IMService.class);
            intent.setAction(action);
            // FLAG_NO_CREATE returns null when no matching pending intent exists, so the alarm
            // service is only asked to cancel when there is something to cancel.
            PendingIntent pendingIntent = PendingIntent.getService(QDApplication.getContext(), 0, intent, PendingIntent.FLAG_NO_CREATE);
            if(pendingIntent != null) {
                AlarmManager alarmManager = (AlarmManager)QDApplication.getContext().getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
        }
    }

}

/*
 * Runs on each alarm broadcast, sets the next alarm for itself, and may post a daily reminder.
 * onReceive cancels the pending intent that matches the incoming one and schedules a fresh
 * broadcast 15 minutes ahead, so the chain keeps running however often it fires. When the
 * pref_boot_startup preference is on, the default, it reads the "list" slot written by
 * MyPreference. It posts notification 1 opening MainActivity only while the current time lies
 * strictly inside that slot's 20-minute window starting at 8:00, 13:00, 18:00 or 21:00. At a
 * steady 15-minute step, one or two runs fall inside a window, and the second post replaces the
 * first.
 */
package com.ralteto;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;

public class MyReceiver extends BroadcastReceiver {
    NotificationManager notificationManager;
    Calendar calendar;
    /**
     * Read again from the "list" preference on every broadcast; it holds one of MyPreference's
     * four strings or the Morning default.
     */
    String selectedOption;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceive(Context context, Intent intent) {
        // The rescheduled intent below carries no extras, so read the id with a default
        int alarmId = intent.getIntExtra("newalarmId", 0);
        // With request code 0 and the same component, this resolves to the same pending intent
        // that the scheduling below creates, since extras do not count when intents are matched.
        PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        // Cancelling both the alarm and the PendingIntent clears any pending alarm, so
        // getBroadcast below creates a new pending intent rather than reusing the old one.
        alarm.cancel(sender);
        sender.cancel();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, MyReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        // From API 19, set() may be deferred, so setExact keeps the 15-minute step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // INTERVAL_FIFTEEN_MINUTES is 900,000 ms, and RTC_WAKEUP wakes the device at that
            // wall-clock time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A value of false only stops the notification; the alarm above has already been
        // rescheduled.
        boolean bootStartup = prefs.getBoolean("pref_boot_startup", true);

        // The default matches MyPreference's default, so a slot that was never chosen counts as
        // Morning.
        selectedOption = prefs.getString("list", "Morning is selected");

        if (bootStartup) {

            // The four checks are independent but at most one can match; a value that matches none
            // posts nothing.
            if (selectedOption.equals("Morning is selected")) {

                // Calendar.getInstance is the current time, and only hour and minute are replaced,
                // so today's date, seconds and milliseconds stay: at 8:10:42 the window runs from
                // 8:00:42 to 8:20:42.
                Calendar firstTime = Calendar.getInstance();
                firstTime.set(Calendar.HOUR_OF_DAY, 8);
                firstTime.set(Calendar.MINUTE, 0);

                Calendar secondTime = Calendar.getInstance();
                secondTime.set(Calendar.HOUR_OF_DAY, 8);
                secondTime.set(Calendar.MINUTE, 20);

                calendar = Calendar.getInstance();

                // Both comparisons are strict, so 8:05 passes, while 7:59 and 8:25 do not.
                if (calendar.after(firstTime) && calendar.before(secondTime)) {
                    Intent myintent = new Intent(context, MainActivity.class);
                    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Request code 0 with no flags, the same as in the other three slots.
                    PendingIntent pending = PendingIntent.getActivity(context, 0, myintent, 0);
                    Notification notification = new NotificationCompat.Builder(context)
                            .setContentTitle(context.getString(R.string.noti_title))
                            .setContentText(context.getString(R.string.noti_text))
                            .setContentIntent(pending).setSmallIcon(R.drawable.ic_notification)
                            .setLights(Color.BLUE, 500, 500)
                            .setSound(notificationSound).build();
                    // FLAG_AUTO_CANCEL removes the notification when tapped, and DEFAULT_VIBRATE
                    // adds the default vibration to the sound and blue light.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    // The id 1 is shared by all four slots, so a later post replaces the one still
                    // showing.
                    notificationManager.notify(1, notification);
                    Log.i("TAG", "onReceive: 8:00");


                }
            }

            if (selectedOption.equals("Afternoon is selected")) {

                Calendar firstTime = Calendar.getInstance();
                // The afternoon window runs from 13:00 to 13:20 at the current seconds, built the
                // same way as the morning one.
                firstTime.set(Calendar.HOUR_OF_DAY, 13);
                firstTime.set(Calendar.MINUTE, 0);

                Calendar secondTime = Calendar.getInstance();
                secondTime.set(Calendar.HOUR_OF_DAY, 13);
                secondTime.set(Calendar.MINUTE, 20);

                calendar = Calendar.getInstance();
                if (calendar.after(firstTime) && calendar.before(secondTime)) {
                    Intent myintent = new Intent(context, MainActivity.class);
                    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    PendingIntent pending = PendingIntent.getActivity(context, 0, myintent, 0);
                    Notification notification = new NotificationCompat.Builder(context)
                            .setContentTitle(context.getString(R.string.noti_title))
                            .setContentText(context.getString(R.string.noti_text))
                            .setContentIntent(pending).setSmallIcon(R.drawable.ic_notification)
                            .setLights(Color.BLUE, 500, 500)
                            .setSound(notificationSound).build();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notificationManager.notify(1, notification);
                }
            }

            if (selectedOption.equals("Evening is selected")) {

                Calendar firstTime = Calendar.getInstance();
                // The evening window runs from 18:00 to 18:20.
                firstTime.set(Calendar.HOUR_OF_DAY, 18);
                firstTime.set(Calendar.MINUTE, 0);

                Calendar secondTime = Calendar.getInstance();
                secondTime.set(Calendar.HOUR_OF_DAY, 18);
                secondTime.set(Calendar.MINUTE, 20);

                calendar = Calendar.getInstance();
                if (calendar.after(firstTime) && calendar.before(secondTime)) {
                    Intent myintent = new Intent(context, MainActivity.class);
                    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    PendingIntent pending = PendingIntent.getActivity(context, 0, myintent, 0);
                    android.app.Notification notification = new NotificationCompat.Builder(context)
                            .setContentTitle(context.getString(R.string.noti_title))
                            .setContentText(context.getString(R.string.noti_text))
                            .setContentIntent(pending).setSmallIcon(R.drawable.ic_notification)
                            .setLights(Color.BLUE, 500, 500)
                            .setSound(notificationSound).build();
                    notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notificationManager.notify(1, notification);
                }
            }

            if (selectedOption.equals("Night is selected")) {

                Calendar firstTime = Calendar.getInstance();
                // The night window runs from 21:00 to 21:20.
                firstTime.set(Calendar.HOUR_OF_DAY, 21);
                firstTime.set(Calendar.MINUTE, 0);

                Calendar secondTime = Calendar.getInstance();
                secondTime.set(Calendar.HOUR_OF_DAY, 21);
                secondTime.set(Calendar.MINUTE, 20);


                calendar = Calendar.getInstance();
                if (calendar.after(firstTime) && calendar.before(secondTime)) {
                    Intent myintent = new Intent(context, MainActivity.class);
                    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    PendingIntent pending = PendingIntent.getActivity(context, 0, myintent, 0);
                    android.app.Notification notification = new NotificationCompat.Builder(context)
                            .setContentTitle(context.getString(R.string.noti_title))
                            .setContentText(context.getString(R.string.noti_text))
                            .setContentIntent(pending).setSmallIcon(R.drawable.ic_notification)
                            .setLights(Color.BLUE, 500, 500)
                            .setSound(notificationSound).build();
                    notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notificationManager.notify(1, notification);
                }
            }

        }
             }
}

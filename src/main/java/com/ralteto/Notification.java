/*
 * Runs as a self-rescheduling alarm receiver. Each broadcast cancels the alarm that fired and arms
 * the next one about fifteen minutes later under a random request code. If the boot-startup
 * preference is on, it then checks the clock against fixed daily windows. One window comes from
 * the time-of-day string in default preferences, and four more come from a string set in the
 * "reminder" preferences file. When the time falls inside a window, a notification that opens
 * MainActivity is posted under id 1, so a newer one replaces an older one.
 */
package com.ralteto;

import android.annotation.TargetApi;
import android.app.AlarmManager;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * The alarm intents it builds point back at this class, so each delivery both handles the current
 * tick and arms the next one.
 */
public class Notification extends BroadcastReceiver {
    /**
     * Today's date as day-month-year text with a short month name, recomputed on every broadcast.
     */
    String todayDate;
    /**
     * Notification service handle, fetched again inside each branch that posts.
     */
    NotificationManager notificationManager;
    /**
     * Time-of-day choice from default preferences. It is compared by exact string equality, so any
     * value other than the four slot strings matches no slot branch.
     */
    String selectedTime;
    /**
     * Clock reading used in the window comparisons; the four slot branches and the "11" branch
     * assign it just before comparing.
     */
    Calendar currentTime;


    /**
     * Called once per alarm firing. The incoming intent must carry an extras bundle; a missing
     * alarmId key reads as 0. Scheduling happens before any preference check, so the chain of
     * alarms continues whether or not a notification is posted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceive(Context context, Intent intent) {

        // Request code of the alarm that just fired, written into the extras when that alarm was
        // armed.
        int alarmId = intent.getExtras().getInt("alarmId");
        //Get pending intent
        PendingIntent pintent = PendingIntent.getBroadcast(context.getApplicationContext(), alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //Cancel the alarm that triggered this call
        AlarmManager alarm = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // Cancelling by a PendingIntent with the same request code and an equal intent removes the
        // registered alarm. Cancelling the PendingIntent itself keeps it from being reused.
        alarm.cancel(pintent);
        pintent.cancel();

        // Next request code in the range 1 to 10: nextInt(10) gives 0..9 and the +1 shifts it, so
        // 0 becomes 1 and 9 becomes 10.
        int nextAlarmId = new Random().nextInt(10) + 1;
        Intent alarmIntent = new Intent(context, Notification.class);
        // The action and the alarmId extra set here are what the next onReceive reads back to
        // rebuild and cancel this alarm.
        alarmIntent.setAction("com.ralteto.action.ALERM");
        alarmIntent.putExtra("alarmId", nextAlarmId);
        // With flags 0, if a PendingIntent with this code and an equal intent already exists, that
        // one is returned and its original extras are kept.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, nextAlarmId, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Before KitKat, set() fires at the given time; from KitKat on it may be deferred, so
        // setExact keeps the spacing. Example: a firing at 8:05 arms the next one for 8:20.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true when never set, so notifications are on until the user turns them off.
        boolean bootStartup = preferences.getBoolean("pref_boot_startup", true);
        // A missing preference falls back to the morning choice.
        selectedTime = preferences.getString("list", "Morning is selected");
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar c = Calendar.getInstance();
        todayDate = sdf.format(c.getTime());
        if (bootStartup) {
            // Window is today from 8:00 to 8:20. Only hour and minute are set, so both bounds keep
            // the current seconds and milliseconds, and both comparisons are strict. Example: at
            // 8:07 the time is after 8:00 and before 8:20, so it posts; at 8:25 it does not. The
            // 20-minute window is wider than the 15-minute spacing, so a firing normally lands
            // inside it.
            if (selectedTime.equals("Morning is selected")) {
                Calendar firstTime = Calendar.getInstance();
                firstTime.set(Calendar.HOUR_OF_DAY, 8);
                firstTime.set(Calendar.MINUTE, 0);
                Calendar secondTime = Calendar.getInstance();
                secondTime.set(Calendar.HOUR_OF_DAY, 8);
                secondTime.set(Calendar.MINUTE, 20);
                currentTime = Calendar.getInstance();
                if (currentTime.after(firstTime) && currentTime.before(secondTime)) {
                    Intent myintent = new Intent(context, MainActivity.class);
                    Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Tapping opens MainActivity. Request code 0 with flags 0 means every branch
                    // gets the same content PendingIntent.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, myintent, 0);
                    android.app.Notification noti = new NotificationCompat.Builder(context)
                            .setContentTitle(context.getString(R.string.noti_title))
                            .setContentText(context.getString(R.string.noti_text))
                            .setContentIntent(contentIntent)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setLights(Color.BLUE, 500, 500)
                            .setSound(ring).build();
                    // Auto-cancel dismisses the notification when tapped. Vibration is added on
                    // top of the default notification sound and the blue light (500 ms on, 500 ms
                    // off) set in the builder.
                    noti.flags |= noti.FLAG_AUTO_CANCEL;
                    noti.defaults |= android.app.Notification.DEFAULT_VIBRATE;
                    // Id 1 is shared by every branch, so a new post replaces whichever
                    // notification from this receiver is still showing.
                    notificationManager.notify(1, noti);
                    Log.i("TAG", "onReceive: 8:00");
                }
            }
            // Same check as the morning branch, with a 13:00 to 13:20 window. The four slot
            // strings are distinct, so at most one slot branch can match per broadcast.
            if (selectedTime.equals("Afternoon is selected")) {
                Calendar firstTime = Calendar.getInstance();
                firstTime.set(Calendar.HOUR_OF_DAY, 13);
                firstTime.set(Calendar.MINUTE, 0);
                Calendar secondTime = Calendar.getInstance();
                secondTime.set(Calendar.HOUR_OF_DAY, 13);
                secondTime.set(Calendar.MINUTE, 20);
                currentTime = Calendar.getInstance();
                if (currentTime.after(firstTime) && currentTime.before(secondTime)) {
                    Intent myintent = new Intent(context, MainActivity.class);
                    Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, myintent, 0);
                    android.app.Notification noti = new NotificationCompat.Builder(context)
                            .setContentTitle(context.getString(R.string.noti_title))
                            .setContentText(context.getString(R.string.noti_text))
                            .setContentIntent(contentIntent)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setLights(Color.BLUE, 500, 500)
                            .setSound(ring).build();
                    noti.flags |= noti.FLAG_AUTO_CANCEL;
                    noti.defaults |= android.app.Notification.DEFAULT_VIBRATE;
                    notificationManager.notify(1, noti);
                }
            }
            // Same check, with an 18:00 to 18:20 window.
            if (selectedTime.equals("Evening is selected")) {
                Calendar firstTime = Calendar.getInstance();
                firstTime.set(Calendar.HOUR_OF_DAY, 18);
                firstTime.set(Calendar.MINUTE, 0);
                Calendar secondTime = Calendar.getInstance();
                secondTime.set(Calendar.HOUR_OF_DAY, 18);
                secondTime.set(Calendar.MINUTE, 20);
                currentTime = Calendar.getInstance();
                if (currentTime.after(firstTime) && currentTime.before(secondTime)) {
                    Intent myintent = new Intent(context, MainActivity.class);
                    Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, myintent, 0);
                    android.app.Notification noti = new NotificationCompat.Builder(context)
                            .setContentTitle(context.getString(R.string.noti_title))
                            .setContentText(context.getString(R.string.noti_text))
                            .setContentIntent(contentIntent)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setLights(Color.BLUE, 500, 500)
                            .setSound(ring).build();
                    noti.flags |= noti.FLAG_AUTO_CANCEL;
                    noti.defaults |= android.app.Notification.DEFAULT_VIBRATE;
                    notificationManager.notify(1, noti);
                }
            }
            // Same check, with a 21:00 to 21:20 window.
            if (selectedTime.equals("Night is selected")) {
                Calendar firstTime = Calendar.getInstance();
                firstTime.set(Calendar.HOUR_OF_DAY, 21);
                firstTime.set(Calendar.MINUTE, 0);
                Calendar secondTime = Calendar.getInstance();
                secondTime.set(Calendar.HOUR_OF_DAY, 21);
                secondTime.set(Calendar.MINUTE, 20);
                currentTime = Calendar.getInstance();
                if (currentTime.after(firstTime) && currentTime.before(secondTime)) {
                    Intent myintent = new Intent(context, MainActivity.class);
                    Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, myintent, 0);
                    android.app.Notification noti = new NotificationCompat.Builder(context)
                            .setContentTitle(context.getString(R.string.noti_title))
                            .setContentText(context.getString(R.string.noti_text))
                            .setContentIntent(contentIntent)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setLights(Color.BLUE, 500, 500)
                            .setSound(ring).build();
                    noti.flags |= noti.FLAG_AUTO_CANCEL;
                    noti.defaults |= android.app.Notification.DEFAULT_VIBRATE;
                    notificationManager.notify(1, noti);
                }
            }

            SharedPreferences done;
            // Extra reminder slots are stored as a string set under "time" in the private
            // "reminder" file. An absent key yields an empty set, so none of the branches below
            // run.
            done = context.getSharedPreferences("reminder", Context.MODE_PRIVATE);
            Set<String> times = done.getStringSet("time", new HashSet<String>());
            // "11" maps to an 11:00 to 11:15 window, only 15 minutes wide, and it uses different
            // title and text resources from the slot branches. None of the windows in this method
            // overlap, so at most one notification is posted per call.
            if (times.contains("11")) {
                Calendar firstTime = Calendar.getInstance();
                firstTime.set(Calendar.HOUR_OF_DAY, 11);
                firstTime.set(Calendar.MINUTE, 0);
                Calendar secondTime = Calendar.getInstance();
                secondTime.set(Calendar.HOUR_OF_DAY, 11);
                secondTime.set(Calendar.MINUTE, 15);
                currentTime = Calendar.getInstance();
                if (currentTime.after(firstTime) && currentTime.before(secondTime)) {
                    Intent myintent = new Intent(context, MainActivity.class);
                    Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, myintent, 0);
                    android.app.Notification noti = new NotificationCompat.Builder(context)
                            .setContentTitle(context.getString(R.string.app_title))
                            .setContentText(context.getString(R.string.noti_stat))
                            .setContentIntent(contentIntent)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setLights(Color.BLUE, 500, 500)
                            .setSound(ring).build();
                    noti.flags |= noti.FLAG_AUTO_CANCEL;
                    noti.defaults |= android.app.Notification.DEFAULT_VIBRATE;
                    notificationManager.notify(1, noti);
                    Log.i("TAG", "onReceive: 10:30");
                }
            }
            // "2" maps to a 14:00 to 14:20 window, with the same title and text as the "11"
            // branch.
            if (times.contains("2")) {
                Calendar firstTime = Calendar.getInstance();
                firstTime.set(Calendar.HOUR_OF_DAY, 14);
                firstTime.set(Calendar.MINUTE, 0);
                Calendar secondTime = Calendar.getInstance();
                secondTime.set(Calendar.HOUR_OF_DAY, 14);
                secondTime.set(Calendar.MINUTE, 20);
                if (currentTime.after(firstTime) && currentTime.before(secondTime)) {
                    Intent myintent = new Intent(context, MainActivity.class);
                    Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, myintent, 0);
                    android.app.Notification noti = new NotificationCompat.Builder(context)
                            .setContentTitle(context.getString(R.string.app_title))
                            .setContentText(context.getString(R.string.noti_stat))
                            .setContentIntent(contentIntent)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setLights(Color.BLUE, 500, 500)
                            .setSound(ring).build();
                    noti.flags |= noti.FLAG_AUTO_CANCEL;
                    noti.defaults |= android.app.Notification.DEFAULT_VIBRATE;
                    notificationManager.notify(1, noti);
                    Log.i("TAG", "onReceive: 1:30");
                }
            }
            // "5" maps to a 17:00 to 17:20 window.
            if (times.contains("5")) {
                Calendar firstTime = Calendar.getInstance();
                firstTime.set(Calendar.HOUR_OF_DAY, 17);
                firstTime.set(Calendar.MINUTE, 0);
                Calendar secondTime = Calendar.getInstance();
                secondTime.set(Calendar.HOUR_OF_DAY, 17);
                secondTime.set(Calendar.MINUTE, 20);
                if (currentTime.after(firstTime) && currentTime.before(secondTime)) {
                    Intent myintent = new Intent(context, MainActivity.class);
                    Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, myintent, 0);
                    android.app.Notification noti = new NotificationCompat.Builder(context)
                            .setContentTitle(context.getString(R.string.app_title))
                            .setContentText(context.getString(R.string.noti_stat))
                            .setContentIntent(contentIntent)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setLights(Color.BLUE, 500, 500)
                            .setSound(ring).build();
                    noti.flags |= noti.FLAG_AUTO_CANCEL;
                    noti.defaults |= android.app.Notification.DEFAULT_VIBRATE;
                    notificationManager.notify(1, noti);
                    Log.i("TAG", "onReceive: 7:00");
                }
            }
            // "8" maps to a 20:00 to 20:20 window.
            if (times.contains("8")) {
                Calendar firstTime = Calendar.getInstance();
                firstTime.set(Calendar.HOUR_OF_DAY, 20);
                firstTime.set(Calendar.MINUTE, 0);
                Calendar secondTime = Calendar.getInstance();
                secondTime.set(Calendar.HOUR_OF_DAY, 20);
                secondTime.set(Calendar.MINUTE, 20);
                if (currentTime.after(firstTime) && currentTime.before(secondTime)) {
                    Intent myintent = new Intent(context, MainActivity.class);
                    Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, myintent, 0);
                    android.app.Notification noti = new NotificationCompat.Builder(context)
                            .setContentTitle(context.getString(R.string.app_title))
                            .setContentText(context.getString(R.string.noti_stat))
                            .setContentIntent(contentIntent)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setLights(Color.BLUE, 500, 500)
                            .setSound(ring).build();
                    noti.flags |= noti.FLAG_AUTO_CANCEL;
                    noti.defaults |= android.app.Notification.DEFAULT_VIBRATE;
                    notificationManager.notify(1, noti);
                    Log.i("TAG", "onReceive: 7:00");
                }
            }

        }
    }

}

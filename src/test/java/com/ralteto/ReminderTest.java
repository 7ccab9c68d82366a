/*
 * Robolectric tests for the reminder receivers. They send alarm broadcasts aimed at the
 * Notification receiver, and boot-completed broadcasts. reminderAt sets the clock with clockAt,
 * clears notifications, sends the broadcast, drains the main looper and returns notification 1.
 * rearmed then checks that the receiver scheduled its next alarm a quarter hour ahead. The tests
 * cover each slot stored in the list preference, at ten past its hour, at half past, and at the
 * next slot's hour, and the switch in Settings that turns reminders off.
 */
package com.ralteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The receivers read the JVM's clock through Calendar, so each test moves the default time zone
 * until that clock shows the wanted hour and minute.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Fifteen minutes in milliseconds, the re-arm gap that rearmed expects.
     */
    private static final long QUARTER = 15 * 60 * 1000;
    /**
     * Read when the test instance is built, before any test changes the default zone, so
     * restoreClock can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private SharedPreferences prefs;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void restoreClock() {
        TimeZone.setDefault(zone);
    }

    static void clockAt(int hour, int minute) {
        long day = 24 * 3600 * 1000L;
        // The offset is the wanted time of day minus the current UTC time of day, kept within one
        // day by the double modulo. For example, 18:10 wanted at 16:00 UTC gives +2h10m. Offsets
        // of half a day or more become negative so the zone stays within twelve hours. For
        // example, +20h becomes -4h.
        long offset = ((hour * 3600 * 1000L + minute * 60 * 1000L - System.currentTimeMillis() % day) % day + day) % day;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset >= day / 2 ? offset - day : offset), "test"));
    }

    static Intent alarm(int alarmId) {
        // An explicit class makes the broadcast reach the Notification receiver regardless of
        // intent filters. alarmId is checked again on the re-armed alarm.
        return new Intent("com.ralteto.action.ALERM")
                .setClass(RuntimeEnvironment.getApplication(), Notification.class).putExtra("alarmId", alarmId);
    }

    static Intent boot() {
        return new Intent(Intent.ACTION_BOOT_COMPLETED);
    }

    /** Delivers the broadcast at the given time and returns the reminder it posted, or null. */
    private android.app.Notification reminderAt(int hour, int minute, Intent broadcast) {
        clockAt(hour, minute);
        // Clearing first means a null at id 1 shows that this broadcast posted nothing, not that
        // an earlier reminder is still there.
        notificationManager.cancelAll();
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notificationManager).getNotification(1);
    }

    /** Takes the alarm the receiver armed, checking that it lies 15 minutes ahead. */
    private ShadowAlarmManager.ScheduledAlarm rearmed(long before) {
        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The lower bound uses the time taken before the broadcast and the upper bound uses the
        // time now, so any trigger set a quarter hour after the receiver ran passes.
        assertTrue(next.triggerAtTime >= before + QUARTER && next.triggerAtTime <= System.currentTimeMillis() + QUARTER);
        return next;
    }

    @Test
    public void alarmPostsTheReminderInsideTheSlotAndReArmsItself() throws Exception {
        prefs.edit().putString("list", "Evening is selected").commit();
        long before = System.currentTimeMillis();
        android.app.Notification reminder = reminderAt(18, 10, alarm(3));
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        ShadowAlarmManager.ScheduledAlarm next = rearmed(before);
        Intent again = shadowOf(next.operation).getSavedIntent();
        // The re-armed PendingIntent must use the same number for its request code and for the
        // alarmId it carries.
        assertEquals(shadowOf(next.operation).getRequestCode(), again.getIntExtra("alarmId", 0));
        // At 18:30 the evening alarm fires outside its window: nothing is posted, yet it still
        // arms the next alarm.
        clockAt(18, 30);
        notificationManager.cancelAll();
        next.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());
        rearmed(before);
    }

    @Test
    public void bootPostsTheReminderThatOpensMainActivityAndReArmsItself() throws Exception {
        long before = System.currentTimeMillis();
        android.app.Notification reminder = reminderAt(8, 10, boot());
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        ShadowAlarmManager.ScheduledAlarm next = rearmed(before);
        // 8:12 is still early enough in the morning window, so firing the re-armed alarm posts
        // exactly one reminder and arms another.
        clockAt(8, 12);
        notificationManager.cancelAll();
        next.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());
        rearmed(before);
    }

    @Test
    public void eachSlotPostsOnlyInItsWindowAndNothingWithTheSwitchOff() {
        String[] slots = {"Morning", "Afternoon", "Evening", "Night"};
        int[] hours = {8, 13, 18, 21};
        for (int s = 0; s < slots.length; s++) {
            prefs.edit().putString("list", slots[s] + " is selected").commit();
            for (Intent broadcast : new Intent[]{alarm(1), boot()}) {
                // For each slot and both broadcast kinds, ten past the slot's hour posts, half
                // past does not, and ten past the next slot's hour does not. The modulo makes
                // Night check against the Morning hour.
                assertTrue(slots[s], reminderAt(hours[s], 10, broadcast) != null);
                assertTrue(slots[s], reminderAt(hours[s], 30, broadcast) == null);
                assertTrue(slots[s], reminderAt(hours[(s + 1) % 4], 10, broadcast) == null);
            }
        }

        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Clicking row 0 of the settings list clears pref_boot_startup. After that, neither
        // broadcast posts, even at ten past nine in the evening while the Night slot is stored.
        settings.getListView().performItemClick(null, 0, 0);
        assertFalse(prefs.getBoolean("pref_boot_startup", true));
        assertTrue(reminderAt(21, 10, alarm(1)) == null);
        assertTrue(reminderAt(21, 10, boot()) == null);
    }
}

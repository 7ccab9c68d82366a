/*
 * Tests the app's start-up flow and main screen under Robolectric. The first start shows
 * onboarding, which leads to `ChooseCategory`, and the chosen level is stored in the "position"
 * and "category" preferences. Later starts write at most one word a day into that level's history
 * table in the "datab" database. The tests also cover the points counter, the screen buttons, the
 * reminder alarm chain, the wrap of the word list and the score schema. The helpers `start`,
 * `day`, `record` and `rows` share that database and those preferences through the test
 * application.
 */
package com.ralteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void freshStartShowsOnboardingWhoseLastButtonOpensChooseCategory() {
        // With "onboarding_complete" unset, `MainActivity` starts `boardingActivity` and finishes
        // itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(boardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        boardingActivity boarding = Robolectric.buildActivity(boardingActivity.class, next).setup().get();
        ViewPager pager = boarding.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, filledDot(boarding));
        pager.setCurrentItem(2);
        // Idling lets work posted by the page change run before the filled dot is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, filledDot(boarding));

        // The go button stores the onboarding flag, starts `ChooseCategory` and finishes.
        boarding.findViewById(R.id.go).performClick();
        assertTrue(app.getSharedPreferences("my_preferences", 0).getBoolean("onboarding_complete", false));
        assertEquals(ChooseCategory.class.getName(), shadowOf(boarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(boarding.isFinishing());
    }

    @Test
    public void levelTapStoresBothValuesAndOpensMainActivityOnThatLevel() {
        // A stored position of 2 preselects the third row's radio button.
        app.getSharedPreferences("position", 0).edit().putInt("pos", 2).commit();
        ChooseCategory choose = Robolectric.buildActivity(ChooseCategory.class).setup().get();
        ListView list = choose.findViewById(R.id.listView1);
        // `populateItems` lays out the list's rows so `getChildAt` returns them.
        shadowOf(list).populateItems();
        assertEquals(R.drawable.ic_radiobutton_checked, resId(list.getChildAt(2)));
        assertEquals(R.drawable.ic_radiobutton_unchecked, resId(list.getChildAt(0)));

        // Tapping row 1 stores position 1 and the level name "intermediate".
        shadowOf(list).performItemClick(1);
        assertEquals(1, app.getSharedPreferences("position", 0).getInt("pos", 0));
        assertEquals("intermediate", app.getSharedPreferences("category", 0).getString("wordLevel", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        assertTrue(choose.isFinishing());

        start();
        // That level's first word, Ambiguous, goes into intHistory with id 1 and today's date.
        assertEquals("[1 Ambiguous " + day(0) + "]", rows("intHistory").toString());
    }

    @Test
    public void laterStartsSkipOnboardingAndRecordTheWordOnceADay() {
        MainActivity main = start();
        assertFalse(main.isFinishing());
        assertEquals("[1 Abundant " + day(0) + "]", rows("begHistory").toString());
        // The recorded word is also added to the "w" set in the "words" preferences.
        assertTrue(app.getSharedPreferences("words", 0).getStringSet("w", null).contains("Abundant"));
        assertEquals("Abundant", ((TextView) main.findViewById(R.id.pager1).findViewById(R.id.rank)).getText().toString());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());

        // A second start on the same day adds no row, because the newest row already carries
        // today's date.
        start();
        assertEquals(1, rows("begHistory").size());
    }

    @Test
    public void newestRowDatedYesterdayGetsTheNextWord() {
        // Once the newest row is dated yesterday, a start adds the next word, Brave, as id 2 with
        // today's date.
        record(1, day(-1));
        MainActivity main = start();
        assertEquals("[1 Abundant " + day(-1) + ", 2 Brave " + day(0) + "]", rows("begHistory").toString());
        assertEquals("Brave", ((TextView) main.findViewById(R.id.pager1).findViewById(R.id.rank)).getText().toString());
    }

    @Test
    public void pointsCountUpToTheTotal() {
        app.getSharedPreferences("PointsCount", 0).edit().putInt("points", 50).commit();
        MainActivity main = start();
        TextView points = main.findViewById(R.id.points);
        // The counter starts low and counts up on the main looper. Two seconds of idling bring it
        // to the stored 50 and clear `autoIncrement`.
        assertEquals("3", points.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("50", points.getText().toString());
        assertFalse(main.autoIncrement);
    }

    @Test
    public void heldDecrementCountsDownToZeroAndStops() {
        app.getSharedPreferences("PointsCount", 0).edit().putInt("points", 50).commit();
        MainActivity main = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This mimics a held decrement: setting the flag and posting a `RepetitiveUpdater` counts
        // down until 0, after which `autoDecrement` is cleared.
        main.autoDecrement = true;
        main.repeatUpdateHandler.post(new RepetitiveUpdater(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0", ((TextView) main.findViewById(R.id.points)).getText().toString());
        assertFalse(main.autoDecrement);
    }

    @Test
    public void buttonsOpenTheOtherScreens() {
        MainActivity main = start();
        // `buttons` and `screens` pair up by index. Each click must start the screen at the same
        // position.
        int[] buttons = {R.id.history_button, R.id.favorites_button, R.id.quiz_button, R.id.universities_button,
                R.id.other_apps_button, R.id.settings_button, R.id.level_button};
        Class<?>[] screens = {History.class, FavoriteWords.class, quiz.class, University_category.class,
                OtherApps.class, Settings.class, ChooseCategory.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void reminderChainIsArmedOnceAndNotificationTakesItOver() {
        start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // A start schedules one alarm. Its `PendingIntent` is a broadcast with action
        // "com.ralteto.action.ALERM", and the "alarmId" extra equals its request code.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        ShadowPendingIntent first = shadowOf(alarm.operation);
        assertTrue(first.isBroadcast());
        assertEquals("com.ralteto.action.ALERM", first.getSavedIntent().getAction());
        assertEquals(first.getRequestCode(), first.getSavedIntent().getIntExtra("alarmId", -1));

        // Firing the alarm delivers the broadcast, and its handling schedules the next alarm with
        // the same action.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowPendingIntent rearmed = shadowOf(alarms.peekNextScheduledAlarm().operation);
        assertEquals("com.ralteto.action.ALERM", rearmed.getSavedIntent().getAction());

        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarms.peekNextScheduledAlarm().operation);
        // After the rearmed alarm is cancelled, a fresh start schedules nothing, so starting arms
        // the chain only once.
        start();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void wordListWrapsAfterItsLastWord() {
        // Ten rows dated yesterday fill ids 1 to 10. The next start wraps back to the first word,
        // Abundant, as id 11.
        for (int id = 1; id <= 10; id++) {
            record(id, day(-1));
        }
        start();
        assertEquals("11 Abundant " + day(0), rows("begHistory").get(10));
    }

    @Test
    public void schemaComparesScoresAsNumbers() {
        SQLiteDatabase db = app.openOrCreateDatabase("datab", 0, null);
        // The score column compares as a number. "10" >= "6" then holds and "5" does not, so
        // exactly one row passes, whereas a text comparison would put "10" below "6". The query
        // below also requires three named tables to exist.
        db.execSQL("INSERT INTO total_score(category,level,score) VALUES ('b','1','10')");
        db.execSQL("INSERT INTO total_score(category,level,score) VALUES ('b','2','5')");
        Cursor passed = db.rawQuery("SELECT * FROM total_score where category ='b' AND score >= '6'", null);
        assertEquals(1, passed.getCount());
        passed.close();
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE name IN ('QuizQuestion','Records','subdivision_master')", null);
        assertEquals(3, tables.getCount());
        tables.close();
        db.close();
    }

    private MainActivity start() {
        // Marking onboarding done before building keeps `MainActivity` from redirecting and
        // finishing.
        app.getSharedPreferences("my_preferences", 0).edit().putBoolean("onboarding_complete", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String day(int offset) {
        // `offset` times a long constant gives a long product, and -1 yields yesterday. The format
        // matches the hdate strings the app stores.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    private void record(int id, String date) {
        SQLiteDatabase db = app.openOrCreateDatabase("datab", 0, null);
        // The table is created when no start has run yet. Id 1 is named Abundant and every other
        // id gets a name such as w2.
        db.execSQL("CREATE TABLE IF NOT EXISTS begHistory(id INTEGER PRIMARY KEY ,hword VARCHAR,hmeaning VARCHAR,hexample VARCHAR,hdate VARCHAR)");
        db.execSQL("INSERT INTO begHistory VALUES (?, ?, 'm', 'e', ?)", new Object[]{id, id == 1 ? "Abundant" : "w" + id, date});
        db.close();
    }

    private List<String> rows(String table) {
        List<String> rows = new ArrayList<String>();
        SQLiteDatabase db = app.openOrCreateDatabase("datab", 0, null);
        // The table name is joined into the SQL text, so only fixed table names are passed in.
        Cursor cursor = db.rawQuery("SELECT id, hword, hdate FROM " + table, null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getInt(0) + " " + cursor.getString(1) + " " + cursor.getString(2));
        }
        cursor.close();
        db.close();
        return rows;
    }

    private static int resId(android.view.View row) {
        // Returns the resource id behind the row's radio image, so checked and unchecked rows can
        // be told apart.
        return shadowOf(((ImageView) row.findViewById(R.id.imageView5)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The index of the only filled onboarding dot, or -1 when not exactly one is filled.
     */
    private static int filledDot(Activity boarding) {
        int[] dots = {R.id.btn1, R.id.btn2, R.id.btn3};
        int filled = -1;
        for (int i = 0; i < dots.length; i++) {
            android.graphics.drawable.Drawable dot = ((ImageView) boarding.findViewById(dots[i])).getDrawable();
            // A dot with no drawable counts as unfilled. A second filled dot returns -1 at once.
            if (dot != null && shadowOf(dot).getCreatedFromResId() == R.drawable.fill_circle) {
                if (filled != -1) {
                    return -1;
                }
                filled = i;
            }
        }
        return filled;
    }
}

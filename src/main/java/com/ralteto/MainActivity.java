package com.ralteto;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Launcher and word of the day. Until onboarding is complete it hands over to boardingActivity.
 * Otherwise it records the level's next word once a day, shows the newest recorded word with its
 * examples, counts the points total up on screen and opens every other screen.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Read by RepetitiveUpdater: while autoIncrement is set each tick adds earnedPoints to the
     * number shown, while autoDecrement is set each tick takes them off. autoDecrement is never set
     * on this screen.
     */
    boolean autoIncrement = false;
    boolean autoDecrement = false;
    int earnedPoints = 1;
    Handler repeatUpdateHandler = new Handler();
    int shownPoints = 0;
    int totalPoints;
    TextView pointsText;
    SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only OnboardingFragment3 writes this flag, so every start before that shows onboarding.
        if (!getSharedPreferences("my_preferences", MODE_PRIVATE).getBoolean("onboarding_complete", false)) {
            startActivity(new Intent(this, boardingActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);

        try {
            Tracker mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
            mTracker.setScreenName("MainActivity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }

        // The same level values and tables that History and HistoryWords read.
        String wordLevel = getSharedPreferences("category", MODE_PRIVATE).getString("wordLevel", "begining");
        String table = wordLevel.equals("intermediate") ? "intHistory"
                : wordLevel.equals("advance") ? "adHistory" : "begHistory";
        database = openOrCreateDatabase("datab", MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS " + table + "(id INTEGER PRIMARY KEY ,hword VARCHAR,hmeaning VARCHAR,hexample VARCHAR,hdate VARCHAR)");

        // Once a day: when the newest row is not dated today, the level's next word is added.
        // Ids are given by SQLite as the next after the largest, so they run 1, 2, 3... and the
        // row count is the index of the next word in the list, wrapping at its end.
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
        Cursor newest = database.rawQuery("SELECT hdate FROM " + table + " ORDER BY id DESC LIMIT 1", null);
        if (!newest.moveToFirst() || !today.equals(newest.getString(0))) {
            List<String[]> words = readWords(wordLevel);
            String[] word = words.get((int) (DatabaseUtils.queryNumEntries(database, table) % words.size()));
            ContentValues values = new ContentValues();
            values.put("hword", word[1]);
            values.put("hmeaning", word[2]);
            values.put("hexample", word[3]);
            values.put("hdate", today);
            database.insert(table, null, values);
        }
        newest.close();

        // The level's recorded words, which ViewPagerAdapter highlights in the examples, and an
        // empty favourite set until HistoryWords stores one.
        Set<String> recorded = new HashSet<String>();
        Cursor all = database.rawQuery("SELECT hword FROM " + table, null);
        while (all.moveToNext()) {
            recorded.add(all.getString(0));
        }
        all.close();
        getSharedPreferences("words", MODE_PRIVATE).edit().putStringSet("w", recorded).apply();
        SharedPreferences favoritePrefs = getSharedPreferences("favorite", MODE_PRIVATE);
        if (!favoritePrefs.contains("words")) {
            favoritePrefs.edit().putStringSet("words", new HashSet<String>()).apply();
        }

        Cursor shown = database.rawQuery("SELECT * FROM " + table + " ORDER BY id DESC LIMIT 1", null);
        shown.moveToFirst();
        ((ViewPager) findViewById(R.id.pager1)).setAdapter(new ViewPagerAdapter1(this,
                new String[]{shown.getString(shown.getColumnIndex("hword"))},
                new String[]{shown.getString(shown.getColumnIndex("hmeaning"))}));
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new ViewPagerAdapter(this,
                shown.getString(shown.getColumnIndex("hexample")).split("\\*\\*")));
        shown.close();

        // The total counts up in about a second, 70 ms a tick.
        pointsText = (TextView) findViewById(R.id.points);
        totalPoints = getSharedPreferences("PointsCount", MODE_PRIVATE).getInt("points", 0);
        earnedPoints = Math.max(1, totalPoints / 14);
        autoIncrement = true;
        repeatUpdateHandler.post(new RepetitiveUpdater(this));

        // The first broadcast of the reminder chain; Notification re-arms itself from then on.
        SharedPreferences alarmPrefs = getSharedPreferences("alarm", MODE_PRIVATE);
        if (!alarmPrefs.getBoolean("armed", false)) {
            int alarmId = 0;
            Intent alarmIntent = new Intent(this, Notification.class);
            alarmIntent.setAction("com.ralteto.action.ALERM");
            alarmIntent.putExtra("alarmId", alarmId);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmId, alarmIntent, 0);
            ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
            alarmPrefs.edit().putBoolean("armed", true).apply();
        }
    }

    /**
     * Adds step to the number shown, up to the total, where the count stops.
     */
    void increment(int step) {
        shownPoints = Math.min(shownPoints + step, totalPoints);
        pointsText.setText(shownPoints + "");
        if (shownPoints >= totalPoints) {
            autoIncrement = false;
        }
    }

    /**
     * Takes step from the number shown, down to 0, where the count stops.
     */
    void decrement(int step) {
        shownPoints = Math.max(shownPoints - step, 0);
        pointsText.setText(shownPoints + "");
        if (shownPoints <= 0) {
            autoDecrement = false;
        }
    }

    /**
     * The words of one level from assets/words.txt, each line "level|word|meaning|examples" with
     * the examples joined by "**".
     */
    List<String[]> readWords(String wordLevel) {
        List<String[]> words = new ArrayList<String[]>();
        String level = wordLevel.equals("intermediate") || wordLevel.equals("advance") ? wordLevel : "begining";
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("words.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] word = line.split("\\|");
                if (word.length == 4 && word[0].equals(level)) {
                    words.add(word);
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return words;
    }

    /**
     * android:onClick of the screen buttons in activity_main.
     */
    public void openScreen(View view) {
        Class<?> screen;
        switch (view.getId()) {
            case R.id.history_button:
                screen = History.class;
                break;
            case R.id.favorites_button:
                screen = FavoriteWords.class;
                break;
            case R.id.quiz_button:
                screen = quiz.class;
                break;
            case R.id.universities_button:
                screen = University_category.class;
                break;
            case R.id.other_apps_button:
                screen = OtherApps.class;
                break;
            case R.id.settings_button:
                screen = Settings.class;
                break;
            default:
                screen = ChooseCategory.class;
                break;
        }
        startActivity(new Intent(this, screen));
    }
}

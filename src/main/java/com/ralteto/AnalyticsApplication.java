package com.ralteto;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application. It creates the shared tables of database "datab" before any screen opens
 * (a push tap may open quiz or University_category first) and hands every screen the same Tracker.
 */
public class AnalyticsApplication extends Application {

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        SQLiteDatabase database = openOrCreateDatabase("datab", MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS QuizQuestion(id INTEGER PRIMARY KEY ,question VARCHAR,answer VARCHAR,option1 VARCHAR,option2 VARCHAR,option3 VARCHAR,example VARCHAR,category VARCHAR,level VARCHAR,status VARCHAR,type VARCHAR,selected_ans VARCHAR)");
        // score is numeric, so quiz's "score >= '6'" compares numbers: 10 passes, 5 does not.
        database.execSQL("CREATE TABLE IF NOT EXISTS total_score(category VARCHAR,level VARCHAR,score INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS Records(question_id VARCHAR,selected_ans VARCHAR,category VARCHAR,level VARCHAR,score VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS subdivision_master(sub_division VARCHAR,category VARCHAR,country VARCHAR)");
        database.close();
    }

    /**
     * One Tracker for the app's life.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
        }
        return mTracker;
    }
}

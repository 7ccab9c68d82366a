/*
 * Writes test data into the app's own stores, so screens opened later read it back: the word level
 * and word set go to shared preferences, and the rows go to the SQLite database "datab". rows lays
 * a RecyclerView out at a fixed size and reads the word of each child.
 */
package com.ralteto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Test data recorded as MainActivity records it, and the rows a word list shows. */
final class WordRecords {

    /**
     * Opens through the application context, so the test and the screens use the same file; each
     * call gives a new handle.
     */
    static SQLiteDatabase database() {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("datab", Context.MODE_PRIVATE, null);
    }

    /** Records the words with ids 1, 2, 3… into the level's table; word k has min(k, 3) examples. */
    static void record(String level, String table, String... words) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("category", 0).edit().putString("wordLevel", level).commit();
        // A HashSet, so repeated words collapse into one and the order is lost.
        context.getSharedPreferences("words", 0).edit().putStringSet("w", new HashSet<>(Arrays.asList(words))).commit();
        SQLiteDatabase database = database();
        // CREATE TABLE IF NOT EXISTS keeps rows from earlier calls; a second record into the same
        // table starts again at id 1, so its insert fails on the primary key.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + table + "(id INTEGER PRIMARY KEY ,hword VARCHAR,hmeaning VARCHAR,hexample VARCHAR,hdate VARCHAR)");
        for (int k = 1; k <= words.length; k++) {
            // Examples are joined by "**": with words alpha, beta and gamma, the third row gets
            // "gamma one**two**three".
            String examples = words[k - 1] + " one" + (k > 1 ? "**two" : "") + (k > 2 ? "**three" : "");
            // The day is "0" followed by k, which is two digits only while k is below 10.
            database.execSQL("INSERT INTO " + table + " VALUES(?,?,?,?,?)",
                    new Object[]{k, words[k - 1], "meaning of " + words[k - 1], examples, "0" + k + "-08-2026"});
        }
    }

    static void favorite(int fid, int wId, String word) {
        SQLiteDatabase database = database();
        database.execSQL("CREATE TABLE IF NOT EXISTS favorite(fid INTEGER PRIMARY KEY ,wId INTEGER ,fword VARCHAR,fMeaning VARCHAR,fExample VARCHAR,fdate VARCHAR)");
        // wId points at a word's id; meaning, example and date are fixed one-letter values, and a
        // repeated fid fails on the primary key.
        database.execSQL("INSERT INTO favorite VALUES(?,?,?,?,?,?)", new Object[]{fid, wId, word, "m", "e", "d"});
    }

    /** Lays the list out and returns the words of its rows, top first. */
    static List<String> rows(RecyclerView list) {
        // Exact measure specs let the list lay out without a window; only rows that fit in 1600
        // pixels become children, so a longer list is cut short.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.Itemname)).getText().toString());
        }
        return rows;
    }
}

/*
 * Tests the `History` screen. It shows the current level's label, lists that level's history table
 * newest first, and ignores other levels' tables. Tapping a row starts `HistoryWords` with that
 * row's word, meaning, examples, date and id. Back returns to `MainActivity`.
 */
package com.ralteto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Idling the main looper after `setup` lets posted list loading finish before the test checks
     * rows.
     */
    private static History open() {
        History history = Robolectric.buildActivity(History.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return history;
    }

    @Test
    public void listsTheLevelsWordsNewestFirstAndOpensATappedWord() {
        WordRecords.record("begining", "begHistory", "other");
        // The begining word "other" must not show up. Only the intermediate rows appear, under the
        // medium label.
        WordRecords.record("intermediate", "intHistory", "alpha", "beta", "gamma");
        History history = open();
        assertEquals(history.getString(R.string.medium), ((TextView) history.findViewById(R.id.stickyView)).getText().toString());
        RecyclerView list = history.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("gamma", "beta", "alpha"), WordRecords.rows(list));

        // Child 1 is beta, the second word recorded, so its id is 2. The extras carry the meaning,
        // the examples joined by "**" and the date exactly as `WordRecords` stored them.
        list.getChildAt(1).performClick();
        Intent word = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryWords.class.getName(), word.getComponent().getClassName());
        assertEquals("beta", word.getStringExtra("hWords"));
        assertEquals("meaning of beta", word.getStringExtra("hMeanings"));
        assertEquals("beta one**two", word.getStringExtra("hExampls"));
        assertEquals("02-08-2026", word.getStringExtra("hDate"));
        assertEquals(2, word.getIntExtra("id", 0));

        history.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachLevelShowsItsOwnTableUnderItsLabel() {
        // The advance level shows under the hard label. Its older word, hard1, is at index 1 and
        // has id 1.
        WordRecords.record("advance", "adHistory", "hard1", "hard2");
        History history = open();
        assertEquals(history.getString(R.string.hard), ((TextView) history.findViewById(R.id.stickyView)).getText().toString());
        RecyclerView list = history.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("hard2", "hard1"), WordRecords.rows(list));
        list.getChildAt(1).performClick();
        assertEquals(1, shadowOf(history).getNextStartedActivity().getIntExtra("id", 0));

        // After a begining word is recorded, reopening the screen switches to the easy label and
        // lists only easy1.
        WordRecords.record("begining", "begHistory", "easy1");
        history = open();
        assertEquals(history.getString(R.string.easy), ((TextView) history.findViewById(R.id.stickyView)).getText().toString());
        assertEquals(Arrays.asList("easy1"), WordRecords.rows((RecyclerView) history.findViewById(R.id.recycler_view)));
    }
}

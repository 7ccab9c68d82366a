/*
 * Tests the `FavoriteWords` screen. `WordRecords` fills level history tables and the favorite
 * table, then the screen is opened. The tests check the help text shown when there are no
 * favourites and the newest-first order of the list. Tapping a row starts `HistoryWords` with the
 * word and its id. `delete` removes a row, and back returns to `MainActivity`. A favourite saved
 * from a level other than the one in effect starts nothing when tapped.
 */
package com.ralteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteWordsTest {

    /**
     * `setup` runs the activity from create to resume. Idling the main looper lets work it posted
     * finish before the test looks at the views.
     */
    private static FavoriteWords open() {
        FavoriteWords favorites = Robolectric.buildActivity(FavoriteWords.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return favorites;
    }

    @Test
    public void listsFavouritesNewestFirstOpensThemAndDeletes() {
        WordRecords.record("begining", "begHistory", "alpha", "beta", "gamma");
        FavoriteWords favorites = open();
        String help = ((TextView) favorites.findViewById(R.id.emptyElement)).getText().toString();
        // With no favourites, the empty view shows both help strings together.
        assertTrue(help, help.contains(favorites.getString(R.string.fav_text)) && help.contains(favorites.getString(R.string.fav_text1)));

        // The second argument is the word's id, which the tap below sends as "id". The rows then
        // list in reverse order of the first argument, so gamma comes before alpha.
        WordRecords.favorite(1, 1, "alpha");
        WordRecords.favorite(2, 3, "gamma");
        favorites = open();
        RecyclerView list = favorites.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("gamma", "alpha"), WordRecords.rows(list));
        assertEquals("", ((TextView) favorites.findViewById(R.id.emptyElement)).getText().toString());

        // The first child is gamma, so the started intent carries "gamma" and id 3.
        list.getChildAt(0).performClick();
        Intent word = shadowOf(favorites).getNextStartedActivity();
        assertEquals(HistoryWords.class.getName(), word.getComponent().getClassName());
        assertEquals("gamma", word.getStringExtra("hWords"));
        assertEquals(3, word.getIntExtra("id", 0));

        // Deleting key "1" removes alpha's row and leaves only gamma in the favorite table.
        favorites.delete("1");
        Cursor left = WordRecords.database().rawQuery("SELECT fword FROM favorite", null);
        assertTrue(left.moveToFirst());
        assertEquals("gamma", left.getString(0));
        assertEquals(1, left.getCount());
        left.close();

        favorites.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFavouriteOfAnotherLevelOpensNothingWhileTheLevelsOwnStillOpens() {
        WordRecords.record("begining", "begHistory", "alpha");
        WordRecords.record("intermediate", "intHistory", "delta");
        // Alpha was recorded under begining and delta under intermediate. The taps below show the
        // screen treats delta's level as its own.
        WordRecords.favorite(1, 1, "alpha");
        WordRecords.favorite(2, 1, "delta");
        FavoriteWords favorites = open();
        RecyclerView list = favorites.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("delta", "alpha"), WordRecords.rows(list));

        // Tapping alpha, from the other level, starts no activity at all.
        list.getChildAt(1).performClick();
        assertNull(shadowOf(favorites).getNextStartedActivity());

        list.getChildAt(0).performClick();
        assertEquals("delta", shadowOf(favorites).getNextStartedActivity().getStringExtra("hWords"));
    }
}

/*
 * Tests the `HistoryWords` screen, opened with an intent extra "id" that selects a word of the
 * current level. The word pager starts on page id minus one, an example pager shows the word's
 * examples, and image dots mark the current example. The heart adds the shown word to, or removes
 * it from, both the favorite table and the "words" set in the "favorite" preferences. Swiping to
 * another page reloads that word's examples and favourite state. Destroying the screen shuts down
 * every speech engine the pager created.
 */
package com.ralteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HistoryWordsTest {

    private static HistoryWords open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryWords.class).putExtra("id", id);
        HistoryWords words = Robolectric.buildActivity(HistoryWords.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return words;
    }

    /** The favorite table as "wId fword" lines, and the favorite/words preference. */
    private static List<String> favorites() {
        List<String> rows = new ArrayList<>();
        Cursor cursor = WordRecords.database().rawQuery("SELECT wId, fword FROM favorite ORDER BY fid", null);
        while (cursor.moveToNext()) {
            // Rows read as "wId fword" and are ordered by fid, which is insertion order, so a
            // newly added favourite comes last.
            rows.add(cursor.getInt(0) + " " + cursor.getString(1));
        }
        cursor.close();
        return rows;
    }

    private static Object favoriteWords() {
        // Mode 0 is private mode. This returns null while no set has been stored under "words".
        return RuntimeEnvironment.getApplication().getSharedPreferences("favorite", 0).getStringSet("words", null);
    }

    private static int dot(HistoryWords words, int id) {
        // Returns the resource id the dot's drawable was made from, so filled and hollow circles
        // can be told apart.
        return shadowOf(((ImageView) words.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheWordAndTheHeartAddsAndRemovesIt() {
        WordRecords.record("begining", "begHistory", "alpha", "beta", "gamma");
        HistoryWords words = open(2);
        // Id 2 opens the pager at index 1 because pages are zero-based. Beta has two examples, and
        // the first dot is filled.
        assertEquals(1, ((ViewPager) words.findViewById(R.id.pager1)).getCurrentItem());
        assertEquals(2, words.examplePager.getAdapter().getCount());
        assertEquals(R.drawable.fill_circle, dot(words, R.id.btn1));
        assertEquals(R.drawable.holo_circle, dot(words, R.id.btn2));

        words.findViewById(R.id.favorite).performClick();
        assertEquals(Arrays.asList("2 beta"), favorites());
        assertEquals(new HashSet<>(Arrays.asList("beta")), favoriteWords());
        // After the heart adds the word, `isFavorite` is false, and after it removes the word,
        // `isFavorite` is true. The field is true when the next tap would add.
        assertFalse(words.isFavorite);

        words.findViewById(R.id.favorite).performClick();
        assertEquals(Collections.emptyList(), favorites());
        assertEquals(Collections.emptySet(), favoriteWords());
        assertTrue(words.isFavorite);
    }

    @Test
    public void swipingMovesToTheNeighbouringWordAndReloadsIt() {
        WordRecords.record("begining", "begHistory", "alpha", "beta", "gamma", "delta");
        WordRecords.favorite(1, 4, "delta");
        HistoryWords words = open(3);
        ViewPager wordPager = words.findViewById(R.id.pager1);
        // Moving to the third example fills `btn3`. The swipe below then resets the dots to the
        // first example.
        words.examplePager.setCurrentItem(2);
        assertEquals(R.drawable.fill_circle, dot(words, R.id.btn3));

        // Page 3 is id 4, delta. Delta is already a favourite, so `isFavorite` is false.
        wordPager.setCurrentItem(3);
        assertEquals(4, words.currentId);
        assertEquals("delta one", words.examples[0]);
        assertFalse(words.isFavorite);
        assertEquals(R.drawable.fill_circle, dot(words, R.id.btn1));
        assertEquals(R.drawable.holo_circle, dot(words, R.id.btn3));

        wordPager.setCurrentItem(2);
        assertEquals(3, words.currentId);
        assertEquals("gamma one", words.examples[0]);
        assertTrue(words.isFavorite);
        // Gamma is not yet a favourite, so the tap appends "3 gamma" after delta's row.
        words.findViewById(R.id.favorite).performClick();
        assertEquals(Arrays.asList("4 delta", "3 gamma"), favorites());

        words.onBackPressed();
        assertEquals(History.class.getName(), shadowOf(words).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHeartRemovesTheShownWordNotAnotherLevelsFavouriteWithItsId() {
        WordRecords.record("intermediate", "intHistory", "one", "two", "zeta");
        // Zeta, favourited with word id 3 under intermediate, shares id 3 with the begining alpha
        // that the screen opens below.
        WordRecords.favorite(1, 3, "zeta");
        WordRecords.record("begining", "begHistory", "alpha", "beta", "alpha");
        WordRecords.favorite(2, 1, "alpha");
        // The shown alpha has id 3, but it still counts as a favourite through the alpha row saved
        // with word id 1. Tapping the heart deletes that row and leaves zeta's.
        HistoryWords words = open(3);
        assertFalse(words.isFavorite);

        words.findViewById(R.id.favorite).performClick();
        assertEquals(Arrays.asList("3 zeta"), favorites());
        assertEquals(new HashSet<>(Arrays.asList("zeta")), favoriteWords());
        assertTrue(words.isFavorite);
    }

    @Test
    public void examplesShowBeforeAnySavedWordSetIsStored() {
        WordRecords.record("begining", "begHistory", "alpha");
        // Clearing the "words" preferences removes any stored word set. The example must still
        // show, prefixed with the example label.
        RuntimeEnvironment.getApplication().getSharedPreferences("words", 0).edit().clear().commit();
        HistoryWords words = open(1);
        TextView example = words.examplePager.getChildAt(0).findViewById(R.id.population);
        assertEquals(words.getString(R.string.example) + " alpha one", example.getText().toString());
    }

    @Test
    public void everySpeechEngineOfTheWordPagerIsShutDownWithTheScreen() {
        // Five words let the test step through pages 1 to 4. After each step it collects the
        // adapter's current `textToSpeech`, in case a new engine replaced the old one. Every
        // engine collected must be shut down once the activity is destroyed.
        WordRecords.record("begining", "begHistory", "alpha", "beta", "gamma", "delta", "epsilon");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryWords.class).putExtra("id", 1);
        ActivityController<HistoryWords> controller = Robolectric.buildActivity(HistoryWords.class, intent).setup();
        HistoryWords words = controller.get();
        ViewPagerAdapter1 adapter = (ViewPagerAdapter1) words.wordPagerAdapter;
        List<TextToSpeech> engines = new ArrayList<>(Arrays.asList(adapter.textToSpeech));
        for (int page = 1; page < 5; page++) {
            ((ViewPager) words.findViewById(R.id.pager1)).setCurrentItem(page);
            engines.add(adapter.textToSpeech);
        }
        controller.pause().stop().destroy();
        for (TextToSpeech engine : engines) {
            assertTrue(shadowOf(engine).isShutdown());
        }
    }
}

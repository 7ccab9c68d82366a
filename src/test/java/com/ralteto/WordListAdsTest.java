/*
 * Checks that the History and FavoriteWords screens swap their list adapter after the ad load
 * answers only while the account is free, and that either way the list still shows the one
 * recorded word. All four opens share the app's database and preferences, so the paid status
 * written partway through holds for the last two.
 */
package com.ralteto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WordListAdsTest {

    /** A native ad answer (no fill from the stand-in) makes the screen rebuild its list adapter. */
    private static void open(Class<? extends Activity> screen, boolean requestsAds) {
        // The adapter is read after create only, before the ad answer can arrive, so any other
        // adapter seen later is a rebuild.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).create();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        controller.start().resume().visible();
        // The ad loader posts its no-fill answer to the main looper; idling runs it, and without
        // this step no adapter would ever change.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's class name is the message, so a failure shows which screen it was.
        assertEquals(screen.getName(), requestsAds, list.getAdapter() != shown);
        assertEquals(Arrays.asList("alpha"), WordRecords.rows(list));
    }

    @Test
    public void freeAccountsRequestNativeAdsAndStillListTheWordsPaidOnesRequestNone() {
        WordRecords.record("begining", "begHistory", "alpha");
        WordRecords.favorite(1, 1, "alpha");
        open(History.class, true);
        open(FavoriteWords.class, true);

        // The paid status goes into the preferences file both screens check, so neither should
        // request an ad after this.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.example.mlapp", 0).edit().putString("PAcStatus", "paid").commit();
        open(History.class, false);
        open(FavoriteWords.class, false);
    }
}

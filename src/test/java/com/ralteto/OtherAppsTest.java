/*
 * Robolectric test of the OtherApps screen. It builds the activity and checks that its list has
 * five rows, and that one row binds the title, name and icon for the same position. It then clicks
 * every row and checks that each click starts a VIEW intent for a different store details URL.
 */
package com.ralteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

    @Test
    public void rowsShowIconTitleNameAndOpenTheirStorePages() {
        OtherApps activity = Robolectric.buildActivity(OtherApps.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        ListAdapter adapter = list.getAdapter();
        assertEquals(5, adapter.getCount());
        String[] names = activity.getResources().getStringArray(R.array.apps);
        // Row 1 is checked against index 1 of the apps array, R.string.plt and R.drawable.plt, so
        // the adapter must keep titles, names and icons in the same order.
        View row = adapter.getView(1, null, list);
        assertEquals(activity.getString(R.string.plt), ((TextView) row.findViewById(R.id.app_title)).getText().toString());
        assertEquals(names[1], ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertEquals(R.drawable.plt, shadowOf(((ImageView) row.findViewById(R.id.app_icon)).getDrawable()).getCreatedFromResId());

        Set<String> pages = new HashSet<String>();
        for (int i = 0; i < 5; i++) {
            // A null view is enough because only the position and id reach the click listener.
            // getNextStartedActivity removes the intent it returns, so each loop step sees only
            // its own click.
            list.performItemClick(null, i, i);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertTrue(opened.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
            pages.add(opened.getDataString());
        }
        // Five different URLs means no two rows lead to the same store page.
        assertEquals(5, pages.size());
    }
}

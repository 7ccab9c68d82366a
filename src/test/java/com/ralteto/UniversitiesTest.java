/*
 * Robolectric tests for the university browser. It covers the category screen with one tab per
 * country and an expandable page for each, the list of universities for a sub-division, the
 * details pager, image download and the image cache. Database content is read from the datab
 * SQLite file. Background task work runs on the calling thread, and its results apply when the
 * main looper idles. When a test needs the app online, a local HTTP server answers the
 * connectivity probe through the JVM proxy properties. After the test it is stopped and those
 * properties are cleared.
 */
package com.ralteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class UniversitiesTest {

    /**
     * Set only by online, so a non-null value tells stopProbeAnswer there are proxy properties to
     * clear.
     */
    private HttpServer probeAnswer;

    @Before
    public void runTasksInPlace() {
        // Background parts run at once; results arrive when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopProbeAnswer() {
        if (probeAnswer != null) {
            probeAnswer.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** isInternetOn asks http://www.google.com/; a proxy setting points it at an answer here. */
    private void online() throws IOException {
        probeAnswer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        probeAnswer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Status 200 with length -1 sends a reply with no body, which is all the probe
                // needs to see.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        probeAnswer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // These are the standard JVM proxy properties for http URLs, so plain http requests made
        // through URL connections reach this server.
        System.setProperty("http.proxyPort", "" + probeAnswer.getAddress().getPort());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int subDivisions(Context context) {
        // Counts the rows of subdivision_master, closing the cursor before returning.
        SQLiteDatabase db = context.openOrCreateDatabase("datab", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT * FROM subdivision_master", null);
        int count = c.getCount();
        c.close();
        return count;
    }

    private static ExpandableListView page(ViewPager pager, String country) {
        // The pager has children only for the pages it has built, so null means that country's
        // page was not among them.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ExpandableListView list = (ExpandableListView) pager.getChildAt(i).findViewById(R.id.listView1);
            // Pages are matched by the adapter's country field rather than by child index, because
            // the pager's child order need not follow page order.
            if (((ExpandablelistAdapter) list.getExpandableListAdapter()).country.equals(country)) {
                return list;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void countryTabToSubDivisionToUniversitiesToDetailsAndBack() throws Exception {
        University_category categories = Robolectric.buildActivity(University_category.class).setup().get();
        // 74 seeded sub-divisions and 10 Law entries. Building a second category screen must not
        // seed again, which the unchanged count shows.
        assertEquals(74, subDivisions(categories));
        assertEquals(10, categories.subjectsByCategory.get("Law").size());
        University_category again = Robolectric.buildActivity(University_category.class).setup().get();
        assertEquals(74, subDivisions(categories));
        // A key press on a child of the first page opens that page's sub-division, though the
        // pager built the next page last.
        idle();
        ExpandableListView unitedState = page((ViewPager) again.findViewById(R.id.cat_pager), "United State");
        unitedState.expandGroup(0);
        // With group 0 expanded, flat position 0 is its header and position 1 its first child,
        // which must open Part-time Law.
        unitedState.performItemClick(null, 1, 0);
        assertEquals("Part-time Law", shadowOf(again).getNextStartedActivity().getStringExtra("sub_category"));

        TabLayout tabs = (TabLayout) categories.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Canada", tabs.getTabAt(3).getText());
        // Selecting tab 3 stores Canada as the country in the university preferences.
        tabs.getTabAt(3).select();
        idle();
        assertEquals("Canada", categories.getSharedPreferences("university", 0).getString("country", ""));
        ExpandablelistAdapter canada = (ExpandablelistAdapter) page((ViewPager) categories.findViewById(R.id.cat_pager), "Canada").getExpandableListAdapter();
        // Canada's first group has no children. Its second group, Engineering, has five, starting
        // with Aeronautical Engineering.
        assertEquals(7, canada.getGroupCount());
        assertEquals(0, canada.getChildrenCount(0));
        assertEquals("Engineering", canada.getGroup(1));
        assertEquals(5, canada.getChildrenCount(1));
        assertEquals("Aeronautical Engineering", canada.getChild(1, 0));
        // A header with no entry in the map counts no children and opens nothing.
        assertEquals(0, new ExpandablelistAdapter(categories, Arrays.asList("Nursing"), new HashMap<String, List<String>>(), "Canada").getChildrenCount(0));
        // Nothing has been clicked on this screen yet, so no activity has been started.
        assertNull(shadowOf(categories).getNextStartedActivity());

        // The child view the adapter builds carries its own click handling: it finishes the
        // category screen and starts the list, whose intent is passed to a new university_list.
        canada.getChildView(1, 0, false, null, null).performClick();
        assertTrue(categories.isFinishing());
        Intent toList = shadowOf(categories).getNextStartedActivity();
        university_list list = Robolectric.buildActivity(university_list.class, toList).setup().get();
        assertEquals("Aeronautical Engineering", list.getSupportActionBar().getTitle());
        ListView rows = (ListView) list.findViewById(R.id.university_listview);
        // Canada's Aeronautical Engineering has two universities. getView is called directly and
        // the looper drained so the row's image task finishes before the row is checked.
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(1, null, rows);
        idle();
        assertEquals("McGill University", text(row, R.id.university_name));
        assertEquals("Montreal, Quebec", text(row, R.id.Itemname));
        // The logo host can't be reached: the placeholder shows and the spinner goes.
        assertEquals(R.drawable.ic_launcher, shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row.findViewById(R.id.progressBar2).getVisibility());

        // The click passes every name in the list, and details opens on the clicked one, as the
        // current item of 1 shows.
        rows.performItemClick(null, 1, 1);
        Intent toDetails = shadowOf(list).getNextStartedActivity();
        assertEquals(Arrays.asList("University of Toronto", "McGill University"), toDetails.getStringArrayListExtra("university_list"));
        // Going online before building details gives universityPagerAdapter. Offline it uses
        // adapterwithTab, as the next test shows.
        online();
        university_details details = Robolectric.buildActivity(university_details.class, toDetails).setup().get();
        ViewPager pager = (ViewPager) details.findViewById(R.id.detail_pager);
        assertEquals(universityPagerAdapter.class, pager.getAdapter().getClass());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("McGill University", pager.getAdapter().getPageTitle(1));
        assertEquals("Aeronautical Engineering", details.getSupportActionBar().getTitle());

        details.onBackPressed();
        // Back from details starts the list again, carrying the category and sub_category it needs
        // to rebuild its rows.
        Intent back = shadowOf(details).getNextStartedActivity();
        assertEquals(university_list.class.getName(), back.getComponent().getClassName());
        assertEquals("Engineering", back.getStringExtra("category"));
        assertEquals("Aeronautical Engineering", back.getStringExtra("sub_category"));
    }

    @Test
    public void offlineDetailsPageEveryNameAndSayWhy() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the screen see itself as offline. The original info is kept
        // so it can be restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(context, university_details.class)
                .putExtra("category", "Law").putExtra("sub_category", "Tax Law").putExtra("position", 0)
                .putStringArrayListExtra("university_list", new ArrayList<>(Arrays.asList("A", "B", "C")));
        university_details details = Robolectric.buildActivity(university_details.class, intent).setup().get();
        idle();
        ViewPager pager = (ViewPager) details.findViewById(R.id.detail_pager);
        assertEquals(adapterwithTab.class, pager.getAdapter().getClass());
        TabLayout tabs = (TabLayout) details.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("C", tabs.getTabAt(2).getText());
        // The offline message is in a snackbar, so its text is found through the decor view.
        assertEquals("Please check your internet connection", text(details.getWindow().getDecorView(), R.id.snackbar_text));

        // Back online, a swipe keeps the tab adapter with every name.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        online();
        // After going back online, moving to page 1 keeps the tab adapter with all three pages
        // rather than swapping adapters.
        pager.setCurrentItem(1, false);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void categoryPageClosesEveryCursorItOpens() {
        University_category categories = Robolectric.buildActivity(University_category.class).setup().get();
        final List<Cursor> cursors = new ArrayList<>();
        // The wrapper returns the real database but with a cursor factory that records each
        // cursor, so the test can check afterwards that every one was closed.
        Context counting = new ContextWrapper(categories) {
            @Override
            public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
                return super.openOrCreateDatabase(name, mode, new SQLiteDatabase.CursorFactory() {
                    @Override
                    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String table, SQLiteQuery query) {
                        cursors.add(new SQLiteCursor(driver, table, query));
                        return cursors.get(cursors.size() - 1);
                    }
                });
            }
        };
        // Building page 0 through the wrapper opens seven cursors, and each must be closed by the
        // time instantiateItem returns.
        new categoryPagerAdapter(counting, categories.countryNames).instantiateItem(new FrameLayout(categories), 0);
        assertEquals(7, cursors.size());
        for (Cursor c : cursors) {
            assertTrue(c.isClosed());
        }
    }

    @Test
    public void downloadedImageIsShownAndCachedElseLauncherIcon() throws Exception {
        File png = File.createTempFile("logo", ".png");
        // A 4 by 4 PNG is written to a temp file so the task can load it from a file URL without
        // any network.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        String url = png.toURI().toString();
        Context context = RuntimeEnvironment.getApplication();
        ImageView shown = new ImageView(context);
        ProgressBar spinner = new ProgressBar(context);
        new ImageDownloaderTask(shown, spinner).execute(new String[]{url});
        idle();
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // The shown Bitmap must be the same object cached under its URL, and the spinner must be
        // hidden once loading ends.
        assertSame(bitmap, ImagesCache.getInstance().getImageFromWarehouse(url));
        assertEquals(View.GONE, spinner.getVisibility());

        // Deleting the file and appending x gives a URL that cannot be read. The launcher icon
        // shows instead, and nothing is cached under that URL.
        png.delete();
        ImageView missing = new ImageView(context);
        new ImageDownloaderTask(missing, new ProgressBar(context)).execute(new String[]{url + "x"});
        idle();
        assertEquals(R.drawable.ic_launcher, shadowOf(missing.getDrawable()).getCreatedFromResId());
        assertNull(ImagesCache.getInstance().getImageFromWarehouse(url + "x"));
    }

    @Test
    public void everySeededSubDivisionListsTwoUniversitiesOrMore() {
        University_category categories = Robolectric.buildActivity(University_category.class).setup().get();
        university_list list = Robolectric.buildActivity(university_list.class).setup().get();
        Cursor c = categories.openOrCreateDatabase("datab", Context.MODE_PRIVATE, null)
                .rawQuery("SELECT * FROM subdivision_master", null);
        while (c.moveToNext()) {
            // readUniversities appends to universityNames, so the growth for each
            // country|category|sub_division key is measured from the size before the call.
            int before = list.universityNames.size();
            list.readUniversities(c.getString(c.getColumnIndex("country")) + "|" + c.getString(c.getColumnIndex("category"))
                    + "|" + c.getString(c.getColumnIndex("sub_division")));
            // Column 0 is the failure message, so a sub-division with fewer than two universities
            // is named.
            assertTrue(c.getString(0), list.universityNames.size() - before >= 2);
        }
        c.close();
    }

    @Test
    public void imageCacheWorksBeforeInitializeCacheAndKeepsItsImages() {
        // Clearing the static instance makes getInstance create a fresh cache. An image added
        // before initializeCache must still be there after that call.
        ImagesCache.cache = null;
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ImagesCache.getInstance().addImageToWarehouse("https://host/a.jpg", bitmap);
        ImagesCache.getInstance().initializeCache();
        assertSame(bitmap, ImagesCache.getInstance().getImageFromWarehouse("https://host/a.jpg"));
    }

    @Test
    public void listBackReturnsToCategoriesOnTheirFirstCountry() {
        university_list list = Robolectric.buildActivity(university_list.class).setup().get();
        // apply updates the in-memory preferences at once, so onBackPressed sees Canada. Back then
        // starts the category screen and sets the country to United_State.
        list.getSharedPreferences("university", 0).edit().putString("country", "Canada").apply();
        list.onBackPressed();
        assertEquals(University_category.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("United_State", list.getSharedPreferences("university", 0).getString("country", ""));
    }
}

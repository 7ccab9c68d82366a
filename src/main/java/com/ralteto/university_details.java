/*
 * Shows universities as swipeable pages with linked tabs, in the order of the "university_list"
 * names passed in the launching intent. onCreate first checks for a working network. If there is
 * one, universityPagerAdapter shows only a few pages beyond the start position, and the page
 * listener adds more as new pages are selected, recording selected positions in the "pageposition"
 * preferences. If there is no network, adapterwithTab gets every name at once. On each page whose
 * position is divisible by 3 an interstitial ad may be shown for "free" or "pstatus" accounts, and
 * the toolbar back icon, system back and the menu item all return to university_list with the
 * category and sub_category extras.
 */
package com.ralteto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.appnext.sdk.adapters.admob.ads.AppnextAdMobCustomEventInterstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class university_details extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    /**
     * Each entry packs fields separated by "**", such as name, year, ratio, type and distance. The
     * pager reads universityNames, not this array; loadUniversities in DownloadTask replaces it.
     */
    String[] universities = {"University of Nevada Las Vegas**1957**22:1**Public**10 miles from las vegas"
            , "University of Oregon**1876**19:1**Public**2 miles from Eugene"
            , "University of Oregon**1876**19:1**Public**2 miles from Eugene"
            , "University of Oregon**1876**19:1**Public**2 miles from Eugene"
            , "University of Oregon**1876**19:1**Public**2 miles from Eugene"
            , "University of Oregon**1876**19:1**Public**2 miles from Eugene"
            , "University of Oregon**1876**19:1**Public**2 miles from Eugene"
            , "University of Oregon**1876**19:1**Public**2 miles from Eugene"
            , "University of Oregon**1876**19:1**Public**2 miles from Eugene"
            , "University of Oregon**1876**19:1**Public**2 miles from Eugene"};
    /**
     * Empty until onCreate copies the intent's list into it; its length bounds all of the
     * page-count arithmetic in the page listener.
     */
    String[] universityNames = new String[0];
    String category;
    String subCategory;
    private universityPagerAdapter adapter;
    ViewPager pager;
    ArrayList<String> universityList = new ArrayList<>();
    private adapterwithTab adapterwithTab;
    /**
     * Positions are kept as strings so they can be stored directly in the "pageposition" string
     * set and compared against what was read back from it.
     */
    ArrayList<String> visitedPositions = new ArrayList<>();
    private InterstitialAd interstitial;
    /**
     * Read from "PAcStatus" in the "com.example.mlapp" preferences; the default "pstatus" and the
     * value "free" both turn ad loading and showing on.
     */
    String accountStatus;

    /**
     * Deletes depth first, because File.delete fails on a directory that still has children. It
     * stops at the first child that fails and returns false, leaving the remaining entries in
     * place; a null or nonexistent file also gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }

            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Writes "refreshfromactivity" markers to two preference files, then opens university_list
     * with the same category and sub_category. FLAG_ACTIVITY_CLEAR_TOP removes the activities
     * above university_list if it is already in the task, and the transition is overridden only
     * after finish.
     */
    public void back() {
        getSharedPreferences("tentimes", MODE_PRIVATE).edit().putString("tenRefreshedfrom", "refreshfromactivity").apply();
        getSharedPreferences("com.ralteto.coeffy", MODE_PRIVATE).edit().putString("Refreshedfrom", "refreshfromactivity").apply();
        Intent i = new Intent(university_details.this, university_list.class);
        i.putExtra("category", category);
        i.putExtra("sub_category", subCategory);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    /**
     * Removes only the "MyCache" folder inside the app cache directory; the result of deleteDir
     * and any exception are ignored.
     */
    public void deleteCache(Context context) {
        try {
            File dir = new File(context.getCacheDir(), "MyCache");
            deleteDir(dir);
            Log.i("TAG", "" + dir);
        } catch (Exception e) {
        }
    }

    /**
     * Works in two stages: the active network must be connected or connecting, and then a request
     * to google.com must answer with status 200. The request runs on the calling thread, which is
     * the main thread in onCreate and onPageSelected, and can block for up to the 6000 ms connect
     * timeout.
     */
    public final boolean isInternetOn() {
        boolean connected = false;

        ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, as in airplane mode, so the
        // null test short-circuits to false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();//should check null because in airplane mode it will be null
        connected = netInfo != null && netInfo.isConnectedOrConnecting();
// Check for network connections
        if (connected) {
            connected = false;

            try {
                int timeoutMs = 6000;
                // Allowing everything stops StrictMode from throwing NetworkOnMainThreadException
                // for this request; the policy stays on the thread after the method returns.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);


                URL url = new URL("http://www.google.com/");

                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();

                urlc.setRequestProperty("User-Agent", "test");
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(timeoutMs);
                urlc.connect();

                // Any status other than 200, for example 204 or 302, counts as not connected, just
                // like an IOException.
                connected = (urlc.getResponseCode() == HttpURLConnection.HTTP_OK);
                urlc.disconnect();

            } catch (IOException e) {
                connected = false;
            }
        } else {
            connected = false;
        }
        return connected;
    }

    /**
     * Does the same as back() but without the custom transition, and the default back handling
     * still runs after finish.
     */
    @Override
    public void onBackPressed() {
        getSharedPreferences("tentimes", MODE_PRIVATE).edit().putString("tenRefreshedfrom", "refreshfromactivity").apply();
        getSharedPreferences("com.ralteto.coeffy", MODE_PRIVATE).edit().putString("Refreshedfrom", "refreshfromactivity").apply();
        Intent i = new Intent(university_details.this, university_list.class);
        i.putExtra("category", category);
        i.putExtra("sub_category", subCategory);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        super.onBackPressed();
    }

    /**
     * The activity's own listener callbacks do nothing; the paging logic is in the anonymous
     * listener added at the end of onCreate.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The order matters: the adapter and start page are set before the page listener is attached,
     * so the first page shown does not fire onPageSelected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the status bar colour needs API 21, and the translucent flag must be cleared for
        // the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));

        }
        setContentView(R.layout.activity_university_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        accountStatus = getSharedPreferences("com.example.mlapp", MODE_PRIVATE).getString("PAcStatus", "pstatus");
        // Ad loading starts here, only for "free" or default accounts; the Appnext settings travel
        // to the mediation adapter through the custom event extras bundle.
        if (accountStatus.equalsIgnoreCase("free") || accountStatus.equalsIgnoreCase("pstatus")) {
            com.appnext.ads.interstitial.InterstitialConfig appnextInterConfig = new com.appnext.ads.interstitial.InterstitialConfig();
            appnextInterConfig.setButtonColor("#512da8");
            appnextInterConfig.setOrientation("automatic");
            appnextInterConfig.setSkipText("Skip");
            appnextInterConfig.setMute(false);
            appnextInterConfig.setAutoPlay(true);
            appnextInterConfig.setCreativeType("managed");

            Bundle extras = new Bundle();
            extras.putSerializable("AppnextConfiguration", appnextInterConfig);
            AdRequest request = new AdRequest.Builder()
                    .addCustomEventExtrasBundle(AppnextAdMobCustomEventInterstitial.class, extras)
                    .build();
            interstitial.loadAd(request);
        }
        pager = (ViewPager) findViewById(R.id.detail_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);
        category = getIntent().getStringExtra("category");
        subCategory = getIntent().getStringExtra("sub_category");
        // Analytics failures are swallowed, for example a ClassCastException if the application is
        // not AnalyticsApplication. A category "Arts" gives the screen name
        // "UniversityArtsdetail".
        try {
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("University" + category + "detail");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
        // For "Australia" the title is the category; otherwise it is sub_category with underscores
        // turned into spaces, so "New_York" becomes "New York". A missing country defaults to
        // "United_State".
        String country = getSharedPreferences("university", MODE_PRIVATE).getString("country", "United_State");
        if (country.equals("Australia"))
            getSupportActionBar().setTitle(category);
        else {
            String name = subCategory.replace("_", " ");
            getSupportActionBar().setTitle(name);
        }
        // The intent must carry "university_list"; its order is the page order.
        universityList = getIntent().getStringArrayListExtra("university_list");
        universityNames = universityList.toArray(new String[universityList.size()]);
        Log.i("name", category + subCategory);

        // With 10 names and start position 3, the count becomes 5 (pages 0 to 4) and the offscreen
        // limit 4 keeps all of them alive. With start position 9, the last page, the count becomes
        // 10.
        if (isInternetOn()) {
            int currentPosition = getIntent().getIntExtra("position", 0);
            adapter = new universityPagerAdapter(this, universityNames);
            pager.setAdapter(adapter);
            if (currentPosition == universityNames.length - 1) {
                adapter.setCount(currentPosition + 1);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setCount(currentPosition + 2);
                adapter.notifyDataSetChanged();
            }

            pager.setCurrentItem(currentPosition);
            pager.setOffscreenPageLimit(currentPosition + 1);
        } else {
            // Offline, the tab adapter gets the full name list at once and no growth happens
            // later.
            adapterwithTab = new adapterwithTab(this, universityNames);
            pager.setAdapter(adapterwithTab);
            Snackbar.make(pager, "Please check your internet connection", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
        // The set is reset on every launch to a placeholder "a", so no numeric position starts out
        // as visited and onPageSelected always finds a non-null set.
        SharedPreferences.Editor positionEditor = getSharedPreferences("pageposition", MODE_PRIVATE).edit();
        Set<String> initialPositions = new HashSet<>();
        initialPositions.add("a");
        positionEditor.putStringSet("position", initialPositions);
        positionEditor.apply();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                Log.i("positions", "length" + universityNames.length + position);
                SharedPreferences positionData = getSharedPreferences("pageposition", MODE_PRIVATE);
                Set<String> storedPositions = positionData.getStringSet("position", null);
                // The stored set is copied into a list only to test whether this position was
                // already handled.
                List<String> list = new ArrayList<>(storedPositions);
                // Only the paging adapter grows. A screen opened offline keeps the tab adapter,
                // which already holds every name, when the connection returns.
                if (adapter != null && isInternetOn()) {
                    // A position that was already handled is skipped so the count never shrinks.
                    // For example, after reaching page 6 the count is 9; going back to page 4
                    // would otherwise set it to 7.
                    if (list.contains(String.valueOf(position)))
                        Log.i("contains", "contains");
                    else {
                        Log.i("not", "not contain");
                        visitedPositions.add(String.valueOf(position));
                        // Page 0 is recorded with page 1 because the starting page produced no
                        // selection event.
                        if (position == 1)
                            visitedPositions.add("0");
                        // On the second-to-last page, position + 2 equals the list length, so all
                        // pages become available: with 10 names, position 8 gives count 10.
                        if (position == universityNames.length - 2) {
                            adapter.setCount(position + 2);
                            adapter.notifyDataSetChanged();
                            pager.setOffscreenPageLimit(position + 2);
                            SharedPreferences.Editor positionEditor = positionData.edit();
                            Set<String> positionSet = new HashSet<>();
                            positionSet.addAll(visitedPositions);
                            positionEditor.putStringSet("position", positionSet);
                            positionEditor.apply();
                        } else if (position == universityNames.length - 1) {
                            // On the last page the count is already the full length, so only the
                            // offscreen limit changes.
                            pager.setOffscreenPageLimit(position);
                            SharedPreferences.Editor positionEditor = positionData.edit();
                            Set<String> positionSet = new HashSet<>();
                            positionSet.addAll(visitedPositions);
                            positionEditor.putStringSet("position", positionSet);
                            positionEditor.apply();
                        } else if (position < universityNames.length) {
                            adapter.setCount(position + 3);
                            adapter.notifyDataSetChanged();
                            pager.setOffscreenPageLimit(position + 2);
                            SharedPreferences.Editor positionEditor = positionData.edit();
                            Set<String> positionSet = new HashSet<>();
                            positionSet.addAll(visitedPositions);
                            positionEditor.putStringSet("position", positionSet);
                            positionEditor.apply();
                        }
                    }
                }
                // Positions 0, 3, 6 and so on try to show the ad. The close listener is attached
                // right after show and still fires, because closing happens later when the user
                // dismisses the ad; it reloads the next ad.
                if (position % 3 == 0) {
                    if (interstitial.isLoaded() && (accountStatus.equalsIgnoreCase("free") || accountStatus.equalsIgnoreCase("pstatus"))) {
                        interstitial.show();
                    }
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if (accountStatus.equalsIgnoreCase("free") || accountStatus.equalsIgnoreCase("pstatus")) {
                                com.appnext.ads.interstitial.InterstitialConfig appnextInterConfig = new com.appnext.ads.interstitial.InterstitialConfig();
                                appnextInterConfig.setButtonColor("#512da8");
                                appnextInterConfig.setOrientation("automatic");
                                appnextInterConfig.setSkipText("Skip");
                                appnextInterConfig.setMute(false);
                                appnextInterConfig.setAutoPlay(true);
                                appnextInterConfig.setCreativeType("managed");
                                Bundle extras = new Bundle();
                                extras.putSerializable("AppnextConfiguration", appnextInterConfig);
                                AdRequest request = new AdRequest.Builder()
                                        .addCustomEventExtrasBundle(AppnextAdMobCustomEventInterstitial.class, extras)
                                        .build();
                                interstitial.loadAd(request);
                            }
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Adds a single item titled "Add Contacts" with a list icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add("Add Contacts");
        MenuItem listMenuItem = menu.getItem(0);
        listMenuItem.setIcon(R.mipmap.ic_list);
        // The list icon appears in the toolbar when there is space.
        listMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item leads here. "$" in sub_category becomes a space before it is passed
        // back, unlike in back(), and no refresh markers are written.
        subCategory = subCategory.replace("$", " ");
        Intent i = new Intent(getApplicationContext(), university_list.class);
        i.putExtra("category", category);
        i.putExtra("sub_category", subCategory);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        return true;
    }

    /**
     * Fetches text from a URL in the background and, on the UI thread, splits it into the
     * universities array.
     */
    public class DownloadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return download((String[]) params);
        }

        /**
         * Reads only the first URL and builds the text one character at a time with the platform
         * default charset. It returns null on any exception, and the connection is disconnected in
         * every case.
         */
        protected String download(String... urls) {
            String result = "";
            URL url;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(urls[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = urlConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(in);
                int data = reader.read();

                while (data != -1) {
                    char current = (char) data;
                    result += current;
                    data = reader.read();
                }
                reader.close();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work starts, so the toast appears right
            // away.
            Toast.makeText(university_details.this.getApplicationContext(), "Loading", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(Object o) {
            String result = (String) o;
            loadUniversities(result);

        }

        protected void loadUniversities(String result) {
            // "$" is a regex metacharacter, so it is escaped: "A**1900$$B**1950" splits into two
            // entries. The whole universities field is replaced.
            universities = result.split("\\$\\$");
        }

    }
}

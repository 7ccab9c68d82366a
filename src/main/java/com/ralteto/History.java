/*
 * Shows the saved word history for the chosen difficulty level as a list, mixes native ads into
 * it, and handles leaving the screen through an optional interstitial ad. onCreate reads the level
 * from the "category" preferences and loads the hword column of the matching table, newest first,
 * into mRecyclerViewItems. It then binds an adapter to that list. For free or unset accounts,
 * loadNativeExpressAd requests up to NUMBER_OF_ADS ads one after another; when that chain ends,
 * addNativeExpressAds splices the ads into the same list and loadMenu binds a new adapter. Going
 * back either shows the preloaded interstitial or sets refresh flags and returns to MainActivity
 * directly.
 */
package com.ralteto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.appnext.ads.interstitial.InterstitialConfig;
import com.appnext.sdk.adapters.admob.ads.AppnextAdMobCustomEventInterstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class History extends AppCompatActivity implements AdapterView.OnItemClickListener {

    Context context;
    /**
     * Header strings from R.array.header, read in onCreate.
     */
    private String[] state;
    public static String[] str = new String[0];
    public static Integer[] date1 = new Integer[0];
    /**
     * accountStatus is set once in onCreate and read by back() and onBackPressed(); wordLevel
     * selects which history table every query uses.
     */
    String wordLevel, currentDate, accountStatus;
    /**
     * Row count of the history query run in onCreate.
     */
    int count;
    int index = 0;
    List<String> wordList = new ArrayList<String>();
    List<Integer> idList = new ArrayList<Integer>();
    SQLiteDatabase database;
    Cursor cursor, selectionCursor;
    Toolbar toolbar;


    /**
     * The "item" preference file; its "current" key chooses the ordering that onItemClick uses to
     * map a clicked row back to a database record.
     */
    SharedPreferences itemPreferences;
    SharedPreferences.Editor editor;

    private TextView stickyView;
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    private InterstitialAd interstitial;
    public static final int ITEMS_PER_AD = 8;
    public static final int NUMBER_OF_ADS = 3;
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 80;
    private RecyclerView mRecyclerView;

    /**
     * Holds historyMenuItem rows and, once the ad chain finishes, NativeAd objects placed among
     * them; both adapters built in this class are given this same list.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Filled in load order by the ad loader callbacks, one ad per successful request.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();


    /**
     * Inserts the loaded ads into mRecyclerViewItems in place, so it must run after the history
     * rows are added and before loadMenu builds the adapter that shows them.
     */
    private void addNativeExpressAds() {

        // Spread the loaded native ads evenly through the items List.
        if (mNativeAds.size() > 0) {
            // The stride is the item count divided by the ad count, plus one. With 10 words and 3
            // ads the stride is 4, and the ads land at indexes 0, 4 and 8 of the growing list.
            // Because the stride is floor(n/k)+1, each offset stays within the list's current
            // size, so add never goes out of range.
            int i = mRecyclerViewItems.size() / mNativeAds.size() + 1;
            int offset = 0;

            for (NativeAd ad : mNativeAds) {
                mRecyclerViewItems.add(offset , ad);

                offset = offset + i;
            }
        }
    }

    /**
     * Replaces the adapter bound in onCreate with a new one over the same list, so ads inserted
     * after onCreate become visible; the log records the combined row and ad count.
     */
    private void loadMenu(){

        Log.i("count", String.valueOf(mRecyclerViewItems.size()));

        hRecyclerViewAdapter adapter = new hRecyclerViewAdapter(this, mRecyclerViewItems);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Loads native ads one at a time: each success stores the ad and requests the next index, and
     * reaching NUMBER_OF_ADS ends the chain by placing the ads and rebinding the list. Later steps
     * run from ad callbacks, so the list changes after onCreate has returned.
     */
    private void loadNativeExpressAd(final int index) {

        if (index >= NUMBER_OF_ADS) {

            addNativeExpressAds();
            loadMenu();
            return;
        }

        // A request can be filled by either an app-install ad or a content ad; both callbacks move
        // the chain forward the same way.
        final AdLoader adLoader = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID")
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener () {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

                        mNativeAds.add(ad);
                        loadNativeExpressAd(index + 1);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {

                        mNativeAds.add(ad);
                        loadNativeExpressAd(index + 1);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                        + " load another.");
                        // Adding NUMBER_OF_ADS to a non-negative index always meets the stop
                        // condition, so one failure ends the chain and only the ads loaded before
                        // it are placed.
                        loadNativeExpressAd(index + NUMBER_OF_ADS);                    }
                }).build();

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID").build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reads the account status from preferences again instead of using the field. A missing value
     * reads as "pstatus" and, like "free", starts the ad chain; any other status leaves the list
     * without ads.
     */
    private void setUpAndLoadNativeExpressAds() {

        SharedPreferences pref = getSharedPreferences("com.example.mlapp", 0); // 0 - for private mode
        String accountStatus = pref.getString("PAcStatus", "pstatus");
        if (accountStatus.equalsIgnoreCase("free") || accountStatus.equalsIgnoreCase("pstatus") ){

            loadNativeExpressAd(0);


        }



    }

    /**
     * Handles the toolbar back arrow and matches onBackPressed. When the interstitial has loaded,
     * showing it hands navigation to the onAdClosed listener set in onCreate. Otherwise two
     * preference flags are written, MainActivity is brought forward with CLEAR_TOP (which drops
     * the activities above it), and this screen finishes.
     */
    public void back() {

        if (interstitial.isLoaded()) {

            // onCreate only requests the interstitial for these same statuses, and accountStatus
            // is not changed afterwards, so a loaded ad means this test passes.
            if (accountStatus.equalsIgnoreCase("free") || accountStatus.equalsIgnoreCase("pstatus")){

                interstitial.show();


            }

        } else {

            // Both flags record where the refresh came from for the screen being returned to;
            // apply queues the writes without blocking the UI thread.
            SharedPreferences.Editor refreshEditor = getSharedPreferences("com.ralteto.coeffy", MODE_PRIVATE).edit();
            refreshEditor.putString("Refreshedfrom", "refreshfromactivity");
            refreshEditor.apply();

            SharedPreferences.Editor tenTimesEditor = getSharedPreferences("tentimes", MODE_PRIVATE).edit();
            tenTimesEditor.putString("tenRefreshedfrom", "refreshfromactivity");
            tenTimesEditor.apply();

            Intent intent = new Intent(History.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        }

    }

    /**
     * Runs the same flow as back(), so the hardware back key and the toolbar arrow behave alike.
     */
    @Override
    public void onBackPressed() {

        if (interstitial.isLoaded()) {

            if (accountStatus.equalsIgnoreCase("free") || accountStatus.equalsIgnoreCase("pstatus")){

                interstitial.show();


            }

        } else {

            SharedPreferences.Editor refreshEditor = getSharedPreferences("com.ralteto.coeffy", MODE_PRIVATE).edit();
            refreshEditor.putString("Refreshedfrom", "refreshfromactivity");
            refreshEditor.apply();

            SharedPreferences.Editor tenTimesEditor = getSharedPreferences("tentimes", MODE_PRIVATE).edit();
            tenTimesEditor.putString("tenRefreshedfrom", "refreshfromactivity");
            tenTimesEditor.apply();

            Intent intent = new Intent(History.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

            }

    }
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Colouring the status bar needs API 21, hence the version check and the NewApi
        // suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }

        setContentView(R.layout.activity_history);

        context = this;

        stickyView = (TextView) findViewById(R.id.stickyView);



        // Analytics errors are swallowed, including a ClassCastException when the application is
        // not an AnalyticsApplication, so the screen still opens.
        try {
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("HistoryList");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){}

        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

        // The interstitial object is created for every account so back() can always call isLoaded
        // on it; only eligible accounts request an ad.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        TextView pointsTx = (TextView) findViewById(R.id.points);

        SharedPreferences pointPref = getSharedPreferences("PointsCount", MODE_PRIVATE);

        // Shows the saved point total, or 0 when none has been stored.
        pointsTx.setText(pointPref.getInt("points", 0) + "");

        SharedPreferences accountStatuspf = getSharedPreferences("com.example.mlapp", 0); // 0 - for private mode
        accountStatus = accountStatuspf.getString("PAcStatus", "pstatus");
        if (accountStatus.equalsIgnoreCase("free") || accountStatus.equalsIgnoreCase("pstatus")){

            // These Appnext settings travel on the AdMob request as custom-event extras for the
            // Appnext interstitial adapter.
            InterstitialConfig conf = new InterstitialConfig();
            conf.setButtonColor("#512da8");
            conf.setOrientation("automatic");
            conf.setSkipText("Skip");
            conf.setMute(false);
            conf.setAutoPlay(true);

            conf.setCreativeType("managed");

            Bundle extras = new Bundle();
            extras.putSerializable("AppnextConfiguration", conf);

            AdRequest request = new AdRequest.Builder().addCustomEventExtrasBundle(AppnextAdMobCustomEventInterstitial.class, extras).build();
            interstitial.loadAd(request);


        }



        // Closing the interstitial finishes the navigation that back() skipped; unlike the direct
        // path, it writes only the Refreshedfrom flag.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                SharedPreferences.Editor refreshEditor = getSharedPreferences("com.ralteto.coeffy", MODE_PRIVATE).edit();
                refreshEditor.putString("Refreshedfrom", "refreshfromactivity");
                refreshEditor.apply();

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });


        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The tables are created if they are missing, so the queries below also work on a first
        // launch with no history; all three levels share one schema.
        database = openOrCreateDatabase("datab", MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS begHistory(id INTEGER PRIMARY KEY ,hword VARCHAR,hmeaning VARCHAR,hexample VARCHAR,hdate VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS intHistory(id INTEGER PRIMARY KEY ,hword VARCHAR,hmeaning VARCHAR,hexample VARCHAR,hdate VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS adHistory(id INTEGER PRIMARY KEY ,hword VARCHAR,hmeaning VARCHAR,hexample VARCHAR,hdate VARCHAR)");
        state = getResources().getStringArray(R.array.header);

        SharedPreferences pref = getSharedPreferences("category", MODE_PRIVATE);
        // Any level other than "intermediate" or "advance", including the "begining" default, uses
        // the beginner table.
        wordLevel = pref.getString("wordLevel", "begining");

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                back();
            }
        });
        itemPreferences = getSharedPreferences("item", MODE_PRIVATE);
        editor = itemPreferences.edit();

        Date c = new Date(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // The date is formatted as day-month-year with a fixed English locale, so the text does
        // not change with device settings.
        currentDate = df.format(c);

        // Rows come newest first by id, and only hword is read for each list row.
        try {
            if (wordLevel.equals("intermediate")) {
                cursor = database.rawQuery("SELECT * FROM intHistory  ORDER BY  id DESC  ", null);
                stickyView.setText(R.string.medium );
            }
            else if (wordLevel.equals("advance")) {
                cursor = database.rawQuery("SELECT * FROM adHistory  ORDER BY  id DESC ", null);
                stickyView.setText(R.string.hard);
            } else {
                cursor = database.rawQuery("SELECT * FROM begHistory  ORDER BY  id DESC  ", null);
                stickyView.setText(R.string.easy);
            }


            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {

                        String hwords = cursor.getString(cursor.getColumnIndex("hword"));
                        historyMenuItem menuItem = new historyMenuItem(hwords);

                        mRecyclerViewItems.add(menuItem);


                    } while (cursor.moveToNext());
                }
            }
            count = cursor.getCount();
            cursor.close();

        } catch (Exception e) {
            // A failure here keeps the rows already read; the ad setup and adapter binding below
            // still run.
            e.printStackTrace();
        }

        // Ads load asynchronously, so the adapter bound next shows only history rows at first;
        // loadMenu rebinds later if ads were requested.
        setUpAndLoadNativeExpressAds();

        hRecyclerViewAdapter adapter = new hRecyclerViewAdapter(this, mRecyclerViewItems);
        mRecyclerView.setAdapter(adapter);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.words_detail, menu);
        // Hides the settings entry that comes from the shared menu resource.
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setVisible(false);

        return true;
    }


    /**
     * Opens HistoryWords for a clicked entry. It runs the level's query again in the order named
     * by the "current" preference and moves to the row given by the item id. The default order
     * matches onCreate, newest id first, while sort_history orders alphabetically by hword. If
     * "current" matches neither string, the click does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String value = itemPreferences.getString("current", "");
        Log.i("selection", "onItemClick: "+ value);


        // The long id is narrowed through its string form and used as a zero-based cursor
        // position, so id 0 opens the first row of the chosen order.
        int row = Integer.valueOf(String.valueOf(id));

        if (value.equals(getString(R.string.def))) {


            if (wordLevel.equals("intermediate")) {
                selectionCursor = database.rawQuery("SELECT * FROM (SELECT * FROM intHistory   ORDER BY  id DESC )  ORDER BY id DESC", null);

            }
            else if (wordLevel.equals("advance")) {
                selectionCursor = database.rawQuery("SELECT * FROM (SELECT * FROM adHistory   ORDER BY  id DESC )  ORDER BY id DESC", null);

            } else {
                selectionCursor = database.rawQuery("SELECT * FROM (SELECT * FROM begHistory   ORDER BY  id DESC )  ORDER BY id DESC", null);
            }


            selectionCursor.moveToPosition(row);

            String hsendwords = selectionCursor.getString(selectionCursor.getColumnIndex("hword"));
            String hsendmeanings = selectionCursor.getString(selectionCursor.getColumnIndex("hmeaning"));
            String hsendexamples = selectionCursor.getString(selectionCursor.getColumnIndex("hexample"));
            String hsenddates = selectionCursor.getString(selectionCursor.getColumnIndex("hdate"));
            int hsendids = selectionCursor.getInt(selectionCursor.getColumnIndex("id"));

            // Passes the whole record, including its id, to the detail screen; the cursor is
            // closed afterwards because the values are already copied into the intent.
            Intent intent = new Intent(getApplicationContext(), HistoryWords.class);
            intent.putExtra("hWords", hsendwords);
            intent.putExtra("hMeanings", hsendmeanings);
            intent.putExtra("hExampls", hsendexamples);
            intent.putExtra("hDate", hsenddates);
            intent.putExtra("id", hsendids);
            startActivity(intent);
            selectionCursor.close();

        } else if (value.equals(getString(R.string.sort_history))) {

            if (wordLevel.equals("intermediate")) {
                selectionCursor = database.rawQuery("SELECT * FROM (SELECT * FROM intHistory   ORDER BY  id DESC )  ORDER BY hword ASC", null);

            }
            else if (wordLevel.equals("advance")) {
                selectionCursor = database.rawQuery("SELECT * FROM (SELECT * FROM adHistory   ORDER BY  id DESC )  ORDER BY hword ASC", null);

            } else {
                selectionCursor = database.rawQuery("SELECT * FROM (SELECT * FROM begHistory   ORDER BY  id DESC )  ORDER BY hword ASC", null);
            }


            selectionCursor.moveToPosition(row);

            String hsendwords = selectionCursor.getString(selectionCursor.getColumnIndex("hword"));
            String hsendmeanings = selectionCursor.getString(selectionCursor.getColumnIndex("hmeaning"));
            String hsendexamples = selectionCursor.getString(selectionCursor.getColumnIndex("hexample"));
            String hsenddates = selectionCursor.getString(selectionCursor.getColumnIndex("hdate"));
            int hsendids = selectionCursor.getInt(selectionCursor.getColumnIndex("id"));

            Intent intent = new Intent(getApplicationContext(), HistoryWords.class);
            intent.putExtra("hWords", hsendwords);
            intent.putExtra("hMeanings", hsendmeanings);
            intent.putExtra("hExampls", hsendexamples);
            intent.putExtra("hDate", hsenddates);
            intent.putExtra("id", hsendids);
            startActivity(intent);
            selectionCursor.close();



        }

    }

    /**
     * The settings item sets the refresh flag, starts MainActivity without CLEAR_TOP and finishes
     * this screen; any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {

            SharedPreferences.Editor refreshEditor = getSharedPreferences("com.ralteto.coeffy", MODE_PRIVATE).edit();
            refreshEditor.putString("Refreshedfrom", "refreshfromactivity");
            refreshEditor.apply();

            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate; onItemClick needs it to stay open until this
        // point.
        database.close();
    }

}

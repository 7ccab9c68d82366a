/*
 * Lists saved favorite words from a local SQLite table in a RecyclerView, newest first. For
 * accounts whose stored status is "free" or unset, it mixes native ads into the list. onCreate
 * reads the rows into mRecyclerViewItems and sets an adapter, then starts a chain of asynchronous
 * native ad loads. When that chain ends, the ads are spliced into the same list and a fresh
 * adapter replaces the first one. Back navigation either shows a preloaded interstitial, whose
 * close handler returns to MainActivity, or writes refresh markers to shared preferences and
 * returns to MainActivity directly.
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
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import java.util.ArrayList;
import java.util.List;

public class FavoriteWords extends AppCompatActivity {


    SQLiteDatabase database;
    Cursor cursor;
    public static String[] str = new String[]{};
    public static String[] date1 = new String[]{};
    Toolbar toolbar;
    private RecyclerView mRecyclerView;

    /**
     * Read in onCreate from the "PAcStatus" preference, defaulting to "pstatus". A
     * case-insensitive "free" or "pstatus" marks the account as ad-supported; back and
     * onBackPressed dereference it, so they rely on onCreate having run.
     */
    String accountStatus;

        ArrayList<String> words = new ArrayList<>();
    List<String> pendingWords = new ArrayList<>();
    List<String> pendingMeanings = new ArrayList<>();
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 80;
    /**
     * The number of native express ads to load.
     */

    public static int NUMBER_OF_ADS = 3;
    /**
     * List of native express ads that have been successfully loaded.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();
    /**
     * List of objects that are combined into the items that are displayed in the RecyclerView.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    public static final int ITEMS_PER_AD = 8;
    private InterstitialAd interstitial;

    int nextAdPosition = 0;
    /**
     * Inserts the loaded native ads evenly into the item list.
     */
    private void addNativeExpressAds() {

        // The guard avoids dividing by zero below when no ad has loaded.
        if (mNativeAds.size() > 0) {
            // Place an ad at every ith position of the items list.
            int i = mRecyclerViewItems.size() / mNativeAds.size() + 1;

        // k is the insertion index and grows by i after each insert, measured in the list that
        // already holds the earlier ads. For example, 10 rows and 2 ads give i = 10/2+1 = 6, so
        // the ads land at indexes 0 and 6.
        int k= 0;
            for (NativeAd ad : mNativeAds) {

                mRecyclerViewItems.add(k, ad);
                k= k+i;
            }

        }

    }

    private void loadMenu() {
        // Called only when the ad chain ends. It wraps the combined rows-and-ads list in a new
        // adapter, replacing the one set in onCreate.
        int itemCount = mRecyclerViewItems.size();

        Log.i("count",String.valueOf(itemCount));

        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, mRecyclerViewItems);


        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Loads the native ads.
     */

    private void loadNativeExpressAd(final int index) {

        // Ends the recursion. setUpAndLoadNativeExpressAds starts at 2 and NUMBER_OF_ADS is 3, so
        // one success reaches 3 and at most one ad is requested. A failure adds NUMBER_OF_ADS and
        // jumps past the limit, which still inserts whatever loaded and rebuilds the adapter.
        if (index >= NUMBER_OF_ADS) {
            addNativeExpressAds();
            loadMenu();
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000001");
        // Either an app-install or a content native ad may come back. Whichever listener fires
        // stores it and requests the next index.
        AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                mNativeAds.add(appInstallAd);
                loadNativeExpressAd(index + 1);
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                mNativeAds.add(contentAd);
                loadNativeExpressAd(index + 1);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Skip ahead on failure
                loadNativeExpressAd(index + NUMBER_OF_ADS);
            }
        }).build();
            // Loading is asynchronous, so onCreate goes on and shows the plain rows before any
            // callback arrives.
            adLoader.loadAd(new AdRequest.Builder().build());

        }

    /**
     * Sets up and loads the native ads.
     */
    private void setUpAndLoadNativeExpressAds() {

        SharedPreferences sharedPreferences = getSharedPreferences("com.example.mlapp", Context.MODE_PRIVATE);
        String aStatus = sharedPreferences.getString("PAcStatus", "pstatus");


        // Ads are requested only for ad-supported statuses; otherwise the list set in onCreate
        // stays as it is.
        if(aStatus.equalsIgnoreCase("free") || aStatus.equalsIgnoreCase("pstatus")) {
            loadNativeExpressAd(2);
        }
    }


    //Refreshing activity
    public void back(){
        // onCreate loads the interstitial only for ad-supported statuses, so a loaded ad is shown
        // here and navigation waits for onAdClosed.
        if(interstitial.isLoaded()){
            if(accountStatus.equalsIgnoreCase("free") || accountStatus.equalsIgnoreCase("pstatus")) {
                interstitial.show();
            }
        }
        else {
            // Otherwise this writes refresh markers to two preference files. It then opens
            // MainActivity with CLEAR_TOP, which drops activities stacked above an existing
            // MainActivity, and finishes this screen.
            getSharedPreferences("com.ralteto.coeffy", Context.MODE_PRIVATE).edit().putString("Refreshedfrom","refreshfromactivity").apply();
            getSharedPreferences("tentimes", Context.MODE_PRIVATE).edit().putString("tenRefreshedfrom","refreshfromactivity").apply();

            startActivity(new Intent(this,MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    public void delete(String fid){
        // Removes the favorite row whose fid matches, with fid bound as a query argument. It uses
        // the database opened in onCreate.
        database.delete("favorite", "fid =?", new String[]{fid});
    }


    @Override
    public void onBackPressed() {

        // Does the same as back() and does not call super, so the default back behavior is
        // replaced.
        if(interstitial.isLoaded()){
            if(accountStatus.equalsIgnoreCase("free") || accountStatus.equalsIgnoreCase("pstatus")) {
                interstitial.show();
            }
        }

        else {
            getSharedPreferences("com.ralteto.coeffy", Context.MODE_PRIVATE).edit().putString("Refreshedfrom","refreshfromactivity").apply();
            getSharedPreferences("tentimes", Context.MODE_PRIVATE).edit().putString("tenRefreshedfrom","refreshfromactivity").apply();

            startActivity(new Intent(this,MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }

    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21. The system-bar-background flag must be set,
        // and the translucent flag cleared, for the color to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // draw the status bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }

        setContentView(R.layout.activity_favorite_words);

        //Google analytics
        try{
            // Obtain the shared Tracker instance.
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            // Any exception from the application cast or the tracker is swallowed, so analytics
            // never stops the screen from opening.
            Tracker mTracker = application.getDefaultTracker();

            mTracker.setScreenName("Favorite");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){

        }

        MobileAds.initialize(this.getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");

        // Opens the app-private "datab" database, creating it if needed, and makes sure the
        // favorite table exists so the query below works on a fresh install.
        database= openOrCreateDatabase("datab", Context.MODE_PRIVATE,null);
        database.execSQL("CREATE TABLE IF NOT EXISTS favorite(fid INTEGER PRIMARY KEY ,wId INTEGER ,fword VARCHAR,fMeaning VARCHAR,fExample VARCHAR,fdate VARCHAR)");

        //replacing the actionbar widget with the toolbar
        toolbar = (Toolbar)findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon follows the same path as the system back key.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                back();

            }
        });

        // Use a linear layout manager.
        mRecyclerView =(RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);



        TextView points = (TextView)findViewById(R.id.points);
        SharedPreferences sharedPreferences = getSharedPreferences("PointsCount", Context.MODE_PRIVATE);
        // Shows the stored point count, or 0 if none has been saved.
        points.setText("" + sharedPreferences.getInt("points", 0));


        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        SharedPreferences sharedPreferencesAcStatus = getSharedPreferences("com.example.mlapp", Context.MODE_PRIVATE);
        accountStatus = sharedPreferencesAcStatus.getString("PAcStatus", "pstatus");

        // The interstitial is configured and loaded only for ad-supported statuses, but its close
        // listener is attached in every case.
        if(accountStatus.equalsIgnoreCase("free") || accountStatus.equalsIgnoreCase("pstatus")) {

            InterstitialConfig interstitialConfig = new InterstitialConfig();
            interstitialConfig.setButtonColor("#512da8");
            interstitialConfig.setOrientation("automatic");
            interstitialConfig.setSkipText("Skip");
            interstitialConfig.setMute(false);
            interstitialConfig.setAutoPlay(true);
            interstitialConfig.setCreativeType("managed");

            Bundle extras = new Bundle();
            // The configuration travels as a serializable extra in a custom-event bundle tied to
            // the adapter class named in the request.
            extras.putSerializable("AppnextConfiguration", interstitialConfig);

           AdRequest adRequest = new AdRequest.Builder()
                    .addCustomEventExtrasBundle(AppnextAdMobCustomEventInterstitial.class, extras)
                    .build();
           interstitial.loadAd(adRequest);
        }

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Unlike back(), closing the ad writes only the "com.ralteto.coeffy" marker before
                // returning to MainActivity.
                getSharedPreferences("com.ralteto.coeffy", Context.MODE_PRIVATE).edit().putString("Refreshedfrom","refreshfromactivity").apply();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                finish();
            }
        });



    // Orders by descending fid, so the most recently inserted favorite comes first.
    cursor =database.rawQuery("SELECT  * FROM favorite ORDER BY fid DESC", null);
        // The count is kept so the empty-state text can be shown after the cursor is closed.
        int cCount = cursor.getCount();
    if(cursor!=null ) {
        if (cursor.moveToFirst()) {
    do {
        String fword = cursor.getString(cursor.getColumnIndex("fword"));
        String fdate = cursor.getString(cursor.getColumnIndex("fdate"));
        // Each row becomes a MenuItem holding the word and its date. This MenuItem is the list row
        // class, not android.view.MenuItem.
        MenuItem menuItem = new MenuItem(fword,fdate);
        mRecyclerViewItems.add(menuItem);

    } while (cursor.moveToNext());
        }
    }

        //Checking the screen size
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;

        //setting the next to show

        if(accountStatus.equalsIgnoreCase("free") || accountStatus.equalsIgnoreCase("pstatus")) {

            // Heights strictly between 800 and 1920 px step by 6, and those strictly between 1920
            // and 2560 step by 12. Any other height, including exactly 1920, leaves nextAdPosition
            // at 0.
            if (height > 800 && height < 1920) {

                nextAdPosition = 3;

                // Finds the first value 3+6n above count+1. For example, 10 rows give a bound of
                // 11, so the position goes 3, 9, 15 and ends at 15.
                while (nextAdPosition <= cursor.getCount() + 1)
                    nextAdPosition = nextAdPosition + 6;
            } else if (height > 1920 && height < 2560) {

                nextAdPosition = 3;

                while (nextAdPosition <= cursor.getCount() + 1)
                    nextAdPosition = nextAdPosition + 12;

            }

        }
        // Closed only after both the row loop and the getCount checks above have used it.
        cursor.close();

        //native ad list generator
        setUpAndLoadNativeExpressAds();



        // This adapter shows the rows at once; loadMenu replaces it once the ad chain finishes.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this,mRecyclerViewItems);
        mRecyclerView.setAdapter(adapter);

        // When there are no saved favorites, explanatory HTML text fills the empty view.
        if(cCount==0) {
            TextView emptyContent = (TextView) findViewById(R.id.emptyElement);
            emptyContent.setText(Html.fromHtml("<br/><b>"+getString(R.string.fav_text)+"</b><br/><br/>" + getString(R.string.fav_text1)));
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.favorite_words, menu);

        // The menu item is named in full because the bare MenuItem in this file means the list row
        // class.
        android.view.MenuItem item = menu.findItem(R.id.action_settings);
        item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        boolean supRetVal;
        if(id == R.id.action_settings){
            getSharedPreferences("com.ralteto.coeffy", Context.MODE_PRIVATE).edit().putString("Refreshedfrom","refreshfromactivity").apply();
            // Unlike the back paths, this opens MainActivity without CLEAR_TOP.
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
            supRetVal = true;
        }
        else {
            supRetVal = super.onOptionsItemSelected(item);
        }
        return supRetVal;
    }
}

/*
 * Shows university subject categories per country in a tabbed pager, fills a local SQLite table of
 * subdivisions on first launch, and may load a native ad. onCreate does the work in a fixed order.
 * It sets up the toolbar and analytics, requests an ad when the stored purchase status is free or
 * absent, and runs one-time inserts guarded by two preference flags. It then builds the pager and
 * queries each category for the first country to fill subjectsByCategory, before closing the
 * database handle. The "university" preferences hold the selected country: the page listener
 * writes it with underscores, and both exit paths reset it to United_State. Helper methods delete
 * a cache folder, probe connectivity, and download text in the background behind a progress
 * dialog.
 */
package com.ralteto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class University_category extends AppCompatActivity {

    /**
     * Maps each category name to its subdivision names for the first country, built at the end of
     * onCreate from the six query lists. Nursing has no branch there, so it gets no key and
     * get("Nursing") returns null.
     */
    HashMap<String, List<String>> subjectsByCategory;
    /**
     * Copy of categoryNames in the same order, filled in onCreate; the loop that builds
     * subjectsByCategory walks it.
     */
    List<String> categoryList;
    private int lastExpandedPosition = -1;
    /**
     * Static, so every instance of this screen shares the one handle opened in onCreate. Each
     * onCreate reopens it and reassigns this field, and closes it once the lists are read.
     */
    protected static SQLiteDatabase database;
    String categoryNames[] = {"Law", "Engineering", "Commerce", "MBA", "Arts", "Medicine", "Nursing"};
    /**
     * Page order of the pager: it is passed to the adapter, indexed by position in onPageSelected,
     * and index 0 is the country every query in onCreate reads. The spelling with spaces must
     * match the country column of the seeded rows exactly, or the queries find nothing.
     */
    String countryNames[] = {"United State", "Australia", "United Kingdom", "Canada"};
    categoryPagerAdapter pagerAdapter;
    /**
     * Created in DownloadTask.onPreExecute and dismissed in its onPostExecute, so dismissDialog
     * relies on onPreExecute having run first.
     */
    private ProgressDialog pDialog;

    /**
     * Deletes a file or a whole directory tree depth first, because File.delete removes only empty
     * directories. Returns false for null or for a path that is neither a file nor a directory. It
     * stops at the first child that fails: if the first listed child cannot be deleted, the later
     * children and dir itself are left in place.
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
            // Reached only after every child was removed, so the directory is empty at this point.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Binds an app-install ad to its inflated layout. It registers each asset view with the ad
     * view, fills the headline, button, icon, store and rating, and then attaches the ad.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // Some assets are guaranteed to be in every NativeAppInstallAd.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        // Some assets are not guaranteed to be in every NativeAppInstallAd, so remember to check
        // for null before using.

        ((TextView) adView.getHeadlineView())
                .setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView())
                .setText(nativeAppInstallAd.getCallToAction());

        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        // INVISIBLE rather than GONE keeps the store slot's space, so the layout does not shift
        // between ads with and without a store name.
        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView())
                    .setText(nativeAppInstallAd.getStore());
        }

        // The star rating arrives as a Double, and floatValue converts it for RatingBar; a null
        // rating hides the bar the same way as the store.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Attached last, after every asset view is registered and filled, so the ad object is
        // linked to the final views.
        adView.setNativeAd(nativeAppInstallAd);

    }

    /**
     * Binds a content ad the same way as the app-install version: headline, image, call to action
     * and advertiser, then the ad is attached.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action1));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        // Some assets are guaranteed to be in every NativeContentAd.
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is shown. With an empty list, the image view keeps whatever the
        // layout gave it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        adView.setNativeAd(nativeContentAd);
    }


    /**
     * Toolbar back action. Resets the selected country to United_State, writes the
     * tenRefreshedfrom and Refreshedfrom markers, and returns to MainActivity.
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity instead of
     * stacking a new one.
     */
    public void back() {
        getSharedPreferences("university", MODE_PRIVATE).edit().putString("country", "United_State").apply();
        getSharedPreferences("tentimes", MODE_PRIVATE).edit().putString("tenRefreshedfrom", "refreshfromactivity").apply();
        getSharedPreferences("com.ralteto.coeffy", MODE_PRIVATE).edit().putString("Refreshedfrom", "refreshfromactivity").apply();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
        // Called after startActivity and finish so the custom slide animations apply to this exit.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    /**
     * Removes the ucategory folder under the app cache directory. Any exception is swallowed and
     * the deleteDir result is ignored, so callers get no signal when deletion fails; the log line
     * shows only the path.
     */
    public void deleteCache(Context context) {
        try {
            File dir = new File(context.getCacheDir(), "ucategory");
            deleteDir(dir);
            Log.i("TAG", "" + dir);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when a network is active and a request to the fixed URL answers HTTP 200.
     * No network, any other response code or any IOException yields false.
     */
    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec =
                (ConnectivityManager) getBaseContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connec.getActiveNetworkInfo();

        boolean success = false;
        // A connected network is confirmed by an actual request
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            try {
                // The request runs on the calling thread, so the thread policy is set to permitAll
                // first; otherwise StrictMode's network check on the main thread would throw. The
                // relaxed policy stays on that thread after this method returns.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                URL url = new URL("http://www.google.com/");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestProperty("User-Agent", "test");
                urlc.setRequestProperty("Connection", "close");
                // Limits only the connection phase to 6000 ms; reading the response code has no
                // timeout set here.
                urlc.setConnectTimeout(6000);
                urlc.connect();
                success = (urlc.getResponseCode() == HttpURLConnection.HTTP_OK);
                urlc.disconnect();
            } catch (IOException e) {
                success = false;
            }
        }

        return success;

    }

    /**
     * Hardware back does the same preference resets and MainActivity return as back(), but without
     * the custom transition animation.
     */
    @Override
    public void onBackPressed() {
        getSharedPreferences("university", MODE_PRIVATE).edit().putString("country", "United_State").apply();
        getSharedPreferences("tentimes", MODE_PRIVATE).edit().putString("tenRefreshedfrom", "refreshfromactivity").apply();
        getSharedPreferences("com.ralteto.coeffy", MODE_PRIVATE).edit().putString("Refreshedfrom", "refreshfromactivity").apply();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }


    /**
     * Raw AsyncTask that fetches the text at its first URL argument in the background while a
     * modal progress dialog is shown, then dismisses the dialog.
     */
    public class DownloadTask extends AsyncTask {
        /**
         * Reads the response one char at a time with the platform default charset and appends each
         * to a String. Returns null on any exception. The finally block disconnects on success and
         * failure alike.
         */
        protected String fetchContent(String... urls) {
            String result = "";
            URL url;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(urls[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = urlConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(in);
                // read returns -1 at end of stream, which ends the loop; any other value is one
                // UTF-16 char.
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
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(University_category.this);
            pDialog.setMessage("Loading... Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Only params[0] is used, as the URL; any further arguments are ignored.
            return fetchContent((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the UI thread. The fetched text, or null, goes to dismissDialog, which only
            // closes the dialog and does not use the text.
            dismissDialog((String) o);
        }

        protected void dismissDialog(String result) {
            pDialog.dismiss();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_category);

        // The toolbar arrow calls back(), which resets the preferences and returns to MainActivity
        // with an animation.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });


        // Analytics failures are swallowed, including the cast when the application is not an
        // AnalyticsApplication, so the screen still opens.
        try {
            // Get tracker.
            Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();

            // Set screen name.
            t.setScreenName("UniversityFirstPage");


            // Send a screen view.
            t.send(new HitBuilders.ScreenViewBuilder().build());

        } catch (Exception e) {
        }

        String pstatus;
        SharedPreferences statusPrefs = getSharedPreferences("com.example.mlapp", 0);
        // Defaults to the literal "pstatus" when the key is missing.
        pstatus = statusPrefs.getString("PAcStatus", "pstatus");

        // Ads load when the status is free or absent, compared without regard to case; any other
        // stored value skips the whole ad request.
        if(pstatus.equalsIgnoreCase("free")||pstatus.equalsIgnoreCase("pstatus")) {

            AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");

            // Two formats are registered. Whichever one the loader delivers is inflated and placed
            // in fl_adplaceholder.
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    FrameLayout frameLayout =
                            (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install_new, null);
                    populateAppInstallAdView(appInstallAd, adView);
                    // Clearing the placeholder first keeps at most one ad view in it, even if
                    // another ad arrives later.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    FrameLayout frameLayout =
                            (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.ad_content_new, null);
                    populateContentAdView(contentAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });

            // Load failures are ignored, so the placeholder stays as the layout defines it.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build();

            // Start loading the ad.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("37F12B5C6A9A36101A2983DD7565582D").build();
            // The loaded ad comes back through one of the two listeners registered above.
            adLoader.loadAd(adRequest);
        }

        // categoryList holds all seven names in categoryNames order, Nursing included.
        categoryList = new ArrayList<String>();
        for (String s : categoryNames)
            categoryList.add(s);


        // Reassigns the shared static handle. subdivision_master must already exist in datab,
        // because execSQL throws SQLException when the table is missing.
        database = openOrCreateDatabase("datab", MODE_PRIVATE, null);

        final SharedPreferences universityPrefs = getSharedPreferences("university", MODE_PRIVATE);
        // Two one-time seeding flags: u_category guards the United State rows and u_category1
        // guards the other three countries. Each reads notset until its block finishes.
        String usSeed = universityPrefs.getString("u_category", "notset");
        String otherCountriesSeed = universityPrefs.getString("u_category1", "notset");

        // First run only: initialises the image cache and inserts 59 United State rows across
        // seven categories (Law 10, Engineering 13, MBA 12, Arts 6, Commerce 1, Medicine 9,
        // Nursing 8).
        if (usSeed.equals("notset")) {
            ImagesCache.getInstance().initializeCache();
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Part-time Law','Law','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Clinical Training','Law','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Dispute Resolution','Law','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Environmental Law','Law','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Health Care Law','Law','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Intellectual Property Law','Law','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('International Law','Law','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Legal Writing','Law','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Tax Law','Law','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Trial Advocacy','Law','United State')");

            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Aerospace / Aeronautical / Astronautical Engineering','Engineering','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Biological / Agricultural Engineering','Engineering','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Biomedical Engineering / Bioengineering','Engineering','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Chemical Engineering','Engineering','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Civil Engineering','Engineering','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Computer Engineering','Engineering','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Electrical / Electronic / Communications Engineering','Engineering','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Environmental / Environmental Health Engineering','Engineering','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Industrial / Manufacturing / Systems Engineering','Engineering','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Materials Engineering','Engineering','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Mechanical Engineering','Engineering','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Nuclear Engineering','Engineering','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Petroleum Engineering','Engineering','United State')");


        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Accounting','MBA','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Entrepreneurship','MBA','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Finance','MBA','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Information Systems','MBA','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('International','MBA','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Management','MBA','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Marketing','MBA','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Nonprofit','MBA','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Production or Operations','MBA','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Supply Chain or Logistics','MBA','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Executive MBA','MBA','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Part-time MBA','MBA','United State')");

        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Writing','Arts','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Visual Art','Arts','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Retail and Textile Design','Arts','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Industrial Design','Arts','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Fine Arts','Arts','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Arts Other','Arts','United State')");

            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Economics','Commerce','United State')");

            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Primary Care','Medicine','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Research','Medicine','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Drug and Alchol Abuse','Medicine','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Family Medicine','Medicine','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Geriatrics','Medicine','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Internal Medicine','Medicine','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Pediatrics','Medicine','United State')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Rural Medicine','Medicine','United State')");
            // A plain single quote inside this literal would end the SQL string; the backtick
            // avoids that.
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Women`s Health','Medicine','United State')");

        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Clinical Nurse Leader','Nursing','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Nurse Practitioner-Acute Care','Nursing','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Nurse Practitioner-Primary','Nursing','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Nurse Practitioner-Family','Nursing','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Pediatric-Primary Care','Nursing','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Psychiatric-Mental Health','Nursing','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Nursing Administration','Nursing','United State')");
        database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Nursing Informatics','Nursing','United State')");


        // The flags are written only after every insert above succeeded; an execSQL exception
        // leaves u_category at notset. This block also sets the selected country to United_State.
        SharedPreferences.Editor editor = universityPrefs.edit();
            editor.putString("u_category", "set").apply();
            editor.putString("country", "United_State").apply();
        }
        // A separate flag, so the other-country rows are inserted once whether or not the United
        // State rows were seeded earlier. It adds five Engineering rows each for the United
        // Kingdom, Canada and Australia, 15 in all.
        if (otherCountriesSeed.equals("notset")) {

            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Aeronautical and Manufacturing Engineering','Engineering','United Kingdom')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Electrical and Electronics Engineering','Engineering','United Kingdom')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Mechanical Engineering','Engineering','United Kingdom')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Civil Engineering','Engineering','United Kingdom')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Chemical Engineering','Engineering','United Kingdom')");


            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Aeronautical Engineering','Engineering','Canada')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Mechanical Engineering','Engineering','Canada')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Computer Engineering','Engineering','Canada')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Chemical Engineering','Engineering','Canada')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Electrical Engineering','Engineering','Canada')");


            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Computer Engineering','Engineering','Australia')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Mechanical Engineering','Engineering','Australia')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Chemical Engineering','Engineering','Australia')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Electrical Engineering','Engineering','Australia')");
            database.execSQL("INSERT INTO subdivision_master(sub_division,category,country) VALUES ('Civil Engineering','Engineering','Australia')");

            SharedPreferences.Editor editor = universityPrefs.edit();
            editor.putString("u_category1", "set").apply();


        }

        // Tabs take their titles from the pager. The adapter receives countryNames, so a page
        // position indexes that array.
        final ViewPager pager = (ViewPager) findViewById(R.id.cat_pager);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);
        pagerAdapter = new categoryPagerAdapter(this, countryNames);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        pager.setAdapter(pagerAdapter);
       pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
           @Override
           public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

           }

           @Override
           public void onPageSelected(int position) {
               // Stores the selected country with spaces replaced by underscores. For position 2,
               // "United Kingdom" becomes "United_Kingdom", matching the United_State form the
               // exit paths write.
               universityPrefs.edit().putString("country",countryNames[position].replace(" ","_")).apply();
           }

           @Override
           public void onPageScrollStateChanged(int state) {

           }
       });

        // Six lists, one per queried category; no Nursing list is built, so the Nursing rows are
        // never read here.
        List<String> lawlist = new ArrayList<String>();
        List<String> engineeringlist = new ArrayList<String>();
        List<String> medicinelist = new ArrayList<String>();
        List<String> commercelist = new ArrayList<String>();
        List<String> artslist = new ArrayList<String>();
        List<String> mbalist = new ArrayList<String>();


        // The rows of the first page's country. The do/while reads the first row before checking
        // the cursor. When the query matches nothing, moveToFirst returns false, getString throws,
        // and the catch leaves the list empty.
        Cursor c = database.rawQuery(
                "SELECT * FROM subdivision_master where category ='Law' AND country =?", new String[]{countryNames[0]});
        try {
            c.moveToFirst();
            do {
                lawlist.add(c.getString(c.getColumnIndex("sub_division")));

            } while (c.moveToNext());
        } catch (Exception e) {

        }
        c.close();

        // Same read pattern as the Law query. After a single seeding, this returns the 13 United
        // State Engineering rows.
        Cursor c1 = database.rawQuery(
                "SELECT * FROM subdivision_master where category ='Engineering' AND country =?", new String[]{countryNames[0]});
        try {
            c1.moveToFirst();
            do {
                engineeringlist.add(c1.getString(c1.getColumnIndex("sub_division")));

            } while (c1.moveToNext());
        } catch (Exception e) {

        }
        c1.close();

        // Commerce has one seeded row, Economics, so the do/while body runs once.
        Cursor c2 = database.rawQuery(
                "SELECT * FROM subdivision_master where category ='Commerce' AND country =?", new String[]{countryNames[0]});
        try {
            c2.moveToFirst();
            do {
                commercelist.add(c2.getString(c2.getColumnIndex("sub_division")));

            } while (c2.moveToNext());
        } catch (Exception e) {

        }
        c2.close();


        // After a single seeding, the MBA query yields 12 rows.
        Cursor c3 = database.rawQuery(
                "SELECT * FROM subdivision_master where category ='MBA' AND country =?", new String[]{countryNames[0]});
        try {
            c3.moveToFirst();
            do {
                mbalist.add(c3.getString(c3.getColumnIndex("sub_division")));

            } while (c3.moveToNext());
        } catch (Exception e) {

        }
        c3.close();

        // After a single seeding, the Arts query yields 6 rows.
        Cursor c4 = database.rawQuery(
                "SELECT * FROM subdivision_master where category ='Arts' AND country =?", new String[]{countryNames[0]});
        try {
            c4.moveToFirst();
            do {
                artslist.add(c4.getString(c4.getColumnIndex("sub_division")));

            } while (c4.moveToNext());
        } catch (Exception e) {

        }
        c4.close();
        // None of these queries has an ORDER BY, so each list keeps the order in which SQLite
        // returns the rows.
        Cursor c5 = database.rawQuery(
                "SELECT * FROM subdivision_master where category ='Medicine' AND country =?", new String[]{countryNames[0]});
        try {
            c5.moveToFirst();
            do {
                medicinelist.add(c5.getString(c5.getColumnIndex("sub_division")));

            } while (c5.moveToNext());
        } catch (Exception e) {

        }
        c5.close();

        // Keys come from categoryList, so they use the exact strings of categoryNames. The lists
        // are stored by reference, not copied.
        subjectsByCategory = new HashMap<String, List<String>>();
        for (int k = 0; k < categoryList.size(); k++) {
            if (categoryList.get(k).equals("Engineering")) {
                subjectsByCategory.put(categoryList.get(k), engineeringlist);
            } else if (categoryList.get(k).equals("Law")) {
                subjectsByCategory.put(categoryList.get(k), lawlist);
            } else if (categoryList.get(k).equals("Medicine")) {
                subjectsByCategory.put(categoryList.get(k), medicinelist);
            } else if (categoryList.get(k).equals("Arts")) {
                subjectsByCategory.put(categoryList.get(k), artslist);
            } else if (categoryList.get(k).equals("Commerce")) {
                subjectsByCategory.put(categoryList.get(k), commercelist);
            } else if (categoryList.get(k).equals("MBA")) {
                subjectsByCategory.put(categoryList.get(k), mbalist);
            }
        }
        // Closes the shared static handle once every cursor is closed. Any later use of
        // University_category.database needs a new openOrCreateDatabase, as each onCreate does.
        database.close();

        }
}

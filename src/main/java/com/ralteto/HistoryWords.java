/*
 * Shows one saved history word at a time for the level stored in the "category" preferences, with
 * a swipeable pager over all of that level's words and a second pager over the shown word's
 * examples, and lets the user mark or unmark the word as a favorite. onCreate creates the tables,
 * loads every word and meaning of the level into parallel arrays for the word pager, shows the
 * examples for the starting id and copies the favorite table's words into the "words" preference
 * set. Each swipe on the word pager goes through nextWord or previousWord, which shift currentId
 * by one, count swipes in preferences to show an interstitial on every fourth one, and call
 * loadWord to refresh the examples and the favorite icon. favClick changes the favorite table and
 * rewrites that set so later loadWord calls see the change. Leaving through the toolbar or the
 * back key either shows a loaded interstitial, whose close listener opens History, or goes to
 * History at once.
 */
package com.ralteto;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.ads.interstitial.InterstitialConfig;
import com.appnext.sdk.adapters.admob.ads.AppnextAdMobCustomEventInterstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HistoryWords extends AppCompatActivity {

    /**
     * Page index of the word pager that the page-change listener last handled; a new selection is
     * compared with it to tell a forward swipe from a backward one.
     */
    private int currentPosition;
    SQLiteDatabase database;
    ImageView firstDot;
    ImageView secondDot;
    ImageView thirdDot;
    Cursor positionCursor;
    Cursor wordCursor;
    Cursor historyCursor;
    Toolbar toolbar;
    ImageView favoriteIcon;
    /**
     * Inverted flag: true means the shown word is not a favorite, so the next favClick adds it;
     * false means it is marked, so the next click removes it.
     */
    Boolean isFavorite = true;
    Cursor currentCursor;
    SharedPreferences favoritePrefs;
    ArrayList<String> favoriteWords = new ArrayList<>();
    TextView dateLabel;
    TextView levelLabel;
    /**
     * Chooses the table for every query: "intermediate" reads intHistory, "advance" reads
     * adHistory, and any other value, including the "begining" default, reads begHistory.
     */
    String wordLevel;
    ViewPager examplePager;
    PagerAdapter examplePagerAdapter;
    ViewPager wordPager;
    PagerAdapter wordPagerAdapter;
    /**
     * History id of the shown word. The word pager shows it at page currentId-1, which matches the
     * table only while ids run from 1 without gaps in cursor order.
     */
    int currentId;
    /**
     * Examples of the shown word, split from its hexample column; their count decides whether two
     * or three dots are shown.
     */
    String[] examples;
    /**
     * Parallel to meanings: index i holds the i-th row of the level's table in cursor order, and
     * favClick's removal reads words[currentId-1].
     */
    String[] words;
    String[] meanings;
    private InterstitialAd interstitial;
    private AdListener backListener;
    /**
     * Ads are loaded and shown only when this is "free" or the "pstatus" default used when no
     * status was saved; any other value suppresses them.
     */
    String payStatus;
    Cursor rowCursor;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, which is why the window flags and colour are
        // set only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        setContentView(R.layout.activity_history_words);
        // Any failure in the analytics screen hit is swallowed so that the screen still opens.
        try {
            Tracker mTracker;
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            mTracker = application.getDefaultTracker();
            mTracker.setScreenName("HistoryWords");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {

        }
        TextView pointsText= (TextView)findViewById(R.id.points);
        SharedPreferences pref=getSharedPreferences("PointsCount",MODE_PRIVATE);
        int points=pref.getInt("points",0);
        pointsText.setText(points+"");
        // Both swipe counters are reset on every creation, so the one-ad-in-four cadence of
        // nextWord and previousWord starts again on each visit.
        SharedPreferences hisCount=getSharedPreferences("HisCount",MODE_PRIVATE);
        SharedPreferences.Editor editor =hisCount.edit();
        editor.putInt("hisprecount",0);
        editor.apply();

        SharedPreferences nextCount=getSharedPreferences("HisNextCount",MODE_PRIVATE);
        SharedPreferences.Editor nextEditor =nextCount.edit();
        nextEditor.putInt("hisnextcount",0);
        nextEditor.apply();
        // All three level tables share one shape (id, word, meaning, joined examples, date); the
        // favorite table adds its own key fid and keeps the history id in wId.
        database = openOrCreateDatabase("datab", MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS begHistory(id INTEGER PRIMARY KEY ,hword VARCHAR,hmeaning VARCHAR,hexample VARCHAR,hdate VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS intHistory(id INTEGER PRIMARY KEY ,hword VARCHAR,hmeaning VARCHAR,hexample VARCHAR,hdate VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS adHistory(id INTEGER PRIMARY KEY ,hword VARCHAR,hmeaning VARCHAR,hexample VARCHAR,hdate VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS favorite(fid INTEGER PRIMARY KEY ,wId INTEGER ,fword VARCHAR,fMeaning VARCHAR,fExample VARCHAR,fdate VARCHAR)");
        firstDot = (ImageView) findViewById(R.id.btn1);
        secondDot = (ImageView) findViewById(R.id.btn2);
        thirdDot = (ImageView) findViewById(R.id.btn3);
        dateLabel = (TextView) findViewById(R.id.dateText);
        levelLabel = (TextView) findViewById(R.id.textView2);
        examplePager = (ViewPager) findViewById(R.id.pager);
        wordPager = (ViewPager) findViewById(R.id.pager1);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        favoriteIcon = (ImageView) findViewById(R.id.favorite);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        MobileAds.initialize(getApplicationContext(),"YOUR_ADMOB_APP_ID");
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        SharedPreferences sharedPreferences=getSharedPreferences("com.example.mlapp",0);
        payStatus=sharedPreferences.getString("PAcStatus","pstatus");
        // A paid status skips both the interstitial load and the native ad, so
        // interstitial.isLoaded() stays false and back navigation takes the direct path.
        if(payStatus.equalsIgnoreCase("free")||payStatus.equalsIgnoreCase("pstatus"))
        {
            InterstitialConfig interstitialConfig = new InterstitialConfig();
            interstitialConfig.setButtonColor("#512da8");
            interstitialConfig.setOrientation("automatic");
            interstitialConfig.setSkipText("Skip");
            interstitialConfig.setMute(false); //sets if the video should be muted initially or not
            interstitialConfig.setAutoPlay(true);
            interstitialConfig.setCreativeType("managed");
            // Create the admob request
            Bundle extras = new Bundle();
            extras.putSerializable("AppnextConfiguration", interstitialConfig);
            AdRequest adRequest = new AdRequest.Builder()
                    .addCustomEventExtrasBundle(AppnextAdMobCustomEventInterstitial.class, extras)
                    .build();

            // Load the interstitial
            interstitial.loadAd(adRequest);
            // Two listeners are registered, one for app-install ads and one for content ads;
            // whichever kind loads replaces everything in the placeholder frame with its own
            // inflated view.
            AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID");
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    FrameLayout frameLayout =
                            (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_install_new, null);
                    populateAppInstallAdView(appInstallAd, adView);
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
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build();

            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
        // While this listener is set, closing any interstitial returns to History, including one
        // shown by nextWord. That is why back() sets it again, shows the ad and leaves the
        // navigation to onAdClosed.
        backListener = new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent=new Intent(getApplicationContext(), History.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        };
        interstitial.setAdListener(backListener);
        // The launching intent must carry an extras bundle; getInt returns 0 when the "id" key is
        // absent from it.
        currentId = getIntent().getExtras().getInt("id");
        SharedPreferences lvl = getSharedPreferences("category", MODE_PRIVATE);
        wordLevel = lvl.getString("wordLevel", "begining");

        if(wordLevel.equals("intermediate")){
            wordCursor=database.rawQuery("SELECT * FROM intHistory  "  ,null);
            levelLabel.setText(R.string.medium);
        }
        else if(wordLevel.equals("advance")){
            wordCursor=database.rawQuery("SELECT * FROM adHistory "  ,null);
            levelLabel.setText(R.string.hard);
        }
        else{
            levelLabel.setText(R.string.easy);
            wordCursor=database.rawQuery("SELECT * FROM begHistory "  ,null);
        }
        // The arrays are sized from the row count first. On an empty table getString at position
        // -1 throws, the exception is caught, and both arrays stay at length 0.
        try{
            words=new String[wordCursor.getCount()];
            meanings=new String[wordCursor.getCount()];
            int i=0;
            wordCursor.moveToFirst();
            do{
                String word=wordCursor.getString(wordCursor.getColumnIndex("hword"));
                String meaning=wordCursor.getString(wordCursor.getColumnIndex("hmeaning"));
                words[i]=word;
                meanings[i]=meaning;
                i+=1;
            }while (wordCursor.moveToNext());
            wordCursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        wordPagerAdapter = new ViewPagerAdapter1(this, words,meanings);
        wordPager.setAdapter(wordPagerAdapter);
        // Page index is id minus one, so id 3 opens on page 2.
        wordPager.setCurrentItem(currentId-1);
        if(wordLevel.equals("intermediate")){
            // Only rows with id up to currentId are selected, so with contiguous ids from 1 the
            // row at position currentId-1 is the last one and is the shown word; for id 3 the
            // cursor holds ids 1, 2, 3 and position 2 is id 3.
            positionCursor=database.rawQuery("SELECT * FROM intHistory WHERE id<='"+currentId+"'"  ,null);
        }
        else if(wordLevel.equals("advance")){
            positionCursor=database.rawQuery("SELECT * FROM adHistory WHERE id<='"+currentId+"'"  ,null);
        }
        else {
            positionCursor=database.rawQuery("SELECT * FROM begHistory WHERE id<='"+currentId+"'"  ,null);
        }
        try {
            positionCursor.moveToPosition(currentId-1);
            // the examples of a word are stored joined by "**"
            String element = positionCursor.getString(positionCursor.getColumnIndex("hexample"));
            // A value "a**b**c" gives three examples, and a value without "**" gives one.
            examples = element.split("\\*\\*");
        } catch (Exception e) {
            e.printStackTrace();
        }
        positionCursor.close();
        if (examples.length != 0) {
            examplePagerAdapter = new ViewPagerAdapter(this, examples);
            examplePager.setAdapter(examplePagerAdapter);
            examplePager.setCurrentItem(0);
            // The third dot is shown only for exactly three examples; any other count shows two
            // dots and hides the third.
            if (examples.length == 3) {
                firstDot.setImageResource(R.drawable.holo_circle);
                secondDot.setImageResource(R.drawable.holo_circle);
                thirdDot.setVisibility(View.VISIBLE);
            }
            else {
                firstDot.setImageResource(R.drawable.holo_circle);
                secondDot.setImageResource(R.drawable.holo_circle);
                thirdDot.setVisibility(View.GONE);
            }
            // The example pager was just set to page 0, so the first dot is filled to match it.
            fillFirstDot();
            examplePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // All dots are cleared before fillDot fills the selected one, so only one is
                    // ever filled.
                    firstDot.setImageResource(R.drawable.holo_circle);
                    secondDot.setImageResource(R.drawable.holo_circle);
                    thirdDot.setImageResource(R.drawable.holo_circle);
                    fillDot(position);
                }
            });
        }
        // Seeds the page tracking with the starting page so the first swipe compares against the
        // page actually shown.
        currentPosition=currentId-1;
        wordPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page selection moves currentId by exactly one step in the swipe direction,
                // through nextWord or previousWord, and then currentPosition is set to the
                // new page. currentId and the page index stay one apart (page 4 shows id 5) only
                // while every selection is to a neighbouring page.
                if(currentPosition<position){currentPosition=currentPosition+1;    nextWord();currentPosition=position;}
                else{currentPosition=currentPosition-1;previousWord();currentPosition=position;}
                // loadWord has just set a fresh example adapter, which starts on page 0, so the
                // first dot is filled to match.
                if (examples.length == 3) {
                    firstDot.setImageResource(R.drawable.fill_circle);
                    secondDot.setImageResource(R.drawable.holo_circle);
                    thirdDot.setImageResource(R.drawable.holo_circle);
                    thirdDot.setVisibility(View.VISIBLE);
                } else {
                    firstDot.setImageResource(R.drawable.fill_circle);
                    secondDot.setImageResource(R.drawable.holo_circle);
                    thirdDot.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // An empty favorite table makes getString throw at position -1; the exception is caught
        // and an empty set is still written below.
        Cursor cursor = database.rawQuery("SELECT * FROM favorite ", null);
        try {
            cursor.moveToFirst();
            do {
                String word = cursor.getString(cursor.getColumnIndex("fword"));
                favoriteWords.add(word);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        favoritePrefs = getSharedPreferences("favorite", MODE_PRIVATE);
        SharedPreferences.Editor fedit = favoritePrefs.edit();
        Set<String> set = new HashSet<String>();
        set.addAll(favoriteWords);
        // The "words" set mirrors the fword column of the favorite table. loadWord and the
        // initial icon check read this set, not the table.
        fedit.putStringSet("words", set);
        fedit.apply();
        try{
            if(wordLevel.equals("intermediate")){
                // The shown word is read by id here, while favClick reads it by cursor position;
                // both give the same row only while ids are contiguous from 1.
                currentCursor= database.rawQuery("SELECT * FROM intHistory WHERE id = '"+currentId+"'",null);
            }
            else if(wordLevel.equals("advance")){
                currentCursor= database.rawQuery("SELECT * FROM adHistory WHERE id = '"+currentId+"'",null);
            }
            else {
                currentCursor= database.rawQuery("SELECT * FROM begHistory WHERE id = '"+currentId+"'",null);
            }

            currentCursor.moveToFirst();
            String shownWord=currentCursor.getString(currentCursor.getColumnIndex("hword"));
            currentCursor.close();

            // The set was written a few lines above, so it is present here. In loadWord a
            // missing set makes the ArrayList copy throw, and that is caught there.
            Set<String> favorite = favoritePrefs.getStringSet("words", null);
            List<String> list=new ArrayList<String>(favorite);
            if(list.contains(shownWord)) {
                favoriteIcon.setImageResource(R.mipmap.ic_fill_fav);
                favoriteIcon.setColorFilter(getResources().getColor(R.color.red1));
                // False means the word is already marked, so the next favClick takes the removal
                // branch.
                isFavorite = false;
            }
            else {
                favoriteIcon.setImageResource(R.drawable.ic_favorite);
                favoriteIcon.setColorFilter(getResources().getColor(R.color.black));
                isFavorite = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each asset view is first registered with the ad view by its layout id and then filled from
     * the ad; setNativeAd comes last, after every asset view has been assigned.
     */
    private void populateAppInstallAdView(NativeAppInstallAd appInstallAd,
                                          NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
        ((ImageView) adView.getIconView())
                .setImageDrawable(appInstallAd.getIcon().getDrawable());

        // INVISIBLE rather than GONE keeps the store label's space, so the layout does not shift
        // when an ad has no store.
        if (appInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(appInstallAd.getStore());
        }

        // A null rating hides the stars; otherwise the Double rating is converted to the float
        // RatingBar takes before the bar is shown.
        if (appInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(appInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }



        adView.setNativeAd(appInstallAd);
    }

    /**
     * Binds the headline, image, call-to-action and advertiser views and fills them from the
     * content ad, then registers the ad with the view.
     */
    private void populateContentAdView(NativeContentAd contentAd,
                                       NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action1));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(contentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(contentAd.getAdvertiser());

        List<NativeAd.Image> images = contentAd.getImages();

        // Only the first image of the ad is shown; with no images the image view keeps whatever
        // the layout gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        adView.setNativeAd(contentAd);
    }
    /**
     * With a loaded ad and a free status, navigation is left to backListener's onAdClosed; setting
     * that listener again here replaces one that previousWord may have installed. With a loaded ad
     * and any other status neither branch navigates.
     */
    public void back(){
        if(interstitial.isLoaded()) {
            if(payStatus.equalsIgnoreCase("free")||payStatus.equalsIgnoreCase("pstatus")) {
                interstitial.setAdListener(backListener);
                interstitial.show();

            }
        }
        else{
            // Only the direct path writes the "refreshfromactivity" markers into the "tentimes"
            // and "com.ralteto.coeffy" preference files before opening History.
            SharedPreferences tenTimesPrefs = getSharedPreferences("tentimes", MODE_PRIVATE);
            SharedPreferences.Editor editor = tenTimesPrefs.edit();
            editor.putString("tenRefreshedfrom", "refreshfromactivity");
            editor.apply();
            SharedPreferences refreshPrefs = getSharedPreferences("com.ralteto.coeffy", Context.MODE_PRIVATE);
            SharedPreferences.Editor refreshEditor = refreshPrefs.edit();
            refreshEditor.putString("Refreshedfrom", "refreshfromactivity");
            refreshEditor.apply();
            Intent intent=new Intent(this, History.class);
            // CLEAR_TOP brings an existing History on the back stack forward and finishes the
            // activities above it, and finish() removes this screen as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
    /**
     * Shows the interstitial with whichever listener is current at that moment, so closing it may
     * either return to History or load a new ad.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            if(payStatus.equalsIgnoreCase("free")||payStatus.equalsIgnoreCase("pstatus")) {
                interstitial.show();

            }
        }
    }
    /**
     * The add branch copies the shown row into the favorite table and rebuilds the preference set
     * from the whole table; the remove branch deletes by word text and rebuilds the set from the
     * in-memory list.
     */
    public void favClick(View view){
        if(isFavorite){
            favoriteIcon.setImageResource(R.mipmap.ic_fill_fav);
            favoriteIcon.setColorFilter(getResources().getColor(R.color.red1));
            if(wordLevel.equals("intermediate")){
                historyCursor = database.rawQuery("SELECT * FROM intHistory "  ,null);
            }
            else if(wordLevel.equals("advance")){
                historyCursor = database.rawQuery("SELECT * FROM adHistory "  ,null);
            }
            else {
                historyCursor = database.rawQuery("SELECT * FROM begHistory "  ,null);
            }
            // The row is picked by cursor position currentId-1 over the whole level table, so id 5
            // reads the fifth row.
            historyCursor.moveToPosition(currentId-1);
             String favWord= historyCursor.getString(historyCursor.getColumnIndex("hword"));
            String meaning= historyCursor.getString(historyCursor.getColumnIndex("hmeaning"));
            String example= historyCursor.getString(historyCursor.getColumnIndex("hexample"));
            String date= historyCursor.getString(historyCursor.getColumnIndex("hdate"));
            // The history id is kept as wId beside the copied text, meaning, examples and date.
            int wordId= historyCursor.getInt(historyCursor.getColumnIndex("id"));
            insertFavorite(favWord,meaning,example,date,wordId);

            // The list is cleared and refilled from the table, so it includes the row just
            // inserted and every favorite saved from other levels.
            favoriteWords.clear();
            try {
                Cursor cursor = database.rawQuery("SELECT * FROM favorite ", null);
                cursor.moveToFirst();
                do {
                    String word = cursor.getString(cursor.getColumnIndex("fword"));
                    favoriteWords.add(word);
                } while (cursor.moveToNext());
                favoritePrefs = getSharedPreferences("favorite", MODE_PRIVATE);
                SharedPreferences.Editor fedit = favoritePrefs.edit();
                Set<String> set = new HashSet<String>();
                set.addAll(favoriteWords);
                fedit.putStringSet("words", set);
                // commit writes the set synchronously, before the toast and the flag change.
                fedit.commit();
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            historyCursor.close();
            Toast.makeText(getApplicationContext(), R.string.mark_favorite, Toast.LENGTH_SHORT).show();
            isFavorite=false;
        }
        else{
            favoriteIcon.setImageResource(R.drawable.ic_favorite);
            favoriteIcon.setColorFilter(getResources().getColor(R.color.black));
                // Removal is keyed by the shown word's text, as the mark is: its wId can be the
                // history id of another level's favorite. The in-memory list is then updated too.
                Cursor cursor = database.rawQuery("SELECT * FROM favorite WHERE fword = ?",new String[]{words[currentId-1]});
                // This branch runs only while isFavorite is false, which onCreate, loadWord and
                // the add branch set only when the word is marked; the lookup expects a row with
                // that word.
                cursor.moveToFirst();
            String editedWord=cursor.getString(cursor.getColumnIndex("fword"));
            cursor.close();
            // Every row with this word text is deleted, so duplicate favorites of the same word go
            // together.
            database.execSQL("DELETE  FROM favorite WHERE fword = ?",new Object[]{editedWord});
                favoriteWords.remove(editedWord);
                favoritePrefs = getSharedPreferences("favorite", MODE_PRIVATE);
                SharedPreferences.Editor fedit = favoritePrefs.edit();
                Set<String> set = new HashSet<String>();
                set.addAll(favoriteWords);
                fedit.putStringSet("words", set);
                fedit.commit();
                isFavorite=true;
        }
    }

    /**
     * Reads the row by id, rebuilds the example pager from its joined examples and sets the
     * favorite icon and flag from the preference set. If no row has that id, getString throws, the
     * outer catch takes it, and the examples and icon keep their previous values.
     */
    public void loadWord(int currentId) {
        try {
            if(wordLevel.equals("intermediate")){
                rowCursor= database.rawQuery("SELECT * FROM intHistory WHERE id = '"+currentId+"'",null);
            }
            else if(wordLevel.equals("advance")){
                rowCursor= database.rawQuery("SELECT * FROM adHistory WHERE id = '"+currentId+"'",null);
            }
            else {
                rowCursor= database.rawQuery("SELECT * FROM begHistory WHERE id = '"+currentId+"'",null);
            }
            rowCursor.moveToFirst();
            String element = rowCursor.getString(rowCursor.getColumnIndex("hexample"));
            examples = element.split("\\*\\*");
            if (examples.length != 0) {
                examplePagerAdapter = new ViewPagerAdapter(this, examples);
                // A new adapter starts the example pager on page 0, which the word pager's
                // listener relies on when it fills the first dot.
                examplePager.setAdapter(examplePagerAdapter);
            }

            try{
                String word=rowCursor.getString(rowCursor.getColumnIndex("hword"));
                favoritePrefs = getSharedPreferences("favorite", MODE_PRIVATE);
                Set<String> favorite = favoritePrefs.getStringSet("words", null);
                List<String> list=new ArrayList<>(favorite);
                if(list.contains(word)) {
                    favoriteIcon.setImageResource(R.mipmap.ic_fill_fav);
                    favoriteIcon.setColorFilter(getResources().getColor(R.color.red1));
                    // Removing from the local copy leaves the stored set unchanged.
                    list.remove(word);
                    isFavorite = false;
                }
                else {
                    favoriteIcon.setImageResource(R.drawable.ic_favorite);
                    favoriteIcon.setColorFilter(getResources().getColor(R.color.black));
                    isFavorite = true;
                }
                rowCursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Positions 0 to 2 fill the matching dot; any other position fills none, leaving all dots
     * hollow after the listener clears them.
     */
    private void fillDot(int position) {
        switch (position) {
            case 0:
                firstDot.setImageResource(R.drawable.fill_circle);
                break;
            case 1:
                secondDot.setImageResource(R.drawable.fill_circle);
                break;
            case 2:
                thirdDot.setImageResource(R.drawable.fill_circle);
                break;
        }
    }

    /**
     * Called once in onCreate because the example pager starts on page 0 and its listener fires
     * only on later page changes.
     */
    private void fillFirstDot() {
        firstDot.setImageResource(R.drawable.fill_circle);
    }
    /**
     * fid is an INTEGER PRIMARY KEY, so SQLite assigns it. The returned row id is -1 when the
     * insert fails.
     */
    public long insertFavorite(String name, String meaning, String example , String date, int id)
    {
        ContentValues myValues = new ContentValues();
        myValues.put("fword", name);
        myValues.put("fMeaning", meaning);
        myValues.put("fExample", example);
        myValues.put("fdate",date);
        myValues.put("wId",id);
        return database.insert("favorite", null, myValues);
    }
    /**
     * The counter goes 0→1→2→3 on the first three forward swipes; the fourth finds 3, shows the
     * interstitial if one is loaded and the status is free, and resets to 0, so the eighth swipe
     * shows the next one.
     */
    public void nextWord() {
        SharedPreferences sharedPreferences = getSharedPreferences("HisNextCount", MODE_PRIVATE);
        int hisnextcount = sharedPreferences.getInt("hisnextcount", 0);
        // Values above 3 are never written by this code, so these two branches cover every stored
        // count.
        if (hisnextcount < 3) {
            hisnextcount++;
            SharedPreferences hisCount = getSharedPreferences("HisNextCount", MODE_PRIVATE);
            SharedPreferences.Editor editor = hisCount.edit();
            editor.putInt("hisnextcount", hisnextcount);
            editor.apply();
        } else if (hisnextcount == 3) {
            if (interstitial.isLoaded()) {
                if (payStatus.equalsIgnoreCase("free") || payStatus.equalsIgnoreCase("pstatus")) {
                    interstitial.show();
                }
            }
            SharedPreferences hisCount = getSharedPreferences("HisNextCount", MODE_PRIVATE);
            SharedPreferences.Editor editor = hisCount.edit();
            hisnextcount = 0;
            editor.putInt("hisnextcount", hisnextcount);
            editor.apply();
        }
        // currentId is moved first so that loadWord loads the row with the new id.
        currentId++;
        loadWord(currentId);
    }
    /**
     * Repeats back()'s logic and never calls super, so the system back key never finishes the
     * screen directly; it either waits for the ad to close or opens History itself.
     */
    @Override
    public void onBackPressed() {
        if(interstitial.isLoaded()) {
            if(payStatus.equalsIgnoreCase("free")||payStatus.equalsIgnoreCase("pstatus")) {
                interstitial.setAdListener(backListener);
                interstitial.show();

            }
        }
        else{
            SharedPreferences tenTimesPrefs = getSharedPreferences("tentimes", MODE_PRIVATE);
            SharedPreferences.Editor editor = tenTimesPrefs.edit();
            editor.putString("tenRefreshedfrom", "refreshfromactivity");
            editor.apply();
            SharedPreferences refreshPrefs = getSharedPreferences("com.ralteto.coeffy", Context.MODE_PRIVATE);
            SharedPreferences.Editor refreshEditor = refreshPrefs.edit();
            refreshEditor.putString("Refreshedfrom", "refreshfromactivity");
            refreshEditor.apply();
            Intent intent=new Intent(this, History.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history_words, menu);
        // The settings item is hidden after inflating; onOptionsItemSelected still handles it by
        // opening History without CLEAR_TOP and finishing this screen.
        menu.findItem(R.id.action_settings).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent intent=new Intent(this, History.class);
            startActivity(intent);
            finish();
            return true;
        }
        // Other items, including the toolbar's home item, go to the default handling; the
        // toolbar's back arrow is routed through its own click listener to back().
        return super.onOptionsItemSelected(item);
    }
    public void previousWord(){
        SharedPreferences sharedPreferences = getSharedPreferences("HisCount", MODE_PRIVATE);
        int hisprecount = sharedPreferences.getInt("hisprecount", 0);
        // Backward swipes follow the same four-step cadence as nextWord, kept in its own
        // counter and preferences file.
        if (hisprecount < 3) {
            // A fresh editor on the same "HisCount" file stores the incremented count.
            hisprecount++;
            SharedPreferences hisCount = getSharedPreferences("HisCount", MODE_PRIVATE);
            SharedPreferences.Editor editor = hisCount.edit();
            editor.putInt("hisprecount", hisprecount);
            editor.apply();
        } else if (hisprecount == 3) {
            if (interstitial.isLoaded()) {
                if (payStatus.equalsIgnoreCase("free") || payStatus.equalsIgnoreCase("pstatus")) {
                    interstitial.show();
                }
            }
            // This replaces the listener set in onCreate until back() or onBackPressed sets it
            // again: closing an ad shown on a swipe reloads a new one instead of returning to History.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if(payStatus.equalsIgnoreCase("free")||payStatus.equalsIgnoreCase("pstatus")){
                        // Builds the same interstitial request as onCreate, so the next fourth
                        // swipe in either direction can find an ad loaded again.
                        InterstitialConfig interstitialConfig = new InterstitialConfig();
                        interstitialConfig.setButtonColor("#512da8");
                        interstitialConfig.setOrientation("automatic");
                        interstitialConfig.setSkipText("Skip");
                        interstitialConfig.setMute(false); //sets if the video should be muted initially or not
                        interstitialConfig.setAutoPlay(true);
                        interstitialConfig.setCreativeType("managed");
                        // Create the admob request
                        Bundle extras = new Bundle();
                        extras.putSerializable("AppnextConfiguration", interstitialConfig);
                        AdRequest adRequest = new AdRequest.Builder()
                                .addCustomEventExtrasBundle(AppnextAdMobCustomEventInterstitial.class, extras)
                                .build();

                        interstitial.loadAd(adRequest);}
                }
            });
            SharedPreferences hisCount = getSharedPreferences("HisCount", MODE_PRIVATE);
            SharedPreferences.Editor editor = hisCount.edit();
            hisprecount = 0;
            editor.putInt("hisprecount", hisprecount);
            editor.apply();
        }
        // currentId is moved first so that loadWord loads the row with the new id.
        currentId--;
        loadWord(currentId);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The word pager's last speech engine and the database are released with the screen.
        TextToSpeech speech = ((ViewPagerAdapter1) wordPagerAdapter).textToSpeech;
        // The adapter may not have created a speech engine yet, so shutdown is called only when
        // one exists.
        if (speech != null) {
            speech.shutdown();
        }
        // Closing the database here ends the connection shared by every query and insert in this
        // activity.
        database.close();
    }
}

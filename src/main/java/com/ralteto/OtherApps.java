/*
 * Shows a list of other apps, each opening its store page when tapped, along with the saved points
 * count. When the stored purchase status is "free" or missing, it loads a native ad into a
 * placeholder, which may be either an app-install or a content format. Back navigation writes
 * refresh markers into two preference files and returns to MainActivity with the activities above
 * it cleared.
 */
package com.ralteto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class OtherApps extends AppCompatActivity {

    private InterstitialAd interstitial;
    private Runnable delayRunnable;
    /**
     * Icon order must match appTitles, the apps string array and the index-to-link mapping in the
     * item click listener, because the adapter receives them as parallel arrays.
     */
    int appIcons[] = {R.drawable.ilocate,
            R.drawable.plt,
            R.drawable.daily,
            R.drawable.ifm,
            R.drawable.applock};
    String appNames[], appTitles[];
    Context context;
    /**
     * Used as the name of a private preferences file, not as a package lookup.
     */
    String coeffyPackage = "com.ralteto.coeffy";
    /**
     * Read from the "com.example.mlapp" preferences; the default "pstatus" stands for no stored
     * status and is treated like "free".
     */
    String purchaseStatus;

    /**
     * Binds each asset view to the layout before filling it, then hands the ad to the view. The
     * store and star rating are optional, so each is hidden when the ad has no value for it.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon()
                .getDrawable());

        // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift between
        // ads with and without a store.
        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Called after the asset views are registered and filled, so the ad view knows which child
        // views belong to which assets.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Same binding pattern for the content format. Only the first image is shown, and with an
     * empty image list the image view keeps whatever the layout gives it.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action1));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Toolbar back action. It writes the refresh markers to both preference files, returns to an
     * existing MainActivity by clearing what sits above it, then finishes this activity and
     * applies a left-to-right slide.
     */
    public void back() {
        getSharedPreferences(coeffyPackage, MODE_PRIVATE)
                .edit()
                .putString("Refreshedfrom", "refreshfromactivity")
                .apply();
        getSharedPreferences("tentimes", MODE_PRIVATE)
                .edit()
                .putString("tenRefreshedfrom", "refreshfromactivity")
                .apply();
        Intent i = new Intent(OtherApps.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    /**
     * Same marker writes and return to MainActivity as back(), without the custom animation. super
     * is not called, so leaving always goes through this explicit navigation.
     */
    @Override
    public void onBackPressed() {
        getSharedPreferences(coeffyPackage, MODE_PRIVATE)
                .edit()
                .putString("Refreshedfrom", "refreshfromactivity")
                .apply();
        getSharedPreferences("tentimes", MODE_PRIVATE)
                .edit()
                .putString("tenRefreshedfrom", "refreshfromactivity")
                .apply();
        Intent i = new Intent(OtherApps.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Builds the toolbar, the points label, the optional native ad and the app list, in that
     * order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        TextView points = (TextView) findViewById(R.id.points);
        SharedPreferences pointsPrefs = getSharedPreferences("PointsCount", MODE_PRIVATE);
        // The int is concatenated into a String because setText(int) would treat the number as a
        // resource id; a missing count shows "0".
        points.setText("" + pointsPrefs.getInt("points", 0));

        // Titles use the same five-entry order as appIcons.
        appTitles = new String[]{getString(R.string.ilocate), getString(R.string.plt),
                getString(R.string.daily), getString(R.string.ifocus), getString(R.string.applock)};

        purchaseStatus = getSharedPreferences("com.example.mlapp", 0).getString("PAcStatus", "pstatus");
        // Ads load only when the status is "free" or absent; any other stored value, compared
        // ignoring case, skips the ad block.
        if (purchaseStatus.equalsIgnoreCase("free") || purchaseStatus.equalsIgnoreCase("pstatus")) {
            AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                    // Show the app install ad.
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_install_new, null);
                    populateAppInstallAdView(nativeAppInstallAd, adView);
                    // Clearing the placeholder first means only the most recently loaded ad is
                    // shown, whichever format arrives.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);

                }
            });
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.ad_content_new, null);
                    populateContentAdView(nativeContentAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });

            // Load failures are ignored, so the placeholder keeps its current content.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build();
            // Registers a test device id, so requests from that device receive test ads.
            AdRequest adRequest = new AdRequest.Builder().
                    addTestDevice("37F12B5C6A9A36101A2983DD7565582D").
                    build();
            adLoader.loadAd(adRequest);
        }
        // Names come from the apps string array and must hold at least as many entries as there
        // are icons and titles.
        appNames = this.getResources().getStringArray(R.array.apps);
        ListView listView = (ListView) findViewById(R.id.listView1);

        otherapplist adapter = new otherapplist(OtherApps.this, appNames, appTitles, appIcons);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
                // Positions 0 to 3 each open their own store page. The else branch covers position
                // 4 and any higher index, so extra list rows would all open the last link.
                if (i == 0) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ilocatemobile.track")));
                } else if (i == 1) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.phonelocationtracker.track")));
                } else if (i == 2) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dailytask.set")));
                } else if (i == 3) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ifocusmode.applock.stayfocused")));
                } else {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ifocusmode.applock")));
                }
            }
        });
    }

    /**
     * Handles the action bar home item. It writes only the coeffy marker here, then finish() and
     * onBackPressed() run, and the latter writes both markers and starts MainActivity. Returning
     * true consumes the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getSharedPreferences(coeffyPackage, MODE_PRIVATE)
                    .edit()
                    .putString("Refreshedfrom", "refreshfromactivity")
                    .apply();
            finish();
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

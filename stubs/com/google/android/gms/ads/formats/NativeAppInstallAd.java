package com.google.android.gms.ads.formats;

/**
 * Stand-in for the mobile ads SDK's app-install native ad: the assets the app binds and the
 * listener it registers. With no ad server none is ever delivered.
 */
public abstract class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public abstract CharSequence getHeadline();

    public abstract CharSequence getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract CharSequence getStore();

    public abstract Double getStarRating();
}

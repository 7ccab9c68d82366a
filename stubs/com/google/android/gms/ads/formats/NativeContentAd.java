package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * Stand-in for the mobile ads SDK's content native ad: the assets the app binds and the
 * listener it registers. With no ad server none is ever delivered.
 */
public abstract class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public abstract CharSequence getHeadline();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getAdvertiser();

    public abstract List<NativeAd.Image> getImages();
}

package com.appnext.sdk.adapters.admob.ads;

/**
 * Stand-in for the interstitial ad network's mediation adapter. The app only uses the class as
 * the key of its ad request's custom-event extras; with no ad server no adapter ever runs.
 */
public class AppnextAdMobCustomEventInterstitial {
}

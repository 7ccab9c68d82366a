/*
 * Binds a RecyclerView item, whose root must be a NativeAppInstallAdView, by registering its
 * headline, call-to-action, icon, star rating and store child views with the ad view once, when
 * the holder is built.
 */
package com.ralteto;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class NativeAppInstallAdViewHolder extends RecyclerView.ViewHolder {
    NativeAppInstallAdViewHolder (View view) {
        super(view);
        // The cast throws if the item layout's root is not a NativeAppInstallAdView.
        NativeAppInstallAdView adView = (NativeAppInstallAdView) view;
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
    }
}

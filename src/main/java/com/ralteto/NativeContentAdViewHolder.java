/*
 * Binds a RecyclerView item, whose root must be a NativeContentAdView, by registering its
 * headline, image, call-to-action and advertiser child views with the ad view when the holder is
 * built.
 */
package com.ralteto;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.NativeContentAdView;

class NativeContentAdViewHolder extends RecyclerView.ViewHolder {
    NativeContentAdViewHolder(View view) {
        super(view);
        // The cast throws if the item layout's root is not a NativeContentAdView.
        NativeContentAdView adView = (NativeContentAdView) view;
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action1));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
    }
}

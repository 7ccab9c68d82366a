package com.appnext.ads.interstitial;

import java.io.Serializable;

/**
 * Stand-in for the interstitial ad network's settings object. The app fills it and passes it in
 * the ad request's custom-event extras; with no ad server nothing reads it.
 */
public class InterstitialConfig implements Serializable {

    private String buttonColor;
    private String orientation;
    private String skipText;
    private boolean mute;
    private boolean autoPlay;
    private String creativeType;

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setSkipText(String skipText) {
        this.skipText = skipText;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }
}

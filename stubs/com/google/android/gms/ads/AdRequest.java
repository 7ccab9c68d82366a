package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the mobile ads SDK's ad request. There is no ad server to read what the app puts
 * into it, so the builder takes the app's calls and keeps nothing.
 */
public class AdRequest {

    /** The error code a load reports when no ad is served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addCustomEventExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

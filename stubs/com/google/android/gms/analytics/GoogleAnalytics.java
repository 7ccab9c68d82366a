package com.google.android.gms.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the analytics SDK's entry point. It makes Trackers that keep their hits on the
 * device, all with this device's client id: a random UUID made on first use and kept in the
 * shared preferences file "analytics_stand_in".
 */
public class GoogleAnalytics {

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /**
     * Holds nothing beyond the application context, so each call may make a new one.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context.getApplicationContext());
    }

    public Tracker newTracker(String trackingId) {
        SharedPreferences prefs = context.getSharedPreferences("analytics_stand_in", Context.MODE_PRIVATE);
        String clientId = prefs.getString("clientId", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            prefs.edit().putString("clientId", clientId).commit();
        }
        return new Tracker(trackingId, clientId);
    }
}

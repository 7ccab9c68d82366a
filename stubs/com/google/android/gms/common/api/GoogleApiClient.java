package com.google.android.gms.common.api;

/**
 * Stand-in for the play services API client. The app only declares a field of this type and
 * never connects one.
 */
public abstract class GoogleApiClient {
}

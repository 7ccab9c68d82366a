package com.appnext.base.utils;

import android.content.Context;

/**
 * Holds the context the library's user hands it, for parts of the library that are reached
 * without one (DatabaseManager.getInstance() before any init). Hand it the application context.
 */
public class ContextProvider {

    private static Context context;

    public static void setContext(Context context) {
        ContextProvider.context = context;
    }

    public static Context getContext() {
        return context;
    }
}

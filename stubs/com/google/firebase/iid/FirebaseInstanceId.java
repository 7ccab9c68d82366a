package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push SDK's instance id. There is no push server: the token is a random UUID
 * made once and kept in the shared preferences file "instance_id_stand_in". getInstance() has no
 * context, so FirebaseInstanceIdService hands it the application context when it starts; until
 * then getToken() returns null, as when no token has been made yet.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private Context context;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    synchronized void setContext(Context context) {
        this.context = context;
    }

    public synchronized String getToken() {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("instance_id_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}

// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (needs Google Play services and Google's servers):
// the token is a random UUID issued once per install and kept in the app's preferences; topics are only logged.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        SharedPreferences pref = ActivityThread.currentApplication().getSharedPreferences("fcm_stub", Context.MODE_PRIVATE);
        String token = pref.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            pref.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        Log.d("FirebaseMessaging", "subscribeToTopic " + topic);
        return Tasks.forResult(null);
    }
}

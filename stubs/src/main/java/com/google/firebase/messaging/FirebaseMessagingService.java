// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (delivery needs Google Play services):
// a plain Service; a message is handed in by calling onMessageReceived(new RemoteMessage(bundle)) off the main thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}

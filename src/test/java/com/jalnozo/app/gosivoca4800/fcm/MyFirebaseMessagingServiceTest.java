/*
 * Robolectric test of how MyFirebaseMessagingService handles incoming pushes, observed through the
 * count on the shadow NotificationManager. The test toggles the app's push and ad consent
 * preferences through DatabaseManager and delivers the same bundle through receive each time. It
 * expects a notification only when both consents are on. That notification must carry the title,
 * the body as summary text, a picture loaded from the gosi.server address, and the routeName as
 * the data of its tap Intent. TestServer starts when the class loads, before any test runs.
 */
package com.jalnozo.app.gosivoca4800.fcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.jalnozo.app.gosivoca4800.TestServer;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    static { TestServer.start(); }

    @Test
    public void pushShowsOneNotificationOnlyWithPushAndAdConsent() throws Exception {
        DatabaseManager app = DatabaseManager.getGlobalApplicationContext();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle push = new Bundle();
        // gcm.n.title and gcm.n.body are the keys RemoteMessage uses for a message's notification
        // part.
        push.putString("gcm.n.title", "오늘의 단어");
        push.putString("gcm.n.body", "10일차 단어를 복습하세요");
        push.putString("gcm.n.image", System.getProperty("gosi.server") + "/push.png");
        push.putString("routeName", "https://m.exampleacademy-kr.example/app/event.php");

        app.pref_Save_Push(true);
        app.pref_Save_Adv(false);
        // Push on with ads off, then push off with ads on: neither combination may show anything.
        receive(service, push);
        app.pref_Save_Push(false);
        app.pref_Save_Adv(true);
        receive(service, push);
        assertEquals(0, shadowOf(nm).size());

        app.pref_Save_Push(true);
        receive(service, push);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("오늘의 단어", n.extras.getString(Notification.EXTRA_TITLE));
        // The body is expected as summary text, the caption of a big-picture notification, and the
        // picture must be present.
        assertEquals("10일차 단어를 복습하세요", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertNotNull((Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("https://m.exampleacademy-kr.example/app/event.php", shadowOf(n.contentIntent).getSavedIntent().getDataString());

        // a data-only message shows nothing
        push.remove("gcm.n.title");
        push.remove("gcm.n.body");
        service.onMessageReceived(new RemoteMessage(push));
        // The count stays at 1, so a message with only data adds no notification.
        assertEquals(1, shadowOf(nm).size());
    }

    /** Hands the message to the service off the main thread, as the push service does. */
    static void receive(MyFirebaseMessagingService service, Bundle push) throws InterruptedException {
        Thread t = new Thread(() -> service.onMessageReceived(new RemoteMessage(push)));
        t.start();
        // join waits at most 10 seconds; if the message is still being handled after that, the
        // count check runs anyway.
        t.join(10000);
    }
}

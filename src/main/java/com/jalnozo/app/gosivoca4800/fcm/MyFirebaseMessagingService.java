/*
 * Receives Firebase Cloud Messaging messages and, when two stored preferences allow it, turns a
 * message's notification part into a system notification. onMessageReceived checks the preferences
 * through the DatabaseManager application, then notiAlarm builds the notification. It registers a
 * channel on Android 8.0 and later, attaches a view intent when the data key routeName holds a
 * URI, and switches to a big-picture style when the notification carries an image URL. The
 * NotificationManager and builder are kept in fields and rebuilt for every message.
 */
package com.jalnozo.app.gosivoca4800.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalnozo.app.gosivoca4800.MainMenuActivity_1;
import com.jalnozo.app.gosivoca4800.PushWakeLock;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.log.LogUtil;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private DatabaseManager mApplication;
    NotificationCompat.Builder builder = null;
    NotificationManager manager;
    /**
     * Every notification from notiAlarm is posted under this one id, so a new message replaces the
     * one still showing instead of stacking beside it.
     */
    final int NOTI_ID = 202;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.e(TAG, "-----------메시지 수신------------------------------");
        // The cast requires the app's Application class to be DatabaseManager; any other class
        // makes this line throw ClassCastException.
        mApplication = (DatabaseManager)getApplicationContext();

        boolean loadPushData = mApplication.pref_Load_Push();
        boolean loadAdvData = mApplication.pref_Load_Adv();


        // Both preferences must be true, and the message must carry a notification part. Otherwise
        // the message is dropped and nothing is shown.
        if ( loadPushData && loadAdvData && remoteMessage.getNotification() != null ) {
            LogUtil.e(TAG, "-----------notiAlarm------------------------------");
            PushWakeLock.acquireCpuWakeLock(MyFirebaseMessagingService.this);
            notiAlarm(remoteMessage);
        }
    }



    private void notiAlarm(RemoteMessage message) {
        // Read here only for logging; the branch below reads the key again before using it.
        String mLink = message.getData().get("routeName");

        LogUtil.e(TAG, "notiAlarm mLink------------->" + mLink);


        manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        //Android8.0이상 일경우
        if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
            //기본 채널
            String id = "hacgosi_4800";
            CharSequence name = "gosi4800";
            String description = "adv_gosi4800";
            //채널 중요도
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Registering the channel on every message is harmless: creating a channel whose id
            // already exists keeps the user's settings and only refreshes its name and
            // description.
            NotificationChannel mChannel = new NotificationChannel(id,name,importance);
            //채널 부가 설정
            mChannel.setDescription(description);
            //채널 설정을 매니저에 등록
            manager.createNotificationChannel(mChannel);

            // On 8.0 and later a notification without a channel is not shown, so the builder is
            // tied to the channel id registered above.
            builder = new NotificationCompat.Builder(this,id);
        }
        //이하버전일경우
        else{
            builder = new NotificationCompat.Builder(this);
        }
        builder.setSmallIcon(getNotificationIcon());
        builder.setContentTitle(message.getNotification().getTitle());
        // This body text is replaced further down in both branches of the image check.
        builder.setContentText(message.getNotification().getBody());
        builder.setAutoCancel(true);


        Intent notificationIntent;

        // Without a non-empty routeName no content intent is attached, so tapping the notification
        // opens nothing.
        if ( message.getData().get("routeName") != null && !message.getData().get("routeName").isEmpty() ) {
            LogUtil.e(TAG, "링크 이동 .............");

            // The value is parsed as a URI and opened with ACTION_VIEW, so whichever installed app
            // handles that URI is launched, for example a browser for a web address.
            notificationIntent = new Intent(Intent.ACTION_VIEW);
            notificationIntent.setData(Uri.parse(message.getData().get("routeName")));

            // Request code 10 is fixed, and FLAG_UPDATE_CURRENT lets a matching pending intent
            // from an earlier message be reused with updated extras rather than duplicated.
            PendingIntent intent = PendingIntent.getActivity(this, 10, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(intent);
        }




        //BigPictureStyle
        if ( message.getNotification().getImageUrl() != null && !message.getNotification().getImageUrl().toString().isEmpty() ) {
            // Taken only when the notification part carries a non-empty image URL; otherwise the
            // plain body text is set again in the else branch.
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(message.getNotification().getTitle());
            bigPictureStyle.setSummaryText(message.getNotification().getBody());
            try {
                // Picasso's get() downloads synchronously, which works here because
                // onMessageReceived runs off the main thread. On IOException the style is still
                // applied, just without a picture.
                Bitmap bitmap = Picasso.with(this).load(message.getNotification().getImageUrl()).get();
                bigPictureStyle.bigPicture(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // When an image is present, the collapsed view shows this fixed hint instead of the
            // body, and the body moves to the expanded view's summary text.
            builder.setContentText("▼ 두손가락을 이용해 아래로 내려주세요 ▼"); //접혔을때
            builder.setStyle(bigPictureStyle); //확장됬을때
        } else {
            builder.setContentText(message.getNotification().getBody());
        }

        manager.notify(NOTI_ID, builder.build());
    }



    /**
     * Builds a notification from data keys title, msg, image, target and link.
     */
    private void sendNotification(RemoteMessage message) {
        Intent intent = new Intent(this, MainMenuActivity_1.class);
        if(message.getData().get("target").equals("1")){//딥링크 처리
            if(message.getData().get("link") != null){
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getData().get("link")));
            }
        }else{//메인화면으로 이동
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(message.getData().get("title"))
                .setTicker(message.getData().get("msg"))
                .setContentText("▼ 두손가락을 이용해 아래로 내려주세요 ▼") //접혔을때
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        //BigPictureStyle
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(message.getData().get("title"));
        bigPictureStyle.setSummaryText(message.getData().get("msg"));
        try {
            Bitmap bitmap = Picasso.with(this).load(message.getData().get("image")).get();
            bigPictureStyle.bigPicture(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        notificationBuilder.setStyle(bigPictureStyle);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, notificationBuilder.build());
    }

    private int getNotificationIcon(){
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
        }
        //기본 아이콘 --> 그대로 두면 된다.
        return R.drawable.ht_alm;
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
    }
}

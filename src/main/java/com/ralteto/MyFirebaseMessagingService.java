/*
 * Shows each incoming push message's notification body as a local notification titled "Word of the
 * Day". The body's wording chooses the activity that a tap opens.
 */
package com.ralteto;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Reassigned on every sendNotification call; it only carries the target activity from the
     * keyword checks to the PendingIntent.
     */
    Intent intent;

    private void sendNotification(String messageBody) {
        // Checks run in order on the lowercased body and the first match wins, so "Quiz on
        // universities" opens quiz, not University_category.
        if(messageBody.toLowerCase().contains("Quiz".toLowerCase()))
        {
            intent  = new Intent(this, quiz.class);
            Log.i("message body", "contains word quiz");
        }
        else  if(messageBody.toLowerCase().contains("University".toLowerCase()))
        {
            intent  = new Intent(this, University_category.class);
            Log.i("message body", "contains university word");
        }
        else  if(messageBody.toLowerCase().contains("universities".toLowerCase()))
        {
            intent  = new Intent(this, University_category.class);
            Log.i("message body", "contains university word");
        }
        else  if(messageBody.toLowerCase().contains("other apps".toLowerCase()))
        {
            intent  = new Intent(this, OtherApps.class);
            Log.i("message body", "contains other apps word");
        }
        else
        {
           // A body with none of the keywords opens MainActivity.
           intent =  new Intent(this, MainActivity.class);
        }
        Log.i("message body",messageBody);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_ONE_SHOT make the pending intent usable for a single launch.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Word of the Day")
                .setContentText(messageBody)
                .setAutoCancel(false)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 means each new message replaces the notification shown for the previous
        // one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        {
            // Only the body of the notification payload is used; the message's data fields are
            // never read.
            Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage.getNotification().getBody());
        }
    }
}

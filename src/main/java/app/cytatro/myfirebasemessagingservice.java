/*
 * Handles Firebase Cloud Messaging callbacks. Each incoming message first makes sure the app's
 * notification channel exists and logs the message. If the message carries a notification payload,
 * it posts a system notification with that title and body, which opens MyOrders when tapped. A
 * refreshed registration token is saved in the default shared preferences under "tokanupdatew".
 * Every posted notification uses id 0, so a new one replaces the one already shown.
 */
package app.cytatro;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.cytatro.LoginNew.LoginNewActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class myfirebasemessagingservice  extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Id of the channel registered by createNotificationChannel. sendNotification posts to the id
     * from the default_notification_channel_id resource instead and creates that channel itself.
     */
    private static final String CHANNEL_ID = "ewq";
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Runs on every message, before any notification is posted. Creating a channel that
        // already exists does not add a second one.
        createNotificationChannel();

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "toString " +remoteMessage.toString());
        Log.d(TAG, "getNotification: " +remoteMessage.getNotification());
        Log.d(TAG, "getData: " +remoteMessage.getData());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            scheduleJob();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getTitle());


            // Title and body are passed on exactly as the payload carries them, including when
            // either is absent.
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());

        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");

        sendRegistrationToServer(token);

        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // Each refresh overwrites the previous token under the same key.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("tokanupdatew", token).apply();
    }

    private void scheduleJob() {
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendRegistrationToServer(String token) {
        // TODO: Implement this method to send token to your app server.
    }

    private void sendNotification(String messageTitle,String messageBody) {
        Intent intent = new Intent(this, MyOrders.class);
        // If MyOrders is already in the task, CLEAR_TOP closes the activities above it so it comes
        // to the top, rather than stacking another copy above them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents in apps targeting Android 12 or later.
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On API 26 and later, the channel's settings decide the sound, so setSound only takes
        // effect on older versions.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.kstylesfinallogo)
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Cloud Messaging Service",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Registering the channel right before notify means the post has a channel on API 26
            // and later even if nothing created it earlier. Older versions ignore the channel id.
            notificationManager.createNotificationChannel(channel);
        }

        // Fixed id 0: each new notification replaces the previous one instead of adding another,
        // and setAutoCancel removes it when tapped.
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void sendNotificationold(String body) {
        Intent intent = new Intent(this, LoginNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.common_google_signin_btn_icon_dark)
                        .setContentTitle("Test")
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(0, notificationBuilder.build());
    }


    /**
     * Registers CHANNEL_ID with the name and description from string resources. On API 26 and
     * later, calling this again for an existing id only updates that channel's name and
     * description; below API 26 it does nothing.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

}

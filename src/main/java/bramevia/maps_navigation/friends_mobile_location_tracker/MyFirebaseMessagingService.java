/*
 * Shows each incoming push message as a notification that opens the splash screen when tapped.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only the data payload is shown, as the map's toString text. For example, a single key
        // gives text such as {title=Hi}, and an empty payload gives {}.
        showNotification(remoteMessage.getData().toString());
    }

    private void showNotification(String notification) {
        // CLEAR_TOP with SINGLE_TOP reuses a splash screen already at the top instead of stacking
        // another one. NEW_TASK is needed because a service, not an activity, starts it.
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one pending intent, which each new message
        // updates in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setAutoCancel removes the notification once it is tapped. The title is always the app
        // name, and the text is the payload string.
        NotificationCompat.Builder noti = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.cell)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notification)
                .setAutoCancel(true)
                .setSound(defaultSound)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // fixed notification id, a new message replaces the previous one
        notificationManager.notify(0, noti.build());


    }
}

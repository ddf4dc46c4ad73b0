/*
 * Checks that one push message yields exactly one notification. The service is built and created
 * directly, and onMessageReceived is called with a data-only message. The notification manager's
 * posted list is then read: the title is the app name, the text is the data map's toString, and
 * the content intent targets the splash activity by class name.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void pushMessagePostsNotificationThatOpensSplash() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A message with one data key and no notification part; getData().toString() gives the
        // text the notification must show.
        RemoteMessage message = new RemoteMessage.Builder("app@gcm.googleapis.com").addData("text", "hello").build();
        service.onMessageReceived(message);

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(service.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals(message.getData().toString(), shadowOf(notification).getContentText());
        assertEquals(service.getPackageName() + ".SplashScreenActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}

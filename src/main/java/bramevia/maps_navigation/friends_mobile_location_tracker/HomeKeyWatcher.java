/*
 * Turns the system's close-system-dialogs broadcast into home-key and recent-apps callbacks.
 * setListener creates the receiver, register attaches it to the given context, and unregister
 * detaches it. setListener must therefore run before register, or register does nothing. The
 * receiver reads the listener field each time a broadcast arrives, so swapping the listener needs
 * no re-registration.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * 监听Home键
 */
public class HomeKeyWatcher {

    private Context context;
    private IntentFilter filter;
    private HomeKeyListener listener;
    private SystemDialogReceiver receiver;

    HomeKeyWatcher(Context context) {
        this.context = context;
        // The filter admits only ACTION_CLOSE_SYSTEM_DIALOGS, and onReceive checks the action
        // again before reading the reason.
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void register() {
        // receiver stays null until setListener has run, so calling register first skips
        // registration without any error.
        if (receiver != null)
            context.registerReceiver(receiver, filter);
    }

    /**
     * The first call creates the receiver. It reads the listener field when it fires, so a later
     * call only changes the listener.
     */
    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
        if (receiver == null)
            receiver = new SystemDialogReceiver();
    }

    /**
     * Undoes register.
     */
    public void unregister() {
        if (receiver != null)
            context.unregisterReceiver(receiver);
    }

    /**
     * Both callbacks have empty bodies, so a subclass overrides only the ones it needs.
     */
    public static class HomeKeyListener {
        public void onHomeKeyPressed() {
        }

        public void onRecentAppsPressed() {
        }
    }

    class SystemDialogReceiver extends BroadcastReceiver {

        final String reasonKey = "reason";
        final String globalActionsKey = "globalactions";
        final String recentAppsKey = "recentapps";
        final String homeKey = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The reason extra tells what closed the dialogs. A broadcast without it, or with
                // any reason other than homekey or recentapps (such as globalactions), calls no
                // listener method.
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                  Log.e("hg", "action:" + action + "," + reasonKey + ":" + reason);
                    if (listener != null) {
                        if (reason.equals(homeKey)) {
                            listener.onHomeKeyPressed();
                        } else if (reason.equals(recentAppsKey)) {
                            listener.onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }

}

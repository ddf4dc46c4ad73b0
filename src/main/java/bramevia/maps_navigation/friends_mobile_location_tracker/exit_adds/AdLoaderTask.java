/*
 * Runs both downloads in order on one new thread that start() creates. Each URL comes from a
 * static field of StartActivity_main, and each file is saved under external storage. A failed
 * first download skips the second.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.exit_adds;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import bramevia.maps_navigation.friends_mobile_location_tracker.StartActivity_main;

/**
 * Downloads the app maker's two ad lists on a background thread: the main-ads file that the start
 * screen's grid reads, then the share-ads file that the main menu and the exit screen read. The
 * listener hears of each, or of the first failed download.
 */
public class AdLoaderTask {
    private final AdLoadListener listener;

    public AdLoaderTask(Context context, AdLoadListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File storage = Environment.getExternalStorageDirectory();
                try {
                    // The order matters: onMainAdsLoaded fires only after the main file is fully
                    // written. Any IOException, here or in the second download, ends in
                    // onExitAdsFailed, even when onMainAdsLoaded has already been called.
                    download(StartActivity_main.allAppsUrl, new File(storage, ".SampleApps/mainAds.txt"));
                    listener.onMainAdsLoaded();
                    download(StartActivity_main.selectedAppsUrl, new File(storage, ".BrameVia/shareAds.txt"));
                    listener.onExitAdsLoaded();
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onExitAdsFailed();
                }
            }
        }).start();
    }

    private static void download(String url, File file) throws IOException {
        // Creates the folder first. The copy then overwrites any older file in 4096-byte chunks,
        // and try-with-resources closes both streams even when the copy fails.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}

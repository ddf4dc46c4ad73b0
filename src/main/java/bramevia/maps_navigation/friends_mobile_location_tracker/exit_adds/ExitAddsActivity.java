/*
 * Builds its grid synchronously in onCreate from the share-ads file that AdLoaderTask saves,
 * parsed by Launchpage.parseShareAds. The user's choice goes back to the caller as this activity's
 * result.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.exit_adds;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity.Launchpage;

/**
 * The start screen's Back: the apps of the downloaded share-ads file in a grid, when it is there.
 * "Exit" answers RESULT_OK, which closes the start screen too; "Cancel" and Back answer
 * RESULT_CANCELED.
 */
public class ExitAddsActivity extends Activity {

    String shareAdsFilePath = Environment.getExternalStorageDirectory() + "/.BrameVia/shareAds.txt";
    ArrayList<AdItem> adItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_adds);

        // readLine drops line breaks, so the whole file reaches the parser as one line. A missing
        // or unreadable file leaves the text empty and is only logged.
        StringBuilder text = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(shareAdsFilePath))) {
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        adItems = Launchpage.parseShareAds(text.toString());

        MyGridView gridView = findViewById(R.id.exit_grid);
        // Expanded so that every row is measured and the grid never has to scroll on its own.
        gridView.setExpanded(true);
        // Type 2 picks the share-ads cell layout.
        gridView.setAdapter(new AdItemAdapter(getApplicationContext(), adItems, 2));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Opens the item's store link with ACTION_VIEW. Any failure, from a bad link
                    // to no app that can handle it, is logged and the tap does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adItems.get(position).getPlayStoreLink())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes Cancel through onBackPressed so that both paths give RESULT_CANCELED.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}

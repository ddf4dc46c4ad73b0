package bramevia.maps_navigation.friends_mobile_location_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.FavoriteLocation;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity.FavoriteLocationActivity;

@RunWith(RobolectricTestRunner.class)
public class FavoriteLocationAdapterTest {

    @Test
    public void rowsRenameAndDeleteTheirFavouriteInTheStore() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DatabaseHelper db = new DatabaseHelper(activity);
        db.insertFavoriteLocation(new FavoriteLocation("1", "Home", "1 Main St", 51.5, -0.12));
        db.insertFavoriteLocation(new FavoriteLocation("2", "Work", "2 High St", 48.85, 2.35));
        List<FavoriteLocation> favourites = db.getFavoriteLocations();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new FavoriteLocationAdapter(activity, favourites));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 High St", ((TextView) list.getChildAt(1).findViewById(R.id.fav_loc_address)).getText().toString());

        list.getChildAt(0).findViewById(R.id.fav_loc_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.fav_dlg_etId);
        assertEquals("Home", name.getText().toString());
        name.setText("");
        dialog.findViewById(R.id.fav_dlg_saveBtnId).performClick();
        assertTrue(dialog.isShowing());
        name.setText("House");
        dialog.findViewById(R.id.fav_dlg_saveBtnId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("House", db.getFavoriteLocations().get(0).getName());
        assertEquals("House", ((TextView) list.getChildAt(0).findViewById(R.id.fav_loc_name)).getText().toString());

        list.getChildAt(1).findViewById(R.id.fav_loc_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, favourites.size());
        assertEquals(1, list.getAdapter().getItemCount());
        List<FavoriteLocation> stored = db.getFavoriteLocations();
        assertEquals(1, stored.size());
        assertEquals("1", stored.get(0).getId());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void withAdsRowsShowTheirFavouriteOrAdAndKeepTheirFavouriteAfterADelete() {
        FavoriteLocationActivity activity = Robolectric.buildActivity(FavoriteLocationActivity.class).setup().get();
        DatabaseHelper db = new DatabaseHelper(activity);
        for (String id : new String[] {"1", "2", "3"})
            db.insertFavoriteLocation(new FavoriteLocation(id, "Place " + id, id + " Main St", 51.5, -0.12));
        UnifiedNativeAd ad = new UnifiedNativeAd() {
            public String getHeadline() { return "An ad"; }
            public String getBody() { return null; }
            public String getCallToAction() { return "Install"; }
            public NativeAd.Image getIcon() { return null; }
            public String getPrice() { return null; }
            public String getStore() { return null; }
            public Double getStarRating() { return null; }
            public VideoController getVideoController() { return new VideoController(); }
            public void destroy() {}
        };
        List<Object> items = new ArrayList<Object>(Arrays.asList(0, ad, 1, 2));
        List<Object> positions = new ArrayList<Object>(Arrays.asList(0, 0, 1, 2));
        FavoriteLocationWithAdsAdapter adapter =
                new FavoriteLocationWithAdsAdapter(activity, db.getFavoriteLocations(), items, positions);
        RecyclerView list = new RecyclerView(activity);
        list.setItemAnimator(null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(2));
        assertEquals("An ad", ((TextView) list.getChildAt(1).findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("2 Main St", ((TextView) list.getChildAt(2).findViewById(R.id.fav_loc_address)).getText().toString());

        list.getChildAt(0).findViewById(R.id.fav_loc_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(ad, 0, 1), items);
        assertEquals(Arrays.asList(0, 0, 1), positions);
        list.getChildAt(2).findViewById(R.id.fav_loc_delete).performClick();
        List<FavoriteLocation> stored = db.getFavoriteLocations();
        assertEquals(1, stored.size());
        assertEquals("2", stored.get(0).getId());
    }
}

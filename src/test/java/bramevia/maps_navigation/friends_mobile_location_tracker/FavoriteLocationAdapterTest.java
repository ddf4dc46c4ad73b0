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

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.FavoriteLocation;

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
}

package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.Screens;
import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.FavoriteLocation;

@RunWith(RobolectricTestRunner.class)
public class FavoriteLocationActivityTest {

    static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.fav_loc_name)).getText().toString();
    }

    @Test
    public void listShowsTheStoreNewestFirstRowsEditAndDeleteAndPlusOpensAddFavourite() {
        Launchpage menu = CurrentLocationActivityTest.mainMenu();
        menu.findViewById(R.id.main_favloc_id).performClick();
        FavoriteLocationActivity screen = Screens.next(menu, FavoriteLocationActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nolocationstxt_id).getVisibility());

        DatabaseHelper db = new DatabaseHelper(screen);
        db.insertFavoriteLocation(new FavoriteLocation("1", "Home", "1 Main St", 51.5, -0.12));
        db.insertFavoriteLocation(new FavoriteLocation("2", "Work", "2 High St", 48.85, 2.35));
        menu.findViewById(R.id.main_favloc_id).performClick();
        screen = Screens.next(menu, FavoriteLocationActivity.class);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.nolocationstxt_id).getVisibility());
        RecyclerView list = screen.findViewById(R.id.fav_loc_card_recycler_view);
        assertEquals(2, list.getChildCount());
        assertEquals("Work", name(list, 0));
        assertEquals("Home", name(list, 1));

        list.getChildAt(0).findViewById(R.id.fav_loc_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fav_dlg_etId)).setText("Office");
        dialog.findViewById(R.id.fav_dlg_saveBtnId).performClick();
        list.getChildAt(1).findViewById(R.id.fav_loc_delete).performClick();
        List<FavoriteLocation> stored = db.getFavoriteLocations();
        assertEquals(1, stored.size());
        assertEquals("2", stored.get(0).getId());
        assertEquals("Office", stored.get(0).getName());

        screen.findViewById(R.id.launchTwitterAnimation).performClick();
        assertEquals(AddFavoriteLocation.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

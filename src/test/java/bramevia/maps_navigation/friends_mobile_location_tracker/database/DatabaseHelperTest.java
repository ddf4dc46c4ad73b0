/*
 * Checks DatabaseHelper's storage of favourites and tracker entries through its own methods, with
 * no screen involved. Both tests count rows exactly, so they assume the store is empty when each
 * one starts. They also read the lists back in the order the rows were inserted.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bramevia.maps_navigation.friends_mobile_location_tracker.model.FavoriteLocation;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.TrackerEntry;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Favourites are keyed by the string id the caller supplies, and update and delete find the
     * row by that id alone.
     */
    @Test
    public void favouritesAreStoredReadUpdatedAndDeletedById() {
        db.insertFavoriteLocation(new FavoriteLocation("1", "Home", "1 Main St", 51.5, -0.12));
        db.insertFavoriteLocation(new FavoriteLocation("2", "Work", "2 High St", 48.85, 2.35));

        List<FavoriteLocation> all = db.getFavoriteLocations();
        assertEquals(2, all.size());
        FavoriteLocation home = all.get(0);
        assertEquals("1", home.getId());
        assertEquals("Home", home.getName());
        assertEquals("1 Main St", home.getAddress());
        assertEquals(51.5, home.getLatitude(), 1e-9);
        assertEquals(-0.12, home.getLongitude(), 1e-9);

        db.updateFavoriteLocation(new FavoriteLocation("2", "Office", "2 High St", 48.85, 2.35));
        // The renamed row keeps its place in the list, and the other row is untouched.
        assertEquals("Office", db.getFavoriteLocations().get(1).getName());
        assertEquals("Home", db.getFavoriteLocations().get(0).getName());

        db.deleteFavoriteLocation("1");
        all = db.getFavoriteLocations();
        assertEquals(1, all.size());
        assertEquals("2", all.get(0).getId());
    }

    /**
     * Tracker entries get their ids from the store, so the test checks only that consecutive
     * inserts get consecutive ids.
     */
    @Test
    public void trackerEntriesGetNextIdAndAreDeletedByExactDate() {
        db.insertTrackerEntry(new TrackerEntry("A", 1.0, 2.0, "2026-12-15", "10:00"));
        db.insertTrackerEntry(new TrackerEntry("B", 3.0, 4.0, "2026-12-16", "11:00"));
        db.insertTrackerEntry(new TrackerEntry("C", 5.0, 6.0, "2026-12-16", "12:00"));

        List<TrackerEntry> all = db.getTrackerEntries();
        assertEquals(3, all.size());
        assertEquals(all.get(0).getId() + 1, all.get(1).getId());
        assertEquals("B", all.get(1).getName());
        assertEquals(4.0, all.get(1).getLongitude(), 1e-9);
        assertEquals("11:00", all.get(1).getTimeCreated());

        // Deletion by date matches the stored text exactly. The same day written in day-month-year
        // order removes nothing, while the stored spelling removes both entries of that day.
        db.deleteTrackerEntriesByDate("16-12-2026");
        assertEquals(3, db.getTrackerEntries().size());
        db.deleteTrackerEntriesByDate("2026-12-16");
        all = db.getTrackerEntries();
        assertEquals(1, all.size());
        assertEquals("2026-12-15", all.get(0).getDateCreated());

        // Single deletion uses the numeric id read back from the store.
        db.deleteTrackerEntry(all.get(0).getId());
        assertTrue(db.getTrackerEntries().isEmpty());

        db.insertTrackerEntry(new TrackerEntry("D", 1.0, 2.0, "2026-12-14", "09:00"));
        // clearTrackerEntries empties the table whatever the dates are.
        db.clearTrackerEntries();
        assertTrue(db.getTrackerEntries().isEmpty());
    }
}

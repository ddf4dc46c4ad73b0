/*
 * Drives the location history screen end to end under Robolectric. Each test seeds four tracker
 * entries, dated today and one, three and ten days back, and opens the screen from the main menu.
 * It then works the period spinner, the calendar dialog, the delete and interval dialogs and the
 * map button. Helpers read state back as space-joined strings (adapter rows, stored entries, the
 * not-found label), so a single assertEquals checks both content and order. After every click
 * Screens.idle runs pending work, and each helper acts on whichever dialog was shown last.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.Screens;
import bramevia.maps_navigation.friends_mobile_location_tracker.SplashScreenActivity;
import bramevia.maps_navigation.friends_mobile_location_tracker.calender_view.AlikeSpinner;
import bramevia.maps_navigation.friends_mobile_location_tracker.calender_view.CalendarPageView;
import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.TrackerEntry;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils.TrackerUtils;

@RunWith(RobolectricTestRunner.class)
public class LocationHistoryPageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The test relies on this helper reaching the same database the screen queries, so rows
     * inserted here are what the page lists and what stored() reads back after deletes.
     */
    private final DatabaseHelper db = new DatabaseHelper(app);

    /**
     * Returns now shifted back by that many calendar days; a negative count gives a future day,
     * which is how cell(dialog, -1) reaches tomorrow.
     */
    private static Calendar daysBack(int back) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -back);
        return c;
    }

    /** Entries "P<days back>" for today, yesterday, three and ten days ago; main menu -> My Location Tracker. */
    private LocationHistoryPage open() {
        // Inserted oldest first, so stored() reads P10 P3 P1 P0. Latitude is 50 plus the days
        // back, which puts P1 at 51.0 and P3 at 53.0, the values the map test expects.
        for (int back : new int[]{10, 3, 1, 0}) {
            db.insertTrackerEntry(new TrackerEntry("P" + back, 50.0 + back, 8.0 + back,
                    new SimpleDateFormat("yyyy-MM-dd").format(daysBack(back).getTime()), "10:00 AM"));
        }
        // Granted before the menu is built, so the permission is already held when the menu and
        // the history screen start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Launchpage menu = Robolectric.buildActivity(Launchpage.class).setup().get();
        menu.findViewById(R.id.main_myloctrkr_id).performClick();
        return Screens.next(menu, LocationHistoryPage.class);
    }

    /**
     * Positions used below are 0 today, 1 yesterday, 3 last week, 4 the custom calendar and 5
     * everything, as the asserts show. The returned dialog is only meaningful for 4; for other
     * positions it is whatever dialog was shown last.
     */
    private static Dialog select(LocationHistoryPage page, int period) {
        ((AlikeSpinner) page.findViewById(R.id.timespinner2)).setSelection(period);
        Screens.idle(0);
        return ShadowDialog.getLatestDialog();
    }

    private static String rows(LocationHistoryPage page) {
        // Items are read through the adapter rather than the laid-out children, so rows scrolled
        // off screen still count; an empty adapter yields "".
        ListView list = page.findViewById(R.id.listView1);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : " ").append(list.getAdapter().getItem(i));
        }
        return names.toString();
    }

    private static String notFound(LocationHistoryPage page) {
        TextView text = page.findViewById(R.id.delete_text);
        // Gives "" while the label is hidden, so an expected "" proves the message is not shown at
        // all.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    private String stored() {
        StringBuilder names = new StringBuilder();
        for (TrackerEntry entry : db.getTrackerEntries()) {
            names.append(names.length() == 0 ? "" : " ").append(entry.getName());
        }
        return names.toString();
    }

    /** The day cell of the calendar's month pages for that many days back (null when no page shows its month). */
    private static TextView cell(Dialog dialog, int back) {
        Calendar c = daysBack(back);
        // The calendar view's first child is the pager. Its children are only the month pages
        // currently instantiated, which is why the lookup can end in null.
        ViewGroup pager = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.calendarView)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            CalendarPageView page = (CalendarPageView) pager.getChildAt(i);
            if (page.getFirstDay().getYear() != c.get(Calendar.YEAR) || page.getFirstDay().getMonth() != c.get(Calendar.MONTH)) continue;
            List<TextView> days = new ArrayList<>();
            // Children before index 2 are not day rows. Each later row holds seven day cells,
            // which are flattened here in reading order.
            for (int row = 2; row < page.getChildCount(); row++) {
                for (int d = 0; d < 7; d++) days.add((TextView) ((ViewGroup) page.getChildAt(row)).getChildAt(d));
            }
            int first = 0;
            while (!days.get(first).getText().toString().equals("1")) first++;
            return days.get(first + c.get(Calendar.DAY_OF_MONTH) - 1);
        }
        return null;
    }

    private static void answer(int button) {
        // Always clicks inside the most recently shown dialog, then idles so the click's effects
        // settle before the caller asserts.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Screens.idle(0);
    }

    @Test
    public void eachPeriodShowsItsDaysEntries() {
        LocationHistoryPage page = open();
        // Before any selection the spinner's initial period shows only today's entry.
        assertEquals("P0", rows(page));
        select(page, 1);
        assertEquals("P1", rows(page));
        select(page, 2);
        assertEquals("P1", rows(page));
        select(page, 3);
        assertEquals("P3 P1", rows(page));
        select(page, 5);
        assertEquals("P0 P1 P3 P10", rows(page));
        // With entries shown, the not-found label stays hidden.
        assertEquals("", notFound(page));
    }

    @Test
    public void customShowsThePickedDayOrRangeAndCancelHidesTheList() {
        LocationHistoryPage page = open();
        Dialog dialog = select(page, 4);
        ViewPager pager = (ViewPager) ((ViewGroup) dialog.findViewById(R.id.calendarView)).getChildAt(0);
        // Page 0 is the earliest month offered: 90 days back must be pickable and 91 not. tooOld
        // may be null when day 91 falls in a month with no instantiated page.
        pager.setCurrentItem(0);
        Screens.idle(0);
        assertTrue(cell(dialog, 90).isEnabled());
        TextView tooOld = cell(dialog, 91);
        assertTrue(tooOld == null || !tooOld.isEnabled());
        // The last page holds the current month; tomorrow must be disabled, or absent when it
        // falls in a month with no page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        Screens.idle(0);
        TextView tomorrow = cell(dialog, -1);
        assertTrue(tomorrow == null || !tomorrow.isEnabled());

        // One day: shown, and the dialog stays open for an optional To day.
        cell(dialog, 3).performClick();
        // btn1 is the dialog's OK button.
        answer(R.id.btn1);
        assertEquals("P3", rows(page));
        assertEquals("Please select To date", ShadowToast.getTextOfLatestToast());
        // A second day widens the shown range to run from three days back to yesterday.
        cell(dialog, 1).performClick();
        answer(R.id.btn1);
        assertEquals("P3 P1", rows(page));
        assertFalse(dialog.isShowing());

        select(page, 4);
        // btn is Cancel; it hides the list instead of leaving the previous rows shown.
        answer(R.id.btn);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.listView1).getVisibility());

        // After a Cancel, OK on the preselected day (today) shows the list again.
        select(page, 4);
        answer(R.id.btn1);
        assertEquals("P0", rows(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.listView1).getVisibility());
    }

    @Test
    public void deleteRemovesExactlyTheShownPeriod() {
        LocationHistoryPage page = open();
        select(page, 3);
        // The confirmation title names the period currently selected.
        page.findViewById(R.id.delete).performClick();
        assertEquals("Delete Last Week's History",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txttitleids)).getText().toString());
        // Cancel leaves every stored entry, and the shown rows, untouched.
        answer(R.id.txtbtncancelids);
        assertEquals("P10 P3 P1 P0", stored());
        assertEquals("P3 P1", rows(page));

        page.findViewById(R.id.delete).performClick();
        answer(R.id.txtbtnids);
        // Only the entries in the shown week (P3 and P1) are removed; today's entry and the one
        // from ten days back remain.
        assertEquals("P10 P0", stored());
        assertEquals("", rows(page));
        assertEquals("Last Week's History Not Found!!!", notFound(page));
        // With nothing shown, pressing delete toasts the same not-found message.
        page.findViewById(R.id.delete).performClick();
        assertEquals("Last Week's History Not Found!!!", ShadowToast.getTextOfLatestToast());

        // A custom range picked backwards: today, then ten days ago.
        Dialog dialog = select(page, 4);
        cell(dialog, 0).performClick();
        // The later day is picked first, yet the range still spans both ends inclusively. It lists
        // P10 and P0 because those are the only entries left.
        cell(dialog, 10).performClick();
        answer(R.id.btn1);
        assertEquals("P10 P0", rows(page));
        page.findViewById(R.id.delete).performClick();
        answer(R.id.txtbtnids);
        assertEquals("", stored());
        assertEquals("Custom History Not Found!!!", notFound(page));
        select(page, 5);
        // The not-found text follows the selected period: Last Week's, Custom, or plain for all.
        assertEquals("History Not Found!!!", notFound(page));
    }

    /**
     * Labels are joined with no separator, so matching one expected label also proves exactly one
     * row is checked. Only laid-out rows are children, so rows off screen are not seen.
     */
    private static String checked(ListView list) {
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((RadioButton) list.getChildAt(i).findViewById(R.id.check)).isChecked()) {
                labels.append(((TextView) list.getChildAt(i).findViewById(R.id.txt)).getText());
            }
        }
        return labels.toString();
    }

    @Test
    public void intervalDialogChecksTheSavedChoiceAndSavesANewOne() {
        LocationHistoryPage page = open();
        page.findViewById(R.id.track).performClick();
        Screens.idle(0);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.track_list_view);
        // With no saved choice, the dialog checks 10 Minutes.
        assertEquals("10 Minutes", checked(list));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txt)).getText().toString().equals("30 Minutes")) row.performClick();
        }
        Screens.idle(0);
        assertEquals("30 Minutes", checked(list));
        SharedPreferences settings = app.getSharedPreferences(TrackerUtils.prefFileName, Context.MODE_PRIVATE);
        // 30 Minutes is list position 3; the -1 default makes a missing key fail. The long stored
        // alongside it is 30 × 60 × 1000 = 1800000 ms.
        assertEquals(3, settings.getInt(TrackerUtils.timeIntervalPositionKey, -1));
        // GpsLocationService reads this long as its interval (see GpsLocationServiceTest).
        assertEquals(1800000L, settings.getLong(TrackerUtils.timeIntervalKey, 0));

        // dismiss closes the dialog; reopening it must check the row from the saved position.
        answer(R.id.dismiss);
        page.findViewById(R.id.track).performClick();
        Screens.idle(0);
        assertEquals("30 Minutes", checked(ShadowDialog.getLatestDialog().findViewById(R.id.track_list_view)));
    }

    @Test
    public void showOnMapDrawsTheShownEntriesOrToastsTheEmptyPeriod() {
        LocationHistoryPage page = open();
        select(page, 3);
        page.findViewById(R.id.showon).performClick();
        // The map's child views carry their Marker or Polyline as the view tag, which is how the
        // loop below tells them apart.
        ViewGroup map = Screens.next(page, Polylines.class).findViewById(R.id.map);
        List<Double> markers = new ArrayList<>();
        List<Polyline> lines = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            Object tag = map.getChildAt(i).getTag();
            if (tag instanceof Marker) markers.add(((Marker) tag).getPosition().latitude);
            if (tag instanceof Polyline) lines.add((Polyline) tag);
        }
        // 51.0 and 53.0 are P1 and P3 (50 plus days back). The two shown entries yield one
        // polyline through two points.
        assertEquals(List.of(51.0, 53.0), markers);
        assertEquals(1, lines.size());
        assertEquals(2, lines.get(0).getPoints().size());

        select(page, 4);
        // A cancelled custom period leaves nothing shown, so the button toasts instead of opening
        // the map.
        answer(R.id.btn);
        page.findViewById(R.id.showon).performClick();
        assertEquals("Custom Search History Not Found!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFinishesThePageWithOrWithoutTheNeverLoadedInterstitial() {
        // interstitialAd is static shared state, so it is saved here and restored in finally for
        // the tests that follow.
        InterstitialAd before = SplashScreenActivity.interstitialAd;
        try {
            SplashScreenActivity.interstitialAd = null;
            LocationHistoryPage page = open();
            page.onBackPressed();
            assertTrue(page.isFinishing());

            // A new InterstitialAd that is never loaded; the home item must still finish the page.
            SplashScreenActivity.interstitialAd = new InterstitialAd(app);
            page = Robolectric.buildActivity(LocationHistoryPage.class).setup().get();
            page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(page.isFinishing());
        } finally {
            SplashScreenActivity.interstitialAd = before;
        }
    }
}

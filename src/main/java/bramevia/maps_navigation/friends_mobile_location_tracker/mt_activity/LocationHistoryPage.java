/*
 * Shows stored tracker entries filtered by a period picked in a spinner, lets the user delete that
 * period, open the entries on a map screen, and choose a tracking interval. A spinner pick saves
 * its position under "last_val2" and calls filterByOption. That method rereads every entry into
 * allRecords and refills shownRecords through loadRecordsForDate. loadRecordsForDate then flattens
 * shownRecords into parallel lists that feed TrackListAdapter. The custom option opens a calendar
 * dialog whose callbacks (onDateChanged, onRangeSelected) set customRangeMode, toPending,
 * rangeDays and singleSelectedDay, which the OK button and the delete dialog read afterwards. Much
 * of this state is static.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.SplashScreenActivity;
import bramevia.maps_navigation.friends_mobile_location_tracker.StartActivity_main;
import bramevia.maps_navigation.friends_mobile_location_tracker.adapter.TrackListAdapter;
import bramevia.maps_navigation.friends_mobile_location_tracker.calender_view.AlikeSpinner;
import bramevia.maps_navigation.friends_mobile_location_tracker.calender_view.CalendarDay;
import bramevia.maps_navigation.friends_mobile_location_tracker.calender_view.CalendarDecorator;
import bramevia.maps_navigation.friends_mobile_location_tracker.calender_view.CalendarPagerAdapter;
import bramevia.maps_navigation.friends_mobile_location_tracker.calender_view.CustomCalendarView;
import bramevia.maps_navigation.friends_mobile_location_tracker.calender_view.MarkerDecorator;
import bramevia.maps_navigation.friends_mobile_location_tracker.calender_view.OnDateChangedListener;
import bramevia.maps_navigation.friends_mobile_location_tracker.calender_view.OnRangeSelectedListener;
import bramevia.maps_navigation.friends_mobile_location_tracker.calender_view.RangeDecorator;
import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.TrackerEntry;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils.TrackerUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the calendar's single-date and range callbacks so the custom-date dialog opened in
 * filterByOption reports picks back to this activity.
 */
public class LocationHistoryPage extends AppCompatActivity implements OnRangeSelectedListener, OnDateChangedListener {

	/**
	 * Scratch values for the row being copied in loadRecordLists; after the loop they hold the
	 * entry at index 0 of the copied list.
	 */
	static String recordDate;
	static String recordName;
	static int recordId;
	static String recordTime;
	/**
	 * Result code from the Play Services availability check in onCreate; both the row click and
	 * the map button compare it with ConnectionResult.SUCCESS before opening Polylines.
	 */
	int playServicesStatus;
	/**
	 * Status label that is made visible with a "not found" text whenever the current filter yields
	 * no entries, and hidden otherwise.
	 */
	public static TextView deleteText;

	TextView fromText;
	TextView toText;
	/**
	 * Midnight of the label parsed in onDateChanged, used only to derive the next day's label.
	 */
	private Date fromDate;
	public static LinearLayout fromLayout, toLayout;
	/**
	 * True after a single date is selected in the calendar and no range has followed; the OK
	 * button then shows a toast and keeps the dialog open.
	 */
	private boolean toPending;

    /**
     * Snapshot of every stored entry, reread at the start of each filterByOption;
     * loadRecordsForDate scans it.
     */
    private static List<TrackerEntry> allRecords;

	
	/**
	 * Set by taps on the From and To headers; fromWasSelected is read and cleared by
	 * onDateChanged.
	 */
	public static boolean fromSelected=false;
	public static boolean toSelected=false;
	
	public static boolean fromWasSelected=false;

	
	public static ListView  listView;
	/**
	 * rangeDays holds the calendar's last reported range; fromDays and toDays hold the first and
	 * last day so decorators can mark them.
	 */
	public static List<CalendarDay> rangeDays = new ArrayList<>();
	public static List<CalendarDay> selectedDays = new ArrayList<>();
	public static List<CalendarDay> fromDays = new ArrayList<>();
	public static List<CalendarDay> toDays = new ArrayList<>();

	/**
	 * yyyy-MM-dd strings built from rangeDays when OK is pressed in range mode and consumed by
	 * loadSelectedDates.
	 */
	public static ArrayList<String> pendingDates = new ArrayList<>();
	/**
	 * Parallel lists handed to TrackListAdapter; the same index in each refers to the same entry,
	 * filled in reverse order by loadRecordLists.
	 */
	public static ArrayList<String> names = new ArrayList<>();
    public static ArrayList<String> dateList = new ArrayList<>();
    public static ArrayList<String> timeList = new ArrayList<>();
    public static ArrayList<Integer> recordIds = new ArrayList<>();

	/**
	 * Entries passing the current filter; the map button, the list rows and the delete button act
	 * only when it is non-empty.
	 */
	public static List<TrackerEntry> shownRecords = new ArrayList<>();
	
	CardView deleteCard;
	CardView showOnMapCard;
	
	/**
	 * 24 * 60 * 60 * 1000 = 86400000 ms, one day; it fits in an int.
	 */
	int dayMillis=86400000;
	private SharedPreferences settingsPrefs;

	DisplayMetrics metrics;
	int screenHeight;
	int screenWidth;
	/**
	 * True once the calendar reports a range, false after a single-date change; selects between
	 * range and single-day handling on OK and on delete.
	 */
	public static boolean customRangeMode=false;
	
     /**
      * Stored entries are matched and deleted by exact string equality with this pattern, so it
      * must stay the same as the format of getDateCreated; displayDateFormat is only for the
      * dialog labels.
      */
     public static  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
 	public static SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MMM-yy");

	RangeDecorator fromDecorator;
	MarkerDecorator toDecorator;
	/**
	 * Name of the preferences file that holds the spinner position "last_val2" and the last
	 * matched date "date_val_".
	 */
	private String spinnerKey="spinner_value";
	/**
	 * Set after a custom-period delete so the following filterByOption(4) reloads the same pick
	 * instead of opening the calendar again.
	 */
	public static boolean rangePending=false;
	public static SharedPreferences prefs;
	
	AlikeSpinner timeSpinner;

    public static TrackListAdapter historyAdapter;

	/**
	 * Last single day confirmed with OK; reused by the custom delete and by the rangePending
	 * reload.
	 */
	static CalendarDay singleSelectedDay=null;

	public static boolean loaded=false;

	LinearLayout spinnerLayout;
	LinearLayout firstLayout;

    public static DatabaseHelper dbHelper;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupToolbar sets this same layout again before it looks up the toolbar.
		setContentView(R.layout.displayhistory);

		// Runs before setTitle so the title is applied to the toolbar's action bar.
		setupToolbar();
		setTitle("Location History");

		listView = findViewById(R.id.listView1);
		deleteCard = findViewById(R.id.delete);
		spinnerLayout=findViewById(R.id.spinner2layout);
		firstLayout=findViewById(R.id.firstlinear);
		showOnMapCard = findViewById(R.id.showon);
		deleteText = findViewById(R.id.delete_text);
		CardView trackCard=findViewById(R.id.track);
		
		metrics = new DisplayMetrics();
		metrics=this.getResources().getDisplayMetrics();
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		// Checked once here; later clicks reuse the stored result rather than asking again.
		playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

		// Two separate preference files: prefs for the history filter state and settingsPrefs for
		// the tracking interval.
		prefs=getSharedPreferences(spinnerKey, Context.MODE_PRIVATE);
		settingsPrefs = getSharedPreferences(TrackerUtils.prefFileName, Context.MODE_PRIVATE);

		dbHelper=new DatabaseHelper(getApplicationContext());

		loaded=false;
		// The eight labels must stay in the order of saveInterval's cases 0 to 7, since the list
		// position is what gets saved.
		intervalLabels.add("5 Minutes");
		intervalLabels.add("10 Minutes");
		intervalLabels.add("15 Minutes");
		intervalLabels.add("30 Minutes");
		intervalLabels.add("45 Minutes");
		intervalLabels.add("1 hour");
		intervalLabels.add("2 hour");
		intervalLabels.add("4 hour");
        // Before any spinner pick, the list shows every stored entry; allRecords is the pool later
        // filters draw from.
        shownRecords=dbHelper.getTrackerEntries();
        allRecords=dbHelper.getTrackerEntries();
        dbHelper.close();
		// The parallel lists must be filled before the adapter is built, because the adapter
		// receives those list objects.
		loadRecordLists(shownRecords);

        historyAdapter = new TrackListAdapter(this,names,dateList,timeList);
        listView.setAdapter(historyAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The tapped position is not used; any row opens the same map screen, after
					// the Play Services check.
					if (playServicesStatus != ConnectionResult.SUCCESS) {
						GooglePlayServicesUtil.getErrorDialog(playServicesStatus, LocationHistoryPage.this, 10).show();
					} else {

						if(shownRecords.size()!=0){
						Intent i = new Intent(getApplicationContext(), Polylines.class);
						startActivity(i);
						}

					}

				}
			});

			setupDeleteButton();
			setupTimeSpinner();


		showOnMapCard.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						StartActivity_main.logSelectContent(getApplicationContext(),"Show History on MAP Button Click", "Show History on MAP Button name click", "Button");

						// Connectivity is checked first, so with no network the Play Services
						// result is never looked at.
						if (TrackerUtils.isNetworkConnected(LocationHistoryPage.this)) {

							if (playServicesStatus != ConnectionResult.SUCCESS) {
								GooglePlayServicesUtil.getErrorDialog(playServicesStatus, LocationHistoryPage.this, 10).show();
							}
							else {

								if(shownRecords.size()!=0){
									Intent i = new Intent(getApplicationContext(), Polylines.class);
									startActivity(i);
								}else{
									// With nothing to show, the toast is chosen by the saved
									// spinner position: 0 Today, 1 Yesterday, 2 Last Two Days, 3
									// LastWeek, 4 Custom, 5 All.
									if(prefs.getInt("last_val2", 0)==0){
										Toast.makeText(getApplicationContext(), "Today's History Not Found", Toast.LENGTH_SHORT).show();}
									else if (prefs.getInt("last_val2", 0)==1){

										Toast.makeText(getApplicationContext(), "Yesterday's History Not Found!!!", Toast.LENGTH_SHORT).show();
									}

									else if (prefs.getInt("last_val2", 0)==2){

										Toast.makeText(getApplicationContext(), "Last Two Day's History Not Found!!!", Toast.LENGTH_SHORT).show();
									}
									else if (prefs.getInt("last_val2", 0)==3){

										Toast.makeText(getApplicationContext(), "Last Week's History Not Found!!!", Toast.LENGTH_SHORT).show();
									}
									else if (prefs.getInt("last_val2", 0)==4){
										Toast.makeText(getApplicationContext(), "Custom Search History Not Found!!!", Toast.LENGTH_SHORT).show();
									}
									else if (prefs.getInt("last_val2", 0)==5){
										Toast.makeText(getApplicationContext(), "History Not Found!!!", Toast.LENGTH_SHORT).show();
									}
								}

							}

						}else
						{
							// showInternetDialog rechecks connectivity itself and shows nothing if
							// the network is back.
							showInternetDialog(LocationHistoryPage.this,R.string.internet_title,R.string.internet_message);
						}

					}

				});


				trackCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTrackList();
			}
		});
	}

	/**
	 * Instance initializers run at construction, so this list exists before onCreate adds the
	 * labels.
	 */
	final ArrayList<String> intervalLabels = new ArrayList<String>();
	/**
	 * Default position 1 is the "10 Minutes" label.
	 */
	int selectedInterval = 1;
	/**
	 * 10 * 60 * 1000 = 600000 ms, matching default position 1 in saveInterval.
	 */
	public long intervalMillis = 600000L;

	/**
	 * Dialog listing the interval labels; the checked radio is drawn by IntervalAdapter from
	 * settingsPrefs, and a row tap saves the new choice through saveInterval.
	 */
	private void showTrackList() {


		Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.list_track);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		IntervalAdapter intervalAdapter = new IntervalAdapter(LocationHistoryPage.this, R.layout.list_item, intervalLabels);
		ListView lv = dialog.findViewById(R.id.track_list_view);
		lv.setAdapter(intervalAdapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		Button dismiss = dialog.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// setSelection only scrolls to the stored position; the checked state comes from
		// IntervalAdapter.getView.
		selectedInterval = settingsPrefs.getInt(TrackerUtils.timeIntervalPositionKey, 1);
		lv.setSelection(selectedInterval);
		dialog.show();
	}


	/**
	 * The confirmation dialog opens only when the current filter shows entries; otherwise a toast
	 * keyed by the saved spinner position explains why.
	 */
	public void setupDeleteButton(){

		deleteCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartActivity_main.logSelectContent(getApplicationContext(), "Delete History Button Click", "Delete History Button name click", "Button");

				if(shownRecords.size()!=0){

					showDeleteDialog(v);

				}else{

					 if(prefs.getInt("last_val2", 0)==0){


						 Toast.makeText(getApplicationContext(), "Today's History Not Found", Toast.LENGTH_SHORT).show();}
					
				else if(prefs.getInt("last_val2", 0)==1){


						 Toast.makeText(getApplicationContext(), "Yesterday's History Not Found!!!", Toast.LENGTH_SHORT).show();}
				
				else if(prefs.getInt("last_val2", 0)==2){


						 Toast.makeText(getApplicationContext(), "Last Two Day's History Not Found!!!", Toast.LENGTH_SHORT).show();}
				
				else if(prefs.getInt("last_val2", 0)==3){


						 Toast.makeText(getApplicationContext(), "Last Week's History Not Found!!!", Toast.LENGTH_SHORT).show();}
					 
				 else if(prefs.getInt("last_val2", 0)==4){


						 Toast.makeText(getApplicationContext(), "Custom Search History Not Found!!!", Toast.LENGTH_SHORT).show();}
				else if(prefs.getInt("last_val2", 0)==5){
					Toast.makeText(getApplicationContext(), "History Not Found!!!", Toast.LENGTH_SHORT).show();
				}
				}

			}
		});
	}

    /**
     * selectedDateText is scratch for the OK loop; selectedDateStrings holds display labels for
     * the reported range, first and last feeding the From and To texts.
     */
    public static String selectedDateText ;
	public static ArrayList<String> selectedDateStrings = new ArrayList<>();
	
	/**
	 * Title and message come from deleteTitle and deleteMessage, which filterByOption set for the
	 * current position. Yes deletes the days that position loads and then refreshes through
	 * filterByOption.
	 */
	private void showDeleteDialog(View v){


		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_for_delete);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.image_view_background);
		TextView dataids = dialog.findViewById(R.id.txtdataids);
		TextView titleids = dialog.findViewById(R.id.txttitleids);

		titleids.setText(deleteTitle);
		dataids.setText(deleteMessage);
		TextView bttnids = dialog.findViewById(R.id.txtbtnids);

		bttnids.setText("Yes");
		bttnids.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				StartActivity_main.logSelectContent(getApplicationContext(), "Delete History Button Yes Click", "Delete History Button Yes name click", "Button");


				SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd");


				if(prefs.getInt("last_val2", 0)==0){

					Calendar calendar = Calendar.getInstance();
					// Position 0 deletes the date last written to "date_val_" by
					// loadRecordsForDate, falling back to today's yyyy-MM-dd when that key is
					// absent.
					dbHelper.deleteTrackerEntriesByDate(prefs.getString("date_val_",dateformat2.format(calendar.getTime())));

				}else if(prefs.getInt("last_val2", 0)==1){
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.DATE, -1);
					dbHelper.deleteTrackerEntriesByDate(dateformat2.format(calendar.getTime()));

				}else if(prefs.getInt("last_val2", 0)==2){

					// Deletes yesterday and the day before, the same two days
					// loadLastTwoDaysRecords shows; today is not included.
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.DATE, -1);
					dbHelper.deleteTrackerEntriesByDate(dateformat2.format(calendar.getTime()));
					calendar = Calendar.getInstance();
					calendar.add(Calendar.DATE, -2);
					dbHelper.deleteTrackerEntriesByDate(dateformat2.format(calendar.getTime()));

				}else if(prefs.getInt("last_val2", 0)==3){

					// i runs 1 to 7, so the seven days before today are deleted and today is kept,
					// matching loadLastWeekRecords.
					for(int i=1;i<8;i++){
						Calendar calendar =Calendar.getInstance();
						calendar.add(Calendar.DATE,-i );
						dbHelper.deleteTrackerEntriesByDate(dateFormat.format(calendar.getTime()));
					}


				}else if(prefs.getInt("last_val2", 0)==4){

					// Range mode deletes every day in rangeDays; otherwise the single day
					// confirmed with OK is deleted.
					if(customRangeMode){

						for(CalendarDay day:rangeDays){
							dbHelper.deleteTrackerEntriesByDate(dateFormat.format(day.getDate()));
						}
					}else{

					dbHelper.deleteTrackerEntriesByDate(dateFormat.format(singleSelectedDay.getDate()));

					}

					// Makes the refresh below reload the same custom pick without reopening the
					// calendar.
					rangePending=true;
				}else if(prefs.getInt("last_val2", 0)==5){
					// Position 5 removes every entry through clearTrackerEntries instead of
					// deleting day by day.
					dbHelper.clearTrackerEntries();
				}

				// Rebuilds shownRecords and the adapter lists so the deleted rows disappear.
				filterByOption(prefs.getInt("last_val2", 0));
				historyAdapter.notifyDataSetChanged();
				dialog.dismiss();


			}
		});

		TextView bttncancelids = dialog.findViewById(R.id.txtbtncancelids);
		bttncancelids.setText("No");
		bttncancelids.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				StartActivity_main.logSelectContent(getApplicationContext(), "Delete History Button No Click", "Delete History Button No name click", "Button");
				System.out.println("this is working");
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	
	/**
	 * Appends yesterday's entries, then the day before's; loadRecordsForDate never clears, so
	 * results accumulate and the caller must empty shownRecords first.
	 */
	void loadLastTwoDaysRecords() {


		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		loadRecordsForDate(dateFormat.format(calendar.getTime()));
		calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -2);
		loadRecordsForDate(dateFormat.format(calendar.getTime()));

	}

	
	/**
	 * For example, i = 1 loads yesterday and i = 7 loads the day a week back; today's entries are
	 * not part of this range.
	 */
	void loadLastWeekRecords() {

        for(int i=1;i<8;i++){
			Calendar calendar =Calendar.getInstance();
			calendar.add(Calendar.DATE,-i );
			loadRecordsForDate(dateFormat.format(calendar.getTime()));
		}

	}

	
	/**
	 * Yesterday is today's calendar date minus one day, formatted as yyyy-MM-dd.
	 */
	void loadYesterdayRecords() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		loadRecordsForDate(dateFormat.format(calendar.getTime()));
	}


	String deleteTitle="Delete History";
	String deleteMessage="lll";

	
	/**
	 * The order of these six labels defines the positions 0 to 5 that filterByOption's cases and
	 * every "last_val2" check depend on.
	 */
	public void setupTimeSpinner() {

		timeSpinner = findViewById(R.id.timespinner2);

		List<String> categories = new ArrayList<String>();
		categories.add("Today");
		categories.add("Yesterday");
		categories.add("Last Two Days");
		categories.add("LastWeek");
		categories.add("Custom");
		categories.add("All");
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dataAdapter.notifyDataSetChanged();
		timeSpinner.setAdapter(dataAdapter);
		
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				
					System.out.println("selected");

					// Saved before filtering because loadRecordsForDate reads "last_val2" to
					// choose its empty message; apply updates the in-memory value at once, so the
					// read sees the new position.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("last_val2", position);
					editor.apply();

					filterByOption(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					System.out.println("nothing got selected");

				}
			});
	}


	/**
	 * Empties shownRecords, rereads all entries, then refills by position and sets the delete
	 * dialog's title and message. Position 4 either reloads a pending pick or opens the calendar,
	 * whose OK button does the loading.
	 */
	void filterByOption(int position) {



		// Removing the list from itself empties it, so each filter starts from nothing.
		shownRecords.removeAll(shownRecords);

		allRecords = dbHelper.getTrackerEntries();
		dbHelper.close();

		switch (position) {

			case 0://Today's records
				listView.setVisibility(View.VISIBLE);
				deleteTitle="Delete Today's History";
				deleteMessage="Are you sure to delete Today's Location history permanently";
				// Today's date in yyyy-MM-dd, compared as a string with each entry's creation
				// date.
				loadRecordsForDate(dateFormat.format(Calendar.getInstance().getTime()));
				break;
			case 1://Yesterday's records
				listView.setVisibility(View.VISIBLE);
				deleteTitle="Delete Yesterday's History";
				deleteMessage="Are you sure to delete Yesterday's Location history permanently";
				loadYesterdayRecords();
				break;
			case 2:// Last two days' records
				listView.setVisibility(View.VISIBLE);
				deleteTitle="Delete Last Two Day's History";
				deleteMessage="Are you sure to delete Last Two Day's Location history permanently";
				loadLastTwoDaysRecords();
				break;
			case 3:// Last week's records
				listView.setVisibility(View.VISIBLE);
				deleteTitle="Delete Last Week's History";
				deleteMessage="Are you sure to delete Last Week's Location history permanently";
				loadLastWeekRecords();
				break;

			case 4://custom date picker

				deleteTitle="Delete Custom History";
				deleteMessage="Are you sure to delete Custom Location history permanently";

				// Reached only after a custom delete; reloads the remaining entries of the same
				// pick, then resets both flags so the next Custom choice opens the calendar.
				if(rangePending){
					if(customRangeMode){
						loadSelectedDates();
						customRangeMode=false;
					}
				else{
						if(singleSelectedDay != null)
						loadRecordsForDate(dateFormat.format(singleSelectedDay.getDate()));

					}
					customRangeMode=false;
					rangePending=false;
					break;
				}

				// A new pick is a single day until the calendar reports a range.
				customRangeMode=false;

				// Full screen width and 86% of its height; for example, a height of 2000 px gives
				// (int)(2000 * 0.86) = 1720 px.
				final Dialog dialog = new Dialog(this, R.style.datepicker);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_basic);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);

				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				int dialogWidth = screenWidth;
				int dialogHeight = (int) (screenHeight * 0.86F);
				lp.width = dialogWidth;
				lp.height = dialogHeight;
				dialog.getWindow().setAttributes(lp);

				//defining highlighted dates
				final CustomCalendarView calendar = dialog.findViewById(R.id.calendarView);
				// Range mode lets the calendar report either a single date or a range through the
				// two listeners set below.
				calendar.setOnRangeSelectedListener(this);
				calendar.setSelectionMode(CustomCalendarView.SELECTION_MODE_RANGE);
				calendar.setShowOtherDates(2);

				// Setting up minimum and maximum date limit. currently it is 90 days limit.

				final Calendar c2 = Calendar.getInstance();
				c2.add(Calendar.DATE, -90);
				Date minDate = c2.getTime();
				Date maxDate = Calendar.getInstance().getTime();

				calendar.state()
						.edit()
						.setMinimumDate(minDate)
						.setMaximumDate(maxDate)
						.commit();

				calendar.setOnRangeSelectedListener(this);
				calendar.setOnDateChangedListener(this);
				// Today is preselected, while the header labels start as yesterday and today.
				calendar.setSelectedDate(CalendarDay.today()); 
					
				// Both checks call the same removeDecorators, clearing marks left by an earlier
				// dialog.
				if (toDecorator != null) {
						calendar.removeDecorators();
					}	
				if (fromDecorator != null) {
						calendar.removeDecorators();
					}
						
				fromText = dialog.findViewById(R.id.fromText);
				toText = dialog.findViewById(R.id.toText);
				fromLayout = dialog.findViewById(R.id.lll);
				toLayout = dialog.findViewById(R.id.lll1);
				
				// From label starts at yesterday; the To label is set to today further down.
				final Calendar c = Calendar.getInstance();  
				c.add(Calendar.DATE, -1);
				String text = displayDateFormat.format(c.getTime());
				fromText.setText(text);
				
				// Highlights the From header and sets fromWasSelected, which onDateChanged reads
				// and clears on the next date tap.
				fromLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							toLayout.setBackgroundColor(0);
							fromLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selection));
							fromSelected=true;
							toSelected = false;
							fromWasSelected=true;

						}
					});
				
				toLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						
									fromLayout.setBackgroundColor(0);
									toLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selection));
									toSelected = true;

								}
							});
					
				final Button btn = dialog.findViewById(R.id.btn);
				final Button btn1 = dialog.findViewById(R.id.btn1);
				final CalendarDay today = CalendarDay.today();
				String text1 = displayDateFormat.format(today.getDate());
				toText.setText(text1);

				
				// This button hides the history list and closes the dialog without loading
				// anything.
				btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listView.setVisibility(View.INVISIBLE);
							dialog.dismiss();
							}
					});
			
			// Ok button   
				btn1.setOnClickListener(new View.OnClickListener() {
					
						@Override
						public void onClick(View v) {
							System.out.println("selected"+toPending);
							// Each OK shows only its own pick, also after an OK that left the dialog open.
							shownRecords.removeAll(shownRecords);


							// In range mode pendingDates is rebuilt from rangeDays, inserting each
							// at index 0. Days A, B, C become [C, B, A]. shownRecords then holds
							// C's entries first, and the reversed display lists A's entries first.
							if (customRangeMode) {

								if(!toPending){
									listView.setVisibility(View.VISIBLE);

								System.out.println("this works");

								// Cleared first so a repeated OK does not add the same dates
								// twice.
								if (pendingDates != null)
									pendingDates.clear();

								for (CalendarDay day : rangeDays) {
								    selectedDateText = dateFormat.format(day.getDate());
									pendingDates.add(0, selectedDateText);
									historyAdapter.notifyDataSetChanged();
								}
								loadSelectedDates();
							}

							}
						else{
							// Single mode uses the calendar's selected date and keeps it in
							// singleSelectedDay for a later delete.
							CalendarDay date = calendar.getSelectedDate();
										
							if (date != null) {
								String text2 = dateFormat.format(date.getDate());
								singleSelectedDay=date;
								listView.setVisibility(View.VISIBLE);
								loadRecordsForDate(text2);
								historyAdapter.notifyDataSetChanged();

								
								}else{
									
								
									dialog.dismiss();
								}
						}

						// After a single date tap toPending is true, so that day's entries are
						// already listed behind the dialog while the toast asks for an end date
						// and the dialog stays open.
						if(toPending){
							Toast.makeText(LocationHistoryPage.this,"Please select To date",Toast.LENGTH_SHORT).show();

						}else{
							if (toDecorator != null) {
								calendar.removeDecorators();
							}
							if (fromDecorator != null) {
								calendar.removeDecorators();
							}

							dialog.dismiss();
						}
							}
					});
					
				dialog.show();
			
				break;
			// Position 5 copies every entry directly and sets its own empty message, because
			// loadRecordsForDate has no text for this position.
			case 5://All records
				listView.setVisibility(View.VISIBLE);
				deleteTitle="Delete All History";
				deleteMessage="Are you sure to delete All Location history permanently";
				shownRecords.removeAll(shownRecords);
				shownRecords.addAll(allRecords);
				
			
				if (shownRecords.size() == 0) {
					deleteText.setVisibility(View.VISIBLE);
					deleteText.setText("History Not Found!!!");
				} else {
					deleteText.setVisibility(View.GONE);
					}	
				
				loadRecordLists(shownRecords);
				historyAdapter.notifyDataSetChanged();
				break;
			}
	}

	@Override
	public void onBackPressed()
	{
		// Finishing and the interstitial are driven by static state kept on SplashScreenActivity.
		StartActivity_main.logSelectContent(getApplicationContext(), "Locations History Page Backpress "
				, "Locations History Page Backpress name click ", "Backpress");



		if(SplashScreenActivity.interstitialAd!=null){
			// The callback logs, finishes the page, counts the interstitial, restarts adCountdown
			// and calls loadAd(adRequest) on the same object.
			SplashScreenActivity.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){
					@Override
					public void onAdClosed()
					{
						StartActivity_main.logSelectContent(getApplicationContext(), "Locations History Page Backpress Ad", "Locations History Page Backpress Ad Close", "Interstitial");
						super.onAdClosed();
						finish();
						SplashScreenActivity.interstitialShownCount++;
						SplashScreenActivity.adCountdown.start();
						SplashScreenActivity.interstitialAd.loadAd(SplashScreenActivity.adRequest);

					}
				});
		
		
		}else{
			finish();
		}
		
		// The ad is shown when no time limit has passed and none was shown yet, or when the limit
		// has passed and at least one was shown. For example, adTimeUp false with a count of 1
		// finishes right away.
		if((!SplashScreenActivity.adTimeUp&&SplashScreenActivity.interstitialShownCount==0)||(SplashScreenActivity.adTimeUp&&SplashScreenActivity.interstitialShownCount>0)){

			if(SplashScreenActivity.interstitialAd!=null){
				if(SplashScreenActivity.interstitialAd.isLoaded()){
					SplashScreenActivity.interstitialAd.show();
				}
			 else	{
				 finish();
				} 	
				
				
			}else{
				// Reached only when the ad is null, in which case finish was already called above.
				return;
			}

		}else{
			finish();
		}

		
	}


	/**
	 * A single tap leaves range mode and sets toPending to the selected flag. From shows the
	 * tapped day; To shows the label parsed to midnight plus dayMillis, for example the next
	 * calendar day.
	 */
	@Override
	public void onDateChanged(CustomCalendarView widget, CalendarDay date, boolean selected) {

		if(selected)
			toPending=true;
		else
			toPending=false;

		customRangeMode=false;

		String text = displayDateFormat.format(date.getDate());
		fromText.setText(text);


		try {
			fromDate = displayDateFormat.parse(text);
			long toMillis = fromDate.getTime() + dayMillis;
			String toText1 = displayDateFormat.format(toMillis);
			toText.setText(toText1);
		} catch (Exception e) {
			e.printStackTrace();
		}


		// Clears earlier marks before this day alone is decorated below.
		if (fromDays != null) {
			fromDays.clear();
			widget.removeDecorators();
		}
		// Moves the highlight to To when From was tapped, before the highlight is set back on From
		// just after.
		if (fromWasSelected) {
			fromLayout.setBackgroundColor(0);
			toLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selection));
			fromWasSelected = false;
		}

		toLayout.setBackgroundColor(0);
		fromLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selection));

		// Only the tapped day is marked, with a RangeDecorator over the one-element fromDays.
		fromDays.add(date);
		widget.addDecorators(new CalendarDecorator[]{new RangeDecorator(this, fromDays)});

	}


	/**
	 * The calendar reports an ordered list of days; the first becomes the From label and decorator
	 * and the last the To label and marker. For three days the labels show day one and day three.
	 */
	@Override
	public void onRangeSelected(CustomCalendarView widget, List<CalendarDay> dates) {
		toPending=false;
		customRangeMode=true;
		rangeDays = dates;

		if(selectedDateStrings!= null)
			selectedDateStrings.clear();


		selectedDays = dates;

		for (CalendarDay day : rangeDays) {
			String dayText = displayDateFormat.format(day.getDate());
			selectedDateStrings.add(dayText);
			fromText.setText(selectedDateStrings.get(0));
			toText.setText(selectedDateStrings.get(selectedDateStrings.size() - 1));


		}

		if (fromDays != null) {
			fromDays.clear();
			widget.removeDecorators();
		}
		if (toDays != null) {
			toDays.clear();
			widget.removeDecorators();
		}
		// The first day gets a RangeDecorator and the last a MarkerDecorator; both lists are
		// emptied above so only this range is marked.
		try{
			toDays.add(selectedDays.get(selectedDays.size() - 1));
			fromDays.add(selectedDays.get(0));
			fromDecorator = new RangeDecorator(this, fromDays);
			widget.addDecorators(new CalendarDecorator[]{fromDecorator});
			toDecorator = new MarkerDecorator(this, toDays);
			widget.addDecorators(new CalendarDecorator[]{toDecorator});
		} catch (ArrayIndexOutOfBoundsException e) {
			System.out.println("exception" +e);
		}



		// Drops days that are no longer in the reported range from the pager's shared selection,
		// clearing the static calendar instance's decorators on each removal.
		for(CalendarDay day:CalendarPagerAdapter.selectedDays){
			if(!rangeDays.contains(day)){
				CalendarPagerAdapter.selectedDays.remove(day);
				CustomCalendarView.instance.removeDecorators();

			}else{
				System.out.println("");
			}
		}


	}


	/**
	 * Draws each interval label with a radio button whose checked state is reread from
	 * settingsPrefs on every getView, so the saved position, not the adapter, decides which row is
	 * checked.
	 */
	class IntervalAdapter extends ArrayAdapter {

		private final Context context;
		private final int resourceId;
		private final ArrayList<String> items;
		
		public IntervalAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			resourceId = textViewResourceId;
			items = objects;
		}
	
		public String getItemText(int position) {
			return items.get(position);
		}
	
		@Override
		public int getCount() {
			return items.size();
		}
	
		@Override
		public Object getItem(int position) {
			return getItemText(position);
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	
			View view;
			ViewHolder holder;
			// Rows are reused through convertView, with their views cached in a ViewHolder tag.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(resourceId, null, false);
				holder = new ViewHolder();
				holder.text = view.findViewById(R.id.txt);
				holder.check =  view.findViewById(R.id.check);
				// The radio ignores taps so the row's own click listener handles the selection.
				holder.check.setClickable(false);
				
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}
	
			holder.text.setText(getItemText(position));
			int intervalposition = settingsPrefs.getInt(TrackerUtils.timeIntervalPositionKey, 1);
			if (intervalposition == position) {
				holder.check.setChecked(true);
			} else {
				holder.check.setChecked(false);
			}
	
			view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
				
						RadioButton check = v.findViewById(R.id.check);
						// Tapping the row that is already checked changes nothing.
						if (check.isChecked()) {
							return;
						}

						// Fetches the row for the stored position to uncheck it, saves the new
						// position, then redraws so every row rereads the preference.
						RadioButton check1 = getView(settingsPrefs.getInt(TrackerUtils.timeIntervalPositionKey, 1), convertView, parent).findViewById(R.id.check);
					
						System.out.println("onclick " + check1.isChecked());
						check1.setChecked(false);
						saveInterval(position);
						System.out.println("onclick " + check.isChecked());

						check.setChecked(true);
						notifyDataSetChanged();

					}
				});
	
			return view;
		}
	
		class ViewHolder {
			TextView text;
			RadioButton check;
		}

	}


	
	/**
	 * Maps a list position to minutes in milliseconds; for example, position 3 gives 30 * 60000 =
	 * 1800000. A position outside 0 to 7 keeps the previous intervalMillis but still stores the
	 * position.
	 */
	void saveInterval(int i) {
	
		switch (i) {
			case 0:
				intervalMillis = 300000L;
				break;
			case 1:
				intervalMillis = 600000L;
				break;
			case 2:
				intervalMillis = 900000L;
				break;
			case 3:
				intervalMillis = 1800000L;
				break;
			case 4:
				intervalMillis = 2700000L;
				break;
			case 5:
				intervalMillis = 3600000L;
				break;
			case 6:
				intervalMillis = 7200000L;
				break;
			case 7:
				intervalMillis = 14400000L;
				break;
		}
	
	
		// Position and milliseconds are written together; readers of the position use 1 as the
		// default.
		SharedPreferences.Editor editor = settingsPrefs.edit();
		editor.putInt(TrackerUtils.timeIntervalPositionKey, i);
		editor.putLong(TrackerUtils.timeIntervalKey, intervalMillis);
		editor.apply();
	
	
	}

	//dialogue for no connection found
	public void showInternetDialog(final Context mcontext, int titleRes, int messageRes) {

		// Rechecks connectivity; when connected nothing is shown.
		boolean isConnected = TrackerUtils.isNetworkConnected(mcontext);

		if (!isConnected) {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.final_dialog_for_all);
			Window window1 = dialog.getWindow();
			window1.setBackgroundDrawableResource(R.drawable.image_view_background);
			TextView dataids = dialog.findViewById(R.id.txtdataids);
			TextView titleids = dialog.findViewById(R.id.txttitleids);

			titleids.setText(titleRes);
			dataids.setText(messageRes);

			TextView bttnids = dialog.findViewById(R.id.txtbtnids);
			bttnids.setText("OK");
			bttnids.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {



					// Opens the system settings screen so the user can turn a connection on.
					Intent myIntent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(myIntent);
					dialog.dismiss();
				}
			});

			TextView bttncancelids = dialog.findViewById(R.id.txtbtncancelids);
			bttncancelids.setText("Retry");

			bttncancelids.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Retry opens a fresh dialog only if still offline, then dismisses this one.
					showInternetDialog(mcontext, R.string.internet_title, R.string.internet_message);

					dialog.dismiss();
				}
			});
			dialog.show();
		}


	}


	/**
	 * Appends every entry whose creation date equals the given yyyy-MM-dd string, without clearing
	 * shownRecords, then rebuilds the adapter lists from the whole accumulated list.
	 */
	void loadRecordsForDate(String date){


			for (TrackerEntry entry : allRecords) {
                if (date.equals(entry.getDateCreated())) {

                    // Written for each match; commit is synchronous, so "date_val_" already holds
                    // the date when the position 0 delete reads it.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("date_val_",entry.getDateCreated());
                    editor.commit();

                    shownRecords.add(entry);
                }
            }


		// The empty message follows the saved spinner position; position 5 has no text here
		// because its case sets its own.
		if (shownRecords.size() == 0) {
			deleteText.setVisibility(View.VISIBLE);
			if(prefs.getInt("last_val2", 0)==0)
				deleteText.setText("Today's History Not Found!!!");
			else if(prefs.getInt("last_val2", 0)==1)
				deleteText.setText("Yesterday's History Not Found!!!");
			else if(prefs.getInt("last_val2", 0)==2)
				deleteText.setText("Last Two Day's History Not Found!!!");
			else if(prefs.getInt("last_val2", 0)==3)
				deleteText.setText("Last Week's History Not Found!!!");
			else if(prefs.getInt("last_val2", 0)==4)
				deleteText.setText("Custom History Not Found!!!");
		} else {
			deleteText.setVisibility(View.GONE);
		}
		
		// Rebuilt after every call, so multi-day loads redraw once per day.
		loadRecordLists(shownRecords);   
		historyAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Each pending string is parsed and reformatted with the same pattern before loading; an
	 * unparseable string is skipped after its stack trace is printed.
	 */
	void loadSelectedDates(){

		if (pendingDates != null) {
			for(String date:pendingDates){

				try {
					Date d = dateFormat.parse(date);
					loadRecordsForDate(dateFormat.format(d));

				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		}

	}

    /**
     * Clears the four lists, then fills them from the end of the given list backwards, so [A, B,
     * C] becomes rows C, B, A.
     */
    public void loadRecordLists(List<TrackerEntry> list) {
         names.clear();
	     dateList.clear();
	     timeList.clear();
	     recordIds.clear();

        for (int i = list.size() - 1; i >= 0; i--) {
            recordDate = list.get(i).getDateCreated();
            recordName = list.get(i).getName();
            recordTime = list.get(i).getTimeCreated();
            recordId = list.get(i).getId();

            names.add(recordName);
            dateList.add(recordDate);
            timeList.add(recordTime);
            recordIds.add(recordId);
        }
    }

	/**
	 * To get the actionbar.
	 * @return the support actionbar.
	 */
	@Override
	public ActionBar getSupportActionBar() {
		// Delegates to AppCompat's delegate, which supplies the action bar set from the toolbar.
		return getDelegate().getSupportActionBar();
	}

	/**
	 * Used to set the actionbar from toolbar.
	 * @param toolbar Toolbar object. 
	 */
	@Override
	public void setSupportActionBar(Toolbar toolbar) {
		// Routes the toolbar through the AppCompat delegate so it acts as this activity's action
		// bar.
		getDelegate().setSupportActionBar(toolbar);
	}

	private void setupToolbar()	{
		// The layout must be set before the toolbar view can be found.
		setContentView(R.layout.displayhistory);
		setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
		// Shows the home icon, the up arrow and the title; the up arrow arrives in
		// onOptionsItemSelected as android.R.id.home.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {


		// Inflates the shared main menu holding the share, rate and setting items handled below.
		getMenuInflater().inflate(R.menu.main,menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home goes through onBackPressed so the interstitial logic also applies; the other items
		// share text, open the market page for this package, or open MapTypeSettings.
		int id = item.getItemId();
		if (id== android.R.id.home) {
			onBackPressed();
		}else if (id == R.id.shareapp){
			String sharetitle = getString(R.string.share_title);
			String shareBodyText_Prefix = getString(R.string.share_text_prefix);
			String shareBodyText_Content = getString(R.string.share_text_content);
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, sharetitle);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText_Prefix + shareBodyText_Content);
			startActivity(Intent.createChooser(sharingIntent, getTitle()));
		}else if (id == R.id.rate){
			Uri uri = Uri.parse("market://details?id=bramevia.maps_navigation.friends_mobile_location_tracker");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}else if (id == R.id.setting){
			Intent openpage = new Intent(getApplicationContext(), MapTypeSettings.class);
			startActivity(openpage);
		}


		// The superclass call runs for every item, including those already handled above.
		return super.onOptionsItemSelected(item);
	}


}

/*
 * Keeps two SQLite tables in one database: favorite places keyed by a caller-supplied text id, and
 * tracked user positions keyed by an id that SQLite assigns. Writes turn model objects into
 * ContentValues, and reads copy each row back into a model object by column position. Most methods
 * open the database, do one statement and close it again, so no connection is held between calls.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bramevia.maps_navigation.friends_mobile_location_tracker.model.FavoriteLocation;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.TrackerEntry;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which deletes all
     * stored rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "FAVLOCDB";

    private static final String FAVLOC_TABLE = "FAVLOCTBL";
    /**
     * Favorite ids are stored as TEXT and must be supplied by the caller, unlike tracker ids.
     */
    private static final String FAVLOC_ID = "id";
    private static final String FAVLOC_LATITUDE_NUMBER = "latitude_number";
    private static final String FAVLOC_LONGITUDE_NUMBER = "longitude_number";
    private static final String FAVLOC_LOCATION_NAME = "location_name";
    private static final String FAVLOC_LOCATION_ADDRESS = "location_address";
    private static final String TRACKER_TABLE = "tracker";
    private static final String TRACKER_ID = "id";
    private static final String TRACKER_USER_NAME = "name";
    /**
     * Both tables use the same latitude and longitude column names; this is fine because each
     * statement names one table.
     */
    private static final String TRACKER_LATITUDE_NUMBER = "latitude_number";
    private static final String TRACKER_LONGITUDE_NUMBER = "longitude_number";
    private static final String TRACKER_DATE_CREATED = "date_created";
    private static final String TRACKER_TIME_CREATED = "time_created";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // create favorite location table
        String CREATE_FAVLOC_TABLE = "CREATE TABLE IF NOT EXISTS " + FAVLOC_TABLE
                + "(" + FAVLOC_ID + " TEXT PRIMARY KEY,"
                + FAVLOC_LOCATION_NAME + " TEXT,"
                + FAVLOC_LOCATION_ADDRESS + " TEXT,"
               + FAVLOC_LATITUDE_NUMBER+" REAL,"+FAVLOC_LONGITUDE_NUMBER+" REAL"+ ")";

        database.execSQL(CREATE_FAVLOC_TABLE);

        // create tracker table
        String CREATE_TRACKER_TABLE = "CREATE TABLE IF NOT EXISTS " + TRACKER_TABLE
                + "(" + TRACKER_ID + " INTEGER PRIMARY KEY,"
                + TRACKER_USER_NAME + " TEXT,"
                + TRACKER_LATITUDE_NUMBER + " REAL,"
                + TRACKER_LONGITUDE_NUMBER + " REAL,"
                + TRACKER_DATE_CREATED + " TEXT,"
                + TRACKER_TIME_CREATED + " TEXT" + ")";

        database.execSQL(CREATE_TRACKER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drop older table if existed
        database.execSQL("DROP TABLE IF EXISTS " + FAVLOC_TABLE);
        database.execSQL("DROP TABLE IF EXISTS " + TRACKER_TABLE);

        // Create tables again
        onCreate(database);
    }

    public void insertFavoriteLocation(FavoriteLocation favLoc) {
        //Open connection to write data
        SQLiteDatabase db = this.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();

        // If the id is already in the table, the primary key is violated and SQLiteDatabase.insert
        // returns -1 instead of throwing, so the row is not added and the caller is not told.
        values.put(FAVLOC_ID, favLoc.getId());
        values.put(FAVLOC_LOCATION_NAME, favLoc.getName());
        values.put(FAVLOC_LOCATION_ADDRESS, favLoc.getAddress());
        values.put(FAVLOC_LATITUDE_NUMBER, favLoc.getLatitude());
        values.put(FAVLOC_LONGITUDE_NUMBER, favLoc.getLongitude());

        // Insert the new row
        db.insert(FAVLOC_TABLE, null, values);

        //Close database connection
        db.close();
    }

    public void insertTrackerEntry(TrackerEntry data) {
        //Open connection to write data
        SQLiteDatabase db = this.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();

        // No id is put, so SQLite gives the new row the next rowid.
        values.put(TRACKER_USER_NAME, data.getName());
        values.put(TRACKER_LATITUDE_NUMBER, data.getLatitude());
        values.put(TRACKER_LONGITUDE_NUMBER, data.getLongitude());
        // Date and time are stored as plain text; deleteTrackerEntriesByDate later matches the
        // date by exact string equality.
        values.put(TRACKER_DATE_CREATED, data.getDateCreated());
        values.put(TRACKER_TIME_CREATED, data.getTimeCreated());

        // Insert the new row
        db.insert(TRACKER_TABLE, null, values);

        System.out.println("LLLLLLLLLLLLLL"+db);

        //Close database connection
        db.close();
    }

    public List<FavoriteLocation> getFavoriteLocations() {
        List<FavoriteLocation> loList = new ArrayList<FavoriteLocation>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + FAVLOC_TABLE;

        // getWritableDatabase is used even for reading; it also creates the tables on first use.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                FavoriteLocation loc = new FavoriteLocation();
                // SELECT * returns columns in CREATE TABLE order, so indexes 0 to 4 are id, name,
                // address, latitude, longitude.
                loc.setId(cursor.getString(0));
                loc.setName(cursor.getString(1));
                loc.setAddress(cursor.getString(2));
                loc.setLatitude(cursor.getDouble(3));
                loc.setLongitude(cursor.getDouble(4));

                // Adding entry to list
                loList.add(loc);
            } while (cursor.moveToNext());
        }

        cursor.close();
        if (db != null) {
            db.close();
        }

        return loList;
    }

    public List<TrackerEntry> getTrackerEntries() {
        List<TrackerEntry> trackerData = new ArrayList<TrackerEntry>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TRACKER_TABLE;

        SQLiteDatabase db = this.getWritableDatabase();
        // An empty table makes moveToFirst return false, so an empty list is returned.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TrackerEntry entry = new TrackerEntry();
                // The INTEGER id is read as a string and then parsed; for example, rowid 7 comes
                // back as "7" and becomes 7.
                entry.setId(Integer.parseInt(cursor.getString(0)));
                entry.setName(cursor.getString(1));
                entry.setLatitude(cursor.getDouble(2));
                entry.setLongitude(cursor.getDouble(3));
                entry.setDateCreated(cursor.getString(4));
                entry.setTimeCreated(cursor.getString(5));

                // Adding entry to list
                trackerData.add(entry);
            } while (cursor.moveToNext());
        }

        cursor.close();
        if (db != null) {
            db.close();
        }

        return trackerData;
    }

    public void deleteFavoriteLocation(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is passed as a bound argument; an id with no row deletes nothing.
        db.delete(FAVLOC_TABLE, "id = ?", new String[]{id});

        //Close database connection
        db.close();
    }

    public void deleteTrackerEntry(int index) {
        System.out.println("value is.........."+index);
        // index is an int, so the string is, for example, DELETE FROM tracker WHERE id=7; an id
        // with no row removes nothing.
        String selectQuery = "DELETE FROM tracker WHERE id="+index;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(selectQuery);
    }

    public void updateFavoriteLocation(FavoriteLocation favLoc) {
        SQLiteDatabase db = this.getWritableDatabase();

        // New values for the row's columns
        ContentValues values = new ContentValues();

        // The id is left out of the values and used only in the WHERE clause, so an update cannot
        // change a location's id, and an unknown id updates zero rows.
        values.put(FAVLOC_LOCATION_NAME, favLoc.getName());
        values.put(FAVLOC_LOCATION_ADDRESS, favLoc.getAddress());
        values.put(FAVLOC_LATITUDE_NUMBER, favLoc.getLatitude());
        values.put(FAVLOC_LONGITUDE_NUMBER, favLoc.getLongitude());

        // Which row to update, based on the ID
        String selection = FAVLOC_ID + " = ?";
        String[] selectionArgs = {favLoc.getId()};

        db.update(
                FAVLOC_TABLE,
                values,
                selection,
                selectionArgs);

        if (db != null) {
            db.close();
        }
    }

    public void deleteTrackerEntriesByDate(String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only rows whose date_created string is exactly equal to date are removed, so a date
        // written in a different format matches nothing.
        db.execSQL("delete from "+ TRACKER_TABLE +" where date_created=?", new Object[]{date});
        db.close();
    }

    public void clearTrackerEntries() {
        SQLiteDatabase db = this.getWritableDatabase();
        // All rows are removed but the table stays. With no AUTOINCREMENT, the next insert gets an
        // id one past the largest left, which is 1 when the table is empty.
        db.execSQL("delete from "+ TRACKER_TABLE);
        db.close();
    }
}

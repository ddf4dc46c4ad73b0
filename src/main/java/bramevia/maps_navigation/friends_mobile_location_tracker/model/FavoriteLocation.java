/*
 * Holds one favorite place and matches a row of the favorites table. The database helper fills it
 * through setters when reading rows and reads its getters when inserting or updating.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.model;

public class FavoriteLocation {
    /**
     * Used as the table's text primary key, so it must be set before inserting, because the
     * database does not make one.
     */
    private String id;
    private String name;
    private String address;
    /**
     * As primitive doubles, latitude and longitude are 0.0 until set.
     */
    private double latitude;
    private double longitude;

    /**
     * Used when reading rows: an empty object is made, then each column is set in turn.
     */
    public FavoriteLocation(){}

    public FavoriteLocation(String id, String name, String address, double latitude, double longitude){
        this.id = id;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getId() {
        return id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

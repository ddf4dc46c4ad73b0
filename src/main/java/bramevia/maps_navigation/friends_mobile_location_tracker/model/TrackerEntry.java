/*
 * Holds one recorded position of a named user, with date and time kept as strings, and matches a
 * row of the tracker table. New entries are built with the five-argument constructor and inserted
 * without an id. Entries read back from the database are built empty and filled through setters,
 * the id included.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.model;

public class TrackerEntry {
    /**
     * Stays 0 for objects made with the five-argument constructor, because the database assigns
     * the id on insert and does not write it back here.
     */
    private int id;
    /**
     * A boxed Double, so it can be null; ContentValues then stores SQL NULL for it.
     */
    private Double latitude;
    private Double longitude;
    private String name;
    private String dateCreated;
    private String timeCreated;

    /**
     * Needed by getTrackerEntries, which makes an empty entry and then sets all six columns.
     */
    public TrackerEntry(){}

    public TrackerEntry(String name, Double latitude, Double longitude, String dateCreated, String timeCreated){
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.dateCreated = dateCreated;
        this.timeCreated = timeCreated;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}

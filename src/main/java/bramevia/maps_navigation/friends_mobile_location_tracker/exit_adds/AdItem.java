/*
 * A plain holder for one app of an ad list, filled through setters by whatever parses the list.
 * Only the name, store link and local icon path have getters: the grid adapter reads the name and
 * icon path, and the exit screen reads the link.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.exit_adds;

/**
 * One app of an ad list: the fields follow the list file's keys app_name, app_icon_link,
 * app_play_store_link, local_path_for_app_icon and version_number.
 */
public class AdItem {
    private String name;
    private String iconLink;
    private String playStoreLink;
    /**
     * Null for entries with no downloaded icon; the adapter then shows its placeholder.
     */
    private String localIconPath;
    private int version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public String getLocalIconPath() {
        return localIconPath;
    }

    public void setLocalIconPath(String localIconPath) {
        this.localIconPath = localIconPath;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}

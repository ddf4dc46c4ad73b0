/*
 * Backs a ListView of saved tracks from three parallel string lists held by reference, so changes
 * to them show after the caller's notifyDataSetChanged.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;

/**
 * History rows: name, date and time at the same index of the three lists. It keeps the caller's
 * lists, which the page refills in place before notifyDataSetChanged.
 */
public class TrackListAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> names;
    ArrayList<String> dates;
    ArrayList<String> times;

    public TrackListAdapter(Context context, ArrayList<String> names, ArrayList<String> dates, ArrayList<String> times) {
        this.context = context;
        this.names = names;
        this.dates = dates;
        this.times = times;
    }

    @Override
    public int getCount() {
        // The row count comes from names alone; dates and times must be at least as long or
        // getView fails.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the name is returned as the item.
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across refills.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered. The three texts are then set every
            // time, so nothing from an earlier row survives.
            convertView = LayoutInflater.from(context).inflate(R.layout.track_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.track_item_name)).setText(names.get(position));
        ((TextView) convertView.findViewById(R.id.track_item_date)).setText(dates.get(position));
        ((TextView) convertView.findViewById(R.id.track_item_time)).setText(times.get(position));
        return convertView;
    }
}

/*
 * Adapts a caller's AdItem list to cells of a GridView. getView inflates a cell only when no
 * recycled view is passed in, then fills its icon and name from the item at that position. Item
 * ids are simply the positions.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.exit_adds;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;

/**
 * Grid cells of an ad list, each the app's icon and name. gridType is the grid the cells go in:
 * 1 the start screen's app grid (main ads), 2 the main menu's share-ads grid; each has its own
 * cell layout. The caller's list itself is shown, not a copy.
 */
public class AdItemAdapter extends BaseAdapter {
    Context context;
    ArrayList<AdItem> adItems;
    int gridType;

    public AdItemAdapter(Context context, ArrayList<AdItem> adItems, int gridType) {
        this.context = context;
        this.adItems = adItems;
        this.gridType = gridType;
    }

    @Override
    public int getCount() {
        return adItems.size();
    }

    @Override
    public Object getItem(int position) {
        return adItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only 1 picks ad_grid_item; any other gridType, such as 2, gets share_ad_grid_item. A
            // recycled cell keeps the layout it was inflated with, which still matches because
            // gridType is fixed for the adapter.
            int layout = gridType == 1 ? R.layout.ad_grid_item : R.layout.share_ad_grid_item;
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.ad_item_icon);
        TextView name = convertView.findViewById(R.id.ad_item_name);
        AdItem item = adItems.get(position);
        // The icon is the file the ad list names as downloaded; the built-in entries have none.
        String iconPath = item.getLocalIconPath();
        // The file is decoded on the calling thread each time the cell is bound. A null path or a
        // missing file falls back to the placeholder.
        if (iconPath != null && new File(iconPath).exists()) {
            icon.setImageBitmap(BitmapFactory.decodeFile(iconPath));
        } else {
            icon.setImageResource(R.drawable.ad_icon_placeholder);
        }
        name.setText(item.getName());
        return convertView;
    }
}

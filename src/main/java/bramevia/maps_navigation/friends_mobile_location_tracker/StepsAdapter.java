/*
 * Binds route step strings to list rows, each with a text and an icon. The icon for row i is
 * looked up from RouteData.maneuvers at index i, except for the last row, which gets a place
 * marker. The maneuvers list must therefore line up with the steps and hold at least one entry
 * fewer than there are rows. Rows are recycled through a view holder stored in each view's tag.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class StepsAdapter extends BaseAdapter {
    /**
     * This initial list is replaced by the constructor's list, which the caller keeps filling.
     */
    ArrayList<String> steps = new ArrayList<>();
    Activity activity;
    public StepsAdapter(Activity activity, ArrayList<String> steps) {
        this.activity = activity;
        this.steps = steps;
    }
    /**
     * Maps a maneuver name to a drawable id by exact string match. Any name not listed falls back
     * to the straight icon. A null name throws NullPointerException, because switching on a null
     * String does.
     */
    public int getManeuverIcon(String maneuverValue) {
        int iconResource = 0;
        switch (maneuverValue) {
            case "turn-left":
                iconResource = R.drawable.ic_turn_left;
                break;
            case "turn-slight-left":
                iconResource = R.drawable.ic_turn_slight_left;
                break;
            case "turn-sharp-left":
                iconResource = R.drawable.ic_turn_sharp_left;
                break;
            // Both U-turn directions share one icon.
            case "uturn-left":
                iconResource = R.drawable.ic_continue_uturn;
                break;
            case "turn-right":
                iconResource = R.drawable.ic_turn_right;
                break;
            case "turn-slight-right":
                iconResource = R.drawable.ic_turn_slight_right;
                break;
            case "turn-sharp-right":
                iconResource = R.drawable.ic_turn_sharp_right;
                break;
            case "uturn-right":
                iconResource = R.drawable.ic_continue_uturn;
                break;
            case "ramp-left":
                iconResource = R.drawable.ic_off_ramp_left;
                break;
            case "ramp-right":
                iconResource = R.drawable.ic_off_ramp_right;
                break;
            case "fork-left":
                iconResource = R.drawable.ic_fork_left;
                break;
            case "fork-right":
                iconResource = R.drawable.ic_fork_right;
                break;
            // keep-left and keep-right reuse the plain left and right turn icons.
            case "keep-left":
                iconResource = R.drawable.ic_turn_left;
                break;
            case "keep-right":
                iconResource = R.drawable.ic_turn_right;
                break;
            case "merge":
            case "straight":
                iconResource = R.drawable.ic_turn_straight;
                break;
            case "roundabout-left":
                iconResource = R.drawable.ic_roundabout_left;
                break;
            case "roundabout-right":
                iconResource = R.drawable.ic_roundabout_right;
                break;
            case "roundabout-straight":
                iconResource = R.drawable.ic_roundabout_straight;
                break;
            // Both ferry kinds use the straight icon.
            case "ferry":
                iconResource = R.drawable.ic_turn_straight;
                break;
            case "ferry-train":
                iconResource = R.drawable.ic_turn_straight;
                break;
            // Matches only this exact text, including the capital N and the space.
            case "No side":
                iconResource = R.drawable.ic_noun_1422189_cc;
                break;
            default:
                iconResource = R.drawable.ic_turn_straight;
        }
        return iconResource;
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the step string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when there is no recycled view. It stores the holder in the view's
        // tag, so recycled rows skip findViewById.
        StepsViewHolder holder = null;
        if (convertView == null) {
            try {
                final LayoutInflater vi = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.listitems, null);
                holder = new StepsViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.item);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imag);
                convertView.setTag(holder);
            }catch (Exception e){System.out.println("exception"+e);}
        } else {
            holder = (StepsViewHolder) convertView.getTag();
        }
        holder.textView.setText(steps.get(position));
        // For example, with 4 rows, positions 0 to 2 take icons from maneuvers 0 to 2, and
        // position 3 gets the place icon.
        if (position == getCount()-1){
            holder.imageView.setImageResource(R.drawable.ic_place_black_24dp);
        }else {
            holder.imageView.setImageResource(this.getManeuverIcon(RouteData.maneuvers.get(position)));
        }
        return convertView;
    }

    /**
     * Caches a row's text and icon views so recycled rows can be rebound directly.
     */
    public class StepsViewHolder {
        TextView textView;
        ImageView imageView;
    }
}

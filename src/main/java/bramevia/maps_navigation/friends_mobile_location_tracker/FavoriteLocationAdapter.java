/*
 * Lists favourite locations in a RecyclerView, binding each row from the shared list by position
 * and wiring its edit and delete controls. The click handlers look up the row's current adapter
 * position when clicked, so they still reach the right favourite after rows above them are
 * removed. A delete goes to the database first, then the list, then the RecyclerView; a rename
 * goes through the static showEditDialog, which the ads list also calls with its own adapter and
 * row.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.FavoriteLocation;

/**
 * One row per favourite: name, address, and edit-name and delete actions that write through to
 * the database. The caller's list itself is shown and changed, not a copy.
 */
public class FavoriteLocationAdapter extends RecyclerView.Adapter<FavoriteLocationAdapter.FavoriteViewHolder> {
    Activity activity;
    /**
     * Held by reference, and getItemCount and every lookup read it live, so it must match what was
     * last notified to the RecyclerView.
     */
    List<FavoriteLocation> favoriteLocations;
    DatabaseHelper dbHelper;

    public FavoriteLocationAdapter(Activity activity, List<FavoriteLocation> favoriteLocations) {
        this.activity = activity;
        this.favoriteLocations = favoriteLocations;
        // Each adapter builds its own helper, from the application context rather than the
        // activity.
        this.dbHelper = new DatabaseHelper(activity.getApplicationContext());
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.favorite_location_item, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FavoriteViewHolder holder, int position) {
        // Binding only reads the list. The listeners below are replaced on every bind, so a
        // recycled holder never keeps an earlier row's handlers.
        FavoriteLocation favoriteLocation = favoriteLocations.get(position);
        holder.nameText.setText(favoriteLocation.getName());
        holder.addressText.setText(favoriteLocation.getAddress());
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from the bind, because removals
                // shift rows without rebinding them.
                int index = holder.getAdapterPosition();
                showEditDialog(activity, dbHelper, favoriteLocations.get(index), FavoriteLocationAdapter.this, index);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // The id is read before the entry is removed, and notifyItemRemoved comes last so
                // the RecyclerView sees a list that is already one shorter.
                dbHelper.deleteFavoriteLocation(favoriteLocations.get(index).getId());
                favoriteLocations.remove(index);
                notifyItemRemoved(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return favoriteLocations.size();
    }

    /**
     * The same dialog as saving a favourite, filled with the current name; an empty name is not
     * saved and the dialog stays open. A saved name redraws the adapter's row at position (the
     * with-ads list shares this dialog).
     */
    static void showEditDialog(Activity activity, final DatabaseHelper dbHelper, final FavoriteLocation favoriteLocation,
                               final RecyclerView.Adapter<?> adapter, final int position) {
        // No parent is passed because the dialog becomes the view's parent through setView.
        View view = LayoutInflater.from(activity).inflate(R.layout.favorite_location_dialog, null);
        final EditText nameEdit = (EditText) view.findViewById(R.id.fav_dlg_etId);
        TextView saveButton = (TextView) view.findViewById(R.id.fav_dlg_saveBtnId);
        TextView cancelButton = (TextView) view.findViewById(R.id.fav_dlg_cancelBtnId);
        nameEdit.setText(favoriteLocation.getName());

        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        dialog.show();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name made only of spaces is not empty here, so it is saved.
                if (nameEdit.getText().toString().equals(""))
                    return;
                // The object the list holds is renamed in place, so notifyItemChanged at the row
                // captured when the dialog opened redraws the new name; the row is not looked up
                // again on save.
                favoriteLocation.setName(nameEdit.getText().toString());
                dbHelper.updateFavoriteLocation(favoriteLocation);
                adapter.notifyItemChanged(position);
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Its fields are package-private so both favourites adapters fill the same row views.
     */
    public static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView addressText;
        View editButton;
        View deleteButton;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.fav_loc_name);
            addressText = itemView.findViewById(R.id.fav_loc_address);
            editButton = itemView.findViewById(R.id.fav_loc_edit);
            deleteButton = itemView.findViewById(R.id.fav_loc_delete);
        }
    }
}

/*
 * Binds an interleaved list of favourite rows and native ad rows, taking each row's kind from the
 * class of its displayItems entry. Ad rows get a bare FrameLayout that the favourites activity
 * fills on bind. Favourite rows turn their Integer entry into an index into favoriteLocations and
 * reuse the plain adapter's holder and edit dialog. A delete keeps the database, the favourites
 * list and both display lists in step before notifying.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;

import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.FavoriteLocation;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity.FavoriteLocationActivity;

/**
 * The favourites list with ads between its rows. Each entry of displayItems is a row: an Integer is
 * the index of the row's favourite, a UnifiedNativeAd an ad row (view type 1, shown by the favourites
 * screen's showNativeAd; favourite rows are 0).
 * displayPositions mirrors displayItems, with 0 at the ads. Favourite rows are FavoriteLocationAdapter's
 * rows with its edit and delete; the caller's lists themselves are shown and changed.
 */
public class FavoriteLocationWithAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    List<FavoriteLocation> favoriteLocations;
    List<Object> displayItems;
    List<Object> displayPositions;
    DatabaseHelper dbHelper;

    public FavoriteLocationWithAdsAdapter(Activity activity, List<FavoriteLocation> favoriteLocations,
                                          List<Object> displayItems, List<Object> displayPositions) {
        this.activity = activity;
        this.favoriteLocations = favoriteLocations;
        this.displayItems = displayItems;
        this.displayPositions = displayPositions;
        this.dbHelper = new DatabaseHelper(activity.getApplicationContext());
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not an ad is taken to be a favourite index.
        return displayItems.get(position) instanceof UnifiedNativeAd ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the ad container whose
            // FrameLayout showNativeAd receives.
            return new RecyclerView.ViewHolder(new FrameLayout(activity)) {
            };
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.favorite_location_item, parent, false);
        return new FavoriteLocationAdapter.FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Object item = displayItems.get(position);
        // Ad rows require the activity to be a FavoriteLocationActivity, because the cast below
        // fails otherwise.
        if (item instanceof UnifiedNativeAd) {
            ((FavoriteLocationActivity) activity).showNativeAd((FrameLayout) viewHolder.itemView, (UnifiedNativeAd) item);
            return;
        }
        final FavoriteLocationAdapter.FavoriteViewHolder holder = (FavoriteLocationAdapter.FavoriteViewHolder) viewHolder;
        FavoriteLocation favoriteLocation = favoriteLocations.get((Integer) item);
        holder.nameText.setText(favoriteLocation.getName());
        holder.addressText.setText(favoriteLocation.getAddress());
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int row = holder.getAdapterPosition();
                // Both the entry and the row are read at click time, and the dialog's save then
                // redraws this adapter's row.
                FavoriteLocationAdapter.showEditDialog(activity, dbHelper,
                        favoriteLocations.get((Integer) displayItems.get(row)), FavoriteLocationWithAdsAdapter.this, row);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int row = holder.getAdapterPosition();
                // The favourite index is read before any list changes, since the removals below
                // shift both lists.
                int index = (Integer) displayItems.get(row);
                dbHelper.deleteFavoriteLocation(favoriteLocations.get(index).getId());
                favoriteLocations.remove(index);
                displayItems.remove(row);
                displayPositions.remove(row);
                // The favourites after the deleted one moved up a place, so the later rows' indices do too.
                for (int i = row; i < displayItems.size(); i++) {
                    // Starting at row covers the entries that slid into the gap. Example:
                    // displayItems [0, 1, ad, 2] with row 1 deleted becomes [0, ad, 2]; the ad is
                    // skipped and 2 becomes 1, giving [0, ad, 1].
                    if (displayItems.get(i) instanceof Integer) {
                        displayItems.set(i, (Integer) displayItems.get(i) - 1);
                        // displayPositions takes the renumbered value so the two lists stay equal
                        // at favourite rows.
                        displayPositions.set(i, displayItems.get(i));
                    }
                }
                // Only the removed row is notified, because each renumbered index still points to
                // the same favourite and its drawn text is unchanged.
                notifyItemRemoved(row);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Ads count as rows, so this can exceed favoriteLocations.size().
        return displayItems.size();
    }
}

package bramevia.maps_navigation.friends_mobile_location_tracker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.FavoriteLocation;

/**
 * The favourites list with ads between its rows. Each entry of displayItems is a row: an Integer is
 * the index of the row's favourite, a UnifiedNativeAd an ad row (view type 1; favourite rows are 0).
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
        return displayItems.get(position) instanceof UnifiedNativeAd ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.ad_unified, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.favorite_location_item, parent, false);
        return new FavoriteLocationAdapter.FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Object item = displayItems.get(position);
        if (item instanceof UnifiedNativeAd) {
            populateAdView((UnifiedNativeAd) item, (UnifiedNativeAdView) viewHolder.itemView.findViewById(R.id.ad));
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
                FavoriteLocationAdapter.showEditDialog(activity, dbHelper,
                        favoriteLocations.get((Integer) displayItems.get(row)), FavoriteLocationWithAdsAdapter.this, row);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int row = holder.getAdapterPosition();
                int index = (Integer) displayItems.get(row);
                dbHelper.deleteFavoriteLocation(favoriteLocations.get(index).getId());
                favoriteLocations.remove(index);
                displayItems.remove(row);
                displayPositions.remove(row);
                // The favourites after the deleted one moved up a place, so the later rows' indices do too.
                for (int i = row; i < displayItems.size(); i++) {
                    if (displayItems.get(i) instanceof Integer) {
                        displayItems.set(i, (Integer) displayItems.get(i) - 1);
                        displayPositions.set(i, displayItems.get(i));
                    }
                }
                notifyItemRemoved(row);
            }
        });
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    /**
     * Binds the ad the way the screens do: the headline always; a missing icon is GONE, the other
     * missing assets INVISIBLE.
     */
    void populateAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        showText(adView.getBodyView(), ad.getBody());
        showText(adView.getCallToActionView(), ad.getCallToAction());
        showText(adView.getPriceView(), ad.getPrice());
        showText(adView.getStoreView(), ad.getStore());
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
    }

    void showText(View view, String text) {
        if (text == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            ((TextView) view).setText(text);
        }
    }
}

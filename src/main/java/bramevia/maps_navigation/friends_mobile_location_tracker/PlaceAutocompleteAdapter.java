/*
 * Feeds an AutoCompleteTextView with place predictions. Typing makes the Filter call
 * getPredictions on a worker thread, which blocks on the GeoDataClient task and reads its results
 * into a list. publishResults then replaces the adapter's items on the UI thread, and getView
 * draws each prediction over two text lines. The bounds and filter are fixed at construction and
 * apply to every query.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.GeoDataClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Place suggestions for an AutoCompleteTextView: the typed text is sent to the GeoDataClient (within
 * the bounds, with the filter) and its predictions are the rows, primary text over secondary text.
 * Filtering runs off the main thread, so it waits there for the predictions.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> {
    GeoDataClient geoDataClient;
    LatLngBounds bounds;
    AutocompleteFilter placeFilter;

    public PlaceAutocompleteAdapter(Context context, GeoDataClient geoDataClient, LatLngBounds bounds,
                                    AutocompleteFilter placeFilter) {
        // text1 is the field ArrayAdapter fills from toString; getView overwrites it and also
        // fills text2.
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        this.geoDataClient = geoDataClient;
        this.bounds = bounds;
        this.placeFilter = placeFilter;
    }

    public AutocompletePrediction getPrediction(int position) {
        // Indexes the current filtered items, so a position is valid only until the next
        // publishResults.
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super reuses or inflates the two-line row; only the texts are changed here.
        View row = super.getView(position, convertView, parent);
        AutocompletePrediction prediction = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(prediction.getPrimaryText(null));
        ((TextView) row.findViewById(android.R.id.text2)).setText(prediction.getSecondaryText(null));
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // No text, no suggestions.
                if (constraint != null) {
                    List<AutocompletePrediction> predictions = getPredictions(constraint.toString());
                    results.values = predictions;
                    results.count = predictions.size();
                }
                // For a null constraint, values stays null and count stays 0, so publishResults
                // only empties the list.
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Cleared every time, so a failed or empty look-up also wipes the previous
                // suggestions.
                clear();
                if (results.values != null) {
                    addAll((List<AutocompletePrediction>) results.values);
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // A picked suggestion puts its whole address in the text box.
                return ((AutocompletePrediction) resultValue).getFullText(null);
            }
        };
    }

    /** The client's predictions for the text; none when the look-up fails or takes over a minute. */
    List<AutocompletePrediction> getPredictions(String text) {
        List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>();
        try {
            // Tasks.await must not run on the main thread; here it blocks the filter's worker
            // thread for up to 60 seconds.
            AutocompletePredictionBufferResponse response = Tasks.await(
                    geoDataClient.getAutocompletePredictions(text, bounds, placeFilter), 60, TimeUnit.SECONDS);
            for (int i = 0; i < response.getCount(); i++) {
                predictions.add(response.get(i));
            }
            // The buffer is released once its entries have been added to the list.
            response.release();
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            // Every caught failure comes from the await, before any entry is added, so an empty
            // list is returned.
            e.printStackTrace();
        }
        return predictions;
    }
}

/*
 * Stand-in for Google Play services' MapFragment (com.google.android.gms.maps): the real client library
 * needs the Play services host program on the device, so this small replacement is used here. It works from
 * a <fragment android:name="com.google.android.gms.maps.MapFragment"> tag.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** An android.app Fragment whose view shows its GoogleMap. */
public class MapFragment extends Fragment {
    private final GoogleMap.Holder holder = new GoogleMap.Holder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return holder.create(inflater.getContext());
    }

    /** Hands the map to the callback on the main thread, once the fragment has its view. */
    public void getMapAsync(OnMapReadyCallback callback) {
        holder.getMapAsync(callback);
    }
}

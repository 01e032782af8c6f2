/*
 * The callback for LocationApi.queryLastLocation that moves LocationFragment's map marker to the
 * friend's fix. LocationApi calls it only when the query returned a point, so the marker is never
 * sent an empty location.
 */
package app.track.core.listener;

import androidx.annotation.NonNull;

import app.track.core.trace.LocationApi;
import core.location.track.client.query.model.LocationPoint;

import com.evlato.puma.location.LocationFragment;

/**
 * Shows the last location of the friend chosen in LocationFragment's friend switch.
 */
public class FriendSelectListener implements LocationApi.LastLocationCallback {
    public final LocationFragment fragment;

    public FriendSelectListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocation(@NonNull LocationPoint location) {
        // Only latitude and longitude reach the marker.
        fragment.showLocationMarker(location.getLat(), location.getLon());
    }
}

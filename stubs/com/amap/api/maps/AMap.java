// Stand-in for the AMap SDK's AMap (no rendering): keeps the markers, lines, camera and my-location state the app sets; my location comes from the device's LocationManager.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final TextureMapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    // Start: Beijing at zoom 10.
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.904989, 116.405285), 10f, 0f, 0f);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private OnMyLocationChangeListener myLocationChangeListener;

    private final LocationListener locationListener = this::deliverMyLocation;

    AMap(TextureMapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Removes every marker and line. */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition, view.getWidth(), view.getHeight());
    }

    /** Nothing is drawn, so the animation ends at once at the new camera. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    void setCameraPosition(CameraPosition position) {
        cameraPosition = position;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /**
     * While my-location is on, changing the style registers the listener again, so that the new
     * interval applies.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        if (myLocationEnabled) {
            stopLocationUpdates();
            startLocationUpdates();
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /** While enabled, the device's fixes (every style interval) go to the OnMyLocationChangeListener. */
    public void setMyLocationEnabled(boolean enabled) {
        // Turning it on twice does nothing. When turned on, the last known fix is posted rather
        // than delivered at once, so the listener hears it only after the main looper runs, and
        // only if my-location is still on by then.
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (enabled) {
            startLocationUpdates();
            Location last = getMyLocation();
            if (last != null) {
                mainHandler.post(() -> deliverMyLocation(last));
            }
        } else {
            stopLocationUpdates();
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The newest last known fix of the device's location providers, or null. */
    public Location getMyLocation() {
        LocationManager manager = locationManager();
        if (manager == null) return null;
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // No location permission or no such provider: no fix from it.
            }
        }
        return newest;
    }

    /** Called by TextureMapView.onDestroy. */
    void destroy() {
        stopLocationUpdates();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void deliverMyLocation(Location location) {
        if (myLocationEnabled && myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    private void startLocationUpdates() {
        LocationManager manager = locationManager();
        if (manager == null) return;
        // Only providers enabled at this moment are asked. A provider enabled later gives no
        // updates until the style or the enabled state changes again.
        for (String provider : manager.getProviders(true)) {
            try {
                manager.requestLocationUpdates(provider, myLocationStyle.getInterval(), 0f, locationListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException ignored) {
                // No location permission or no such provider: no updates from it.
            }
        }
    }

    private void stopLocationUpdates() {
        LocationManager manager = locationManager();
        if (manager != null) {
            manager.removeUpdates(locationListener);
        }
    }

    private LocationManager locationManager() {
        Context context = view.getContext();
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }
}

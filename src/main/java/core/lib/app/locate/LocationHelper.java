/*
 * Requests updates from the GPS and network providers every 30 seconds once a location permission
 * is granted. For each fix it saves latitude, longitude and the current time, notifies listeners,
 * and then starts an asynchronous reverse geocode whose address is saved and announced separately.
 * One instance is kept per application context. The started flag keeps repeated start or stop
 * calls from registering or removing twice, and release stops updates before dropping the
 * instance. Callbacks arrive on the main looper.
 */
package core.lib.app.locate;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import common.lib.app.location.LocationStatusManager;
import common.lib.app.location.LocationStore;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * Device location through LocationManager. Each fix is stored in LocationStore with its time,
 * then its address is looked up; LocationStatusManager tells its listeners of both.
 */
public class LocationHelper implements LocationListener {
    /**
     * Minimum time between updates per provider; with a minimum distance of 0, movement alone
     * never filters out an update.
     */
    private static final long INTERVAL_MILLIS = 30000L;
    private static LocationHelper instance;

    private final Context context;
    private final LocationManager locationManager;
    private boolean started;

    private LocationHelper(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The helper of the running application.
     */
    public static synchronized LocationHelper get(Context context) {
        // The check compares against the application context, so callers that pass different
        // activities of the same app share one instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            instance.stopLocation();
            instance = null;
        }
    }

    /**
     * Asks GPS and network for fixes; without a location permission nothing is asked.
     */
    public void startLocation() {
        if (started) return;
        // Either fine or coarse permission is enough; with neither, the method returns with
        // started still false, so a later call after a grant tries again.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Each provider present on the device registers the same listener, so fixes from both land
        // here; started turns true if at least one registered and stays false on a device with
        // neither.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, INTERVAL_MILLIS, 0, this, Looper.getMainLooper());
                started = true;
            }
        }
    }

    public void stopLocation() {
        if (!started) return;
        locationManager.removeUpdates(this);
        started = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // The saved time is when the fix was received here, not the Location's own time.
        LocationStore.saveLocation(lat, lon, System.currentTimeMillis());
        LocationStatusManager.getInstance(context).notifyLocationChanged();

        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // A failed or empty lookup saves nothing and sends no status change, so the last
                // stored address stays.
                if (result != null && result.getRegeocodeAddress() != null) {
                    LocationStore.saveAddress(result.getRegeocodeAddress().getFormatAddress());
                    LocationStatusManager.getInstance(context).notifyStatusChanged();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            }
        });
        // Queries a radius of 100 around the point; the answer arrives later through the listener
        // set above.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(lat, lon), 100, GeocodeSearch.AMAP));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

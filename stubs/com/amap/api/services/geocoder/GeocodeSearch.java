// Stand-in for the AMap search SDK's GeocodeSearch (no address data here): reverse geocoding answers with an address text made from the query's own coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    /** Result code of a successful search. */
    public static final int CODE_SUCCESS = 1000;
    /** Result code of a query whose point is missing or out of range. */
    public static final int CODE_INVALID_PARAMETER = 1901;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers the listener on the main thread. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        OnGeocodeSearchListener target = listener;
        if (target == null) return;
        LatLonPoint point = query == null ? null : query.getPoint();
        if (point == null || !(Math.abs(point.getLatitude()) <= 90) || !(Math.abs(point.getLongitude()) <= 180)) {
            mainHandler.post(() -> target.onRegeocodeSearched(null, CODE_INVALID_PARAMETER));
            return;
        }
        // The address text is only the query's coordinates formatted, where the SDK looks up a
        // real address over the network; the query's radius and coordinate type go unused.
        RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(formatAddress(point)));
        mainHandler.post(() -> target.onRegeocodeSearched(result, CODE_SUCCESS));
    }

    /** E.g. 39.9,116.4 gives "39.90000°N, 116.40000°E". */
    private static String formatAddress(LatLonPoint point) {
        double lat = point.getLatitude();
        double lon = point.getLongitude();
        return String.format(Locale.US, "%.5f°%s, %.5f°%s",
                Math.abs(lat), lat >= 0 ? "N" : "S", Math.abs(lon), lon >= 0 ? "E" : "W");
    }
}

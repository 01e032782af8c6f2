// Stand-in for the AMap SDK's MovingPointOverlay: moves a marker along points at an even speed over a total duration.
package com.amap.api.maps.utils.overlay;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MovingPointOverlay {
    private static final long FRAME_MILLIS = 40L;

    public interface MoveListener {
        /** Called on each step with the distance in metres still to go. */
        void move(double distance);
    }

    private final Marker marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<>();
    private double[] cumulative = new double[0];
    private long totalMillis = 10000L;
    private long startTime;
    private MoveListener moveListener;
    private boolean moving;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!moving) return;
            double total = cumulative.length == 0 ? 0 : cumulative[cumulative.length - 1];
            long elapsed = SystemClock.uptimeMillis() - startTime;
            double fraction = totalMillis <= 0 ? 1 : Math.min(1, elapsed / (double) totalMillis);
            double travelled = total * fraction;
            marker.setPosition(positionAt(travelled));
            if (moveListener != null) {
                // This stub calls the listener on the main thread through the main-looper Handler,
                // whereas the SDK calls it from a worker thread.
                moveListener.move(total - travelled);
            }
            if (fraction >= 1) {
                moving = false;
            } else {
                handler.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    /** The points are copied; the marker is put on the first. */
    public void setPoints(List<LatLng> latLngs) {
        stopMove();
        points.clear();
        points.addAll(latLngs);
        cumulative = new double[points.size()];
        float[] result = new float[1];
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1);
            LatLng b = points.get(i);
            Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
            cumulative[i] = cumulative[i - 1] + result[0];
        }
        if (!points.isEmpty()) {
            marker.setPosition(points.get(0));
        }
    }

    /** Whole duration of the move, in seconds. */
    public void setTotalDuration(int seconds) {
        totalMillis = seconds * 1000L;
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    public void startSmoothMove() {
        if (points.isEmpty()) return;
        handler.removeCallbacks(step);
        moving = true;
        startTime = SystemClock.uptimeMillis();
        handler.post(step);
    }

    /**
     * Private in this stub, while the SDK's stopMove is public.
     */
    private void stopMove() {
        moving = false;
        handler.removeCallbacks(step);
    }

    public void destroy() {
        stopMove();
        moveListener = null;
        points.clear();
        cumulative = new double[0];
    }

    private LatLng positionAt(double distance) {
        for (int i = 1; i < points.size(); i++) {
            if (distance <= cumulative[i]) {
                double segment = cumulative[i] - cumulative[i - 1];
                double t = segment <= 0 ? 1 : (distance - cumulative[i - 1]) / segment;
                LatLng a = points.get(i - 1);
                LatLng b = points.get(i);
                return new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
            }
        }
        return points.get(points.size() - 1);
    }
}

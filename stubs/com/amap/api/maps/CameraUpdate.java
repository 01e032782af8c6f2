// Stand-in for the AMap SDK's CameraUpdate: a change of the map camera, applied by AMap.moveCamera/animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;
    private static final double TILE = 256.0;

    private final Float zoom;
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int left, right, top, bottom;

    CameraUpdate(Float zoom, CameraPosition position, LatLngBounds bounds, int left, int right, int top, int bottom) {
        this.zoom = zoom;
        this.position = position;
        this.bounds = bounds;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /** The camera after this update, from the current one and the map view's size in pixels. */
    CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight) {
        if (zoom != null) {
            return new CameraPosition(current.target, clampZoom(zoom), current.tilt, current.bearing);
        }
        if (position != null) {
            return new CameraPosition(position.target, clampZoom(position.zoom), position.tilt, position.bearing);
        }
        // Bounds: the largest zoom at which the box fits in the view less the padding (Web Mercator),
        // centred in the padded area.
        double x1 = mercatorX(bounds.southwest.longitude);
        double x2 = mercatorX(bounds.northeast.longitude);
        double y1 = mercatorY(bounds.northeast.latitude);
        double y2 = mercatorY(bounds.southwest.latitude);
        int width = viewWidth - left - right;
        int height = viewHeight - top - bottom;
        float newZoom = current.zoom;
        if (width > 0 && height > 0) {
            double spanX = x2 - x1;
            double spanY = y2 - y1;
            double fit = Math.min(spanX > 0 ? width / (TILE * spanX) : Double.MAX_VALUE,
                    spanY > 0 ? height / (TILE * spanY) : Double.MAX_VALUE);
            newZoom = clampZoom((float) (Math.log(fit) / Math.log(2)));
        }
        double worldPixels = TILE * Math.pow(2, newZoom);
        double centerX = (x1 + x2) / 2;
        double centerY = (y1 + y2) / 2;
        if (width > 0 && height > 0) {
            centerX += (right - left) / 2.0 / worldPixels;
            centerY += (bottom - top) / 2.0 / worldPixels;
        }
        LatLng target = new LatLng(latitudeOf(centerY), centerX * 360.0 - 180.0);
        return new CameraPosition(target, newZoom, current.tilt, current.bearing);
    }

    private static float clampZoom(float z) {
        if (Float.isNaN(z)) return MAX_ZOOM;
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitudeOf(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }
}

// Stand-in for the AMap SDK's Marker: a marker kept by the map, with its position, icon and animation.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private LatLng position;
    private final BitmapDescriptor icon;
    private final float zIndex;
    private Animation animation;
    private boolean animating;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
        animating = false;
    }

    /** Starts the set animation; false when there is none. */
    public boolean startAnimation() {
        // Nothing plays and the flag never clears by itself, whereas the SDK runs the animation on
        // the marker.
        animating = animation != null;
        return animating;
    }

    public boolean isAnimating() {
        return animating;
    }
}

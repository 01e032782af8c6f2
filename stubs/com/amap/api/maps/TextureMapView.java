// Stand-in for the AMap SDK's TextureMapView (draws no map): a plain FrameLayout holding the AMap, taking the host's lifecycle calls.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class TextureMapView extends FrameLayout {
    private static final String KEY_CAMERA = "amap_stand_in_camera";

    private AMap map;
    private boolean resumed;

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Restores the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        // This onCreate only restores the camera from the bundle; the SDK's TextureMapView also
        // creates its map rendering here.
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (saved != null && saved.length == 5) {
            getMap().setCameraPosition(new CameraPosition(new LatLng(saved[0], saved[1]),
                    (float) saved[2], (float) saved[3], (float) saved[4]));
        }
    }

    public void onResume() {
        // Only the flag changes; the SDK resumes and pauses map drawing here.
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        if (map != null) {
            map.destroy();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map == null || outState == null) return;
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.tilt, camera.bearing});
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public boolean isResumed() {
        return resumed;
    }
}

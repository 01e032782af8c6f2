// Stand-in for the AMap geofence SDK's GeoFenceListener: told when fences were created.
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId);
}

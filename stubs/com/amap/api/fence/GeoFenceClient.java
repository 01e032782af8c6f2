// Stand-in for the AMap geofence SDK's GeoFenceClient (no positioning): keeps the fences added and removed and reports creation; the host sends the fence broadcast (see createFenceIntent).
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;

    private static int nextFenceId = 1;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private int activateAction = GEOFENCE_IN;
    private GeoFenceListener listener;
    private String pendingIntentAction;

    public GeoFenceClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    /** Remembers the action of the broadcast that tells of fence events. */
    public void createPendingIntent(String action) {
        pendingIntentAction = action;
    }

    /**
     * Adds a round fence (radius in metres); a fence with the same custom id is replaced. The
     * listener hears of it on the main thread.
     */
    public void addGeoFence(DPoint point, float radius, String customId) {
        List<GeoFence> created = new ArrayList<>();
        int errorCode;
        if (point == null || radius <= 0 || Double.isNaN(point.getLatitude()) || Double.isNaN(point.getLongitude())) {
            errorCode = GeoFence.ERROR_CODE_INVALID_PARAMETER;
        } else {
            GeoFence fence = new GeoFence();
            synchronized (GeoFenceClient.class) {
                fence.setFenceId(String.valueOf(nextFenceId++));
            }
            fence.setCustomId(customId);
            fence.setCenter(new DPoint(point.getLatitude(), point.getLongitude()));
            fence.setRadius(radius);
            synchronized (fences) {
                removeByCustomId(customId);
                fences.add(fence);
            }
            created.add(fence);
            errorCode = GeoFence.ADDGEOFENCE_SUCCESS;
        }
        GeoFenceListener target = listener;
        if (target != null) {
            mainHandler.post(() -> target.onGeoFenceCreateFinished(created, errorCode, customId));
        }
    }

    /** Removes every fence. */
    public void removeGeoFence() {
        synchronized (fences) {
            fences.clear();
        }
    }

    /** Removes the fences with the given fence's custom id; false when there was none. */
    public boolean removeGeoFence(GeoFence fence) {
        if (fence == null) return false;
        synchronized (fences) {
            return removeByCustomId(fence.getCustomId());
        }
    }

    public List<GeoFence> getAllGeoFence() {
        synchronized (fences) {
            return Collections.unmodifiableList(new ArrayList<>(fences));
        }
    }

    /**
     * For the host: the broadcast that tells of a fence event (status GeoFence.STATUS_IN or
     * STATUS_OUT), with the action given to createPendingIntent, for the host to send; null when
     * the status is not one setActivateAction asked for.
     */
    public Intent createFenceIntent(GeoFence fence, int status) {
        // The status is tested as a bit against the activate action. For example, with GEOFENCE_IN
        // (1) set, STATUS_OUT (2) gives 2 & 1 = 0, so the result is null.
        if ((status & activateAction) == 0) return null;
        Bundle extras = new Bundle();
        extras.putInt(GeoFence.BUNDLE_KEY_FENCESTATUS, status);
        extras.putString(GeoFence.BUNDLE_KEY_CUSTOMID, fence.getCustomId());
        extras.putString(GeoFence.BUNDLE_KEY_FENCEID, fence.getFenceId());
        extras.putParcelable(GeoFence.BUNDLE_KEY_FENCE, fence);
        return new Intent(pendingIntentAction).setPackage(context.getPackageName()).putExtras(extras);
    }

    private boolean removeByCustomId(String customId) {
        boolean removed = false;
        for (Iterator<GeoFence> it = fences.iterator(); it.hasNext(); ) {
            GeoFence each = it.next();
            if (customId == null ? each.getCustomId() == null : customId.equals(each.getCustomId())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}

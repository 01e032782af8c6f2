// Stand-in for the AMap geofence SDK's GeoFence: one round fence (id, custom id, centre, radius) and the keys of the fence broadcast.
package com.amap.api.fence;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.location.DPoint;

/**
 * Holds only a round fence with a centre and radius. AMap's GeoFence also describes polygon, POI
 * and district fences, which this stub cannot hold.
 */
public class GeoFence implements Parcelable {
    public static final String BUNDLE_KEY_FENCEID = "fenceid";
    public static final String BUNDLE_KEY_CUSTOMID = "customId";
    public static final String BUNDLE_KEY_FENCESTATUS = "event";
    public static final String BUNDLE_KEY_FENCE = "fence";

    public static final int ADDGEOFENCE_SUCCESS = 0;
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;

    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;

    private String fenceId;
    private String customId;
    private DPoint center;
    private float radius;

    public GeoFence() {
    }

    public String getFenceId() {
        return fenceId;
    }

    void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public DPoint getCenter() {
        return center;
    }

    void setCenter(DPoint center) {
        this.center = center;
    }

    public float getRadius() {
        return radius;
    }

    void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fenceId);
        dest.writeString(customId);
        dest.writeInt(center != null ? 1 : 0);
        if (center != null) {
            dest.writeDouble(center.getLatitude());
            dest.writeDouble(center.getLongitude());
        }
        dest.writeFloat(radius);
    }

    public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel in) {
            GeoFence fence = new GeoFence();
            fence.fenceId = in.readString();
            fence.customId = in.readString();
            if (in.readInt() == 1) {
                fence.center = new DPoint(in.readDouble(), in.readDouble());
            }
            fence.radius = in.readFloat();
            return fence;
        }

        @Override
        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
        }
    };
}

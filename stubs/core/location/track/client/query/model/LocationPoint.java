// Stand-in for the track service SDK's LocationPoint: one uploaded fix (latitude, longitude, time in ms).
package core.location.track.client.query.model;

public class LocationPoint {
    private final double lat;
    private final double lon;
    private final long time;

    public LocationPoint(double lat, double lon, long time) {
        this.lat = lat;
        this.lon = lon;
        this.time = time;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public long getTime() {
        return time;
    }
}

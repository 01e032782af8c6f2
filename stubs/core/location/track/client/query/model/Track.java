// Stand-in for the track service SDK's Track: the points of one terminal in a time range, oldest first.
package core.location.track.client.query.model;

import java.util.List;

public class Track {
    private final List<LocationPoint> points;

    public Track(List<LocationPoint> points) {
        this.points = points;
    }

    public List<LocationPoint> getPoints() {
        return points;
    }
}

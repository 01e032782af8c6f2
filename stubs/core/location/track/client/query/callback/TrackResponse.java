// Stand-in for the track service SDK's TrackResponse: the answer to a latest-point query.
package core.location.track.client.query.callback;

import core.location.track.client.query.model.LocationPoint;

public class TrackResponse {
    public static class Data {
        private final LocationPoint point;

        Data(LocationPoint point) {
            this.point = point;
        }

        public LocationPoint getPoint() {
            return point;
        }
    }

    private final boolean success;
    private final Data data;

    public TrackResponse(LocationPoint point) {
        this.success = point != null;
        this.data = new Data(point);
    }

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }
}

// Stand-in for the track service SDK's QueryResult: the answer to a track (time range) query.
package core.location.track.client.query.callback;

import core.location.track.client.query.model.Track;

public class QueryResult {
    private final boolean success;
    private final Track track;

    public QueryResult(boolean success, Track track) {
        this.success = success;
        this.track = track;
    }

    public boolean isSuccess() {
        return success;
    }

    public Track getTrack() {
        return track;
    }
}

// Stand-in for the track service SDK's TrackListener: receives query answers on the main thread; override what is needed.
package core.location.track.client.query.callback;

public abstract class TrackListener {
    public void onResponse(TrackResponse response) {
    }

    public void onQueryResult(QueryResult result) {
    }

    public void onEventResult(EventResult result) {
    }
}

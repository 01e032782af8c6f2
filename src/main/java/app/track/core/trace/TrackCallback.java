package app.track.core.trace;

import core.location.track.client.query.callback.TrackListener;

/**
 * Receives the answer of LocationApi.queryTrack in onQueryResult.
 */
public abstract class TrackCallback extends TrackListener {
}

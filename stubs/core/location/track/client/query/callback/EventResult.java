// Stand-in for the track service SDK's EventResult: the type of TrackListener.onEventResult; no call here sends one.
package core.location.track.client.query.callback;

public class EventResult {
}

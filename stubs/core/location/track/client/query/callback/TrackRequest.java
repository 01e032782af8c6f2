// Stand-in for the track service SDK's TrackRequest: which terminal (service id, terminal id) and, for a track, which time range (ms).
package core.location.track.client.query.callback;

public class TrackRequest {
    private final long serviceId;
    private final long terminalId;
    private final long startTime;
    private final long endTime;

    /** For the latest point. */
    public TrackRequest(long serviceId, long terminalId) {
        this(serviceId, terminalId, 0L, Long.MAX_VALUE);
    }

    /** For the points from startTime to endTime, both included. */
    public TrackRequest(long serviceId, long terminalId, long startTime, long endTime) {
        this.serviceId = serviceId;
        this.terminalId = terminalId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getServiceId() {
        return serviceId;
    }

    public long getTerminalId() {
        return terminalId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}

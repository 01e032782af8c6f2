// Stand-in for the track service SDK's TrackClient (no remote service): points uploaded per service id and terminal id, kept in memory for the whole JVM, and queries over them.
package core.location.track.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import core.location.track.client.query.callback.QueryResult;
import core.location.track.client.query.callback.TrackListener;
import core.location.track.client.query.callback.TrackRequest;
import core.location.track.client.query.callback.TrackResponse;
import core.location.track.client.query.model.LocationPoint;
import core.location.track.client.query.model.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackClient {
    /** Points of each terminal ("sid/tid"), in time order. */
    private static final Map<String, List<LocationPoint>> STORE = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TrackClient(Context context) {
    }

    /** Uploads one point of a terminal; any thread. */
    public void addPoint(long serviceId, long terminalId, double lat, double lon, long time) {
        LocationPoint point = new LocationPoint(lat, lon, time);
        synchronized (STORE) {
            List<LocationPoint> points = STORE.get(key(serviceId, terminalId));
            if (points == null) {
                points = new ArrayList<>();
                STORE.put(key(serviceId, terminalId), points);
            }
            int index = points.size();
            while (index > 0 && points.get(index - 1).getTime() > time) {
                index--;
            }
            points.add(index, point);
        }
    }

    /** The terminal's latest point, to listener.onResponse on the main thread. */
    public void queryLocation(TrackRequest request, TrackListener listener) {
        LocationPoint latest = null;
        synchronized (STORE) {
            List<LocationPoint> points = STORE.get(key(request.getServiceId(), request.getTerminalId()));
            if (points != null && !points.isEmpty()) {
                latest = points.get(points.size() - 1);
            }
        }
        TrackResponse response = new TrackResponse(latest);
        mainHandler.post(() -> listener.onResponse(response));
    }

    /** The terminal's points from the request's start to end time, to listener.onQueryResult on the main thread. */
    public void queryHistoryTrack(TrackRequest request, TrackListener listener) {
        QueryResult result;
        if (request.getStartTime() > request.getEndTime()) {
            result = new QueryResult(false, null);
        } else {
            List<LocationPoint> inRange = new ArrayList<>();
            synchronized (STORE) {
                List<LocationPoint> points = STORE.get(key(request.getServiceId(), request.getTerminalId()));
                if (points != null) {
                    for (LocationPoint point : points) {
                        if (point.getTime() >= request.getStartTime() && point.getTime() <= request.getEndTime()) {
                            inRange.add(point);
                        }
                    }
                }
            }
            result = new QueryResult(true, new Track(inRange));
        }
        QueryResult answer = result;
        mainHandler.post(() -> listener.onQueryResult(answer));
    }

    private static String key(long serviceId, long terminalId) {
        return serviceId + "/" + terminalId;
    }
}

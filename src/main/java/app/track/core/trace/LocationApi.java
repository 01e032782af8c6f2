/*
 * Connects the app's location updates to the track service. startTrack stores the service and
 * terminal ids in static fields, registers one shared listener with LocationStatusManager and
 * starts LocationHelper; the listener uploads the latest LocationStore fix on every change.
 * stopTrack clears the ids and unregisters, and stopLocation also stops LocationHelper. The two
 * queries do not use that state: they take sid and tid from the caller and answer through
 * callbacks.
 */
package app.track.core.trace;

import android.content.Context;

import androidx.annotation.NonNull;

import common.lib.app.location.LocationStatusManager;
import common.lib.app.location.LocationStore;
import core.lib.app.data.UserSession;
import core.lib.app.locate.LocationHelper;
import core.location.track.client.TrackClient;
import core.location.track.client.query.callback.TrackListener;
import core.location.track.client.query.callback.TrackRequest;
import core.location.track.client.query.callback.TrackResponse;
import core.location.track.client.query.model.LocationPoint;

import com.evlato.puma.MyApplication;

/**
 * The app's side of the track service: while tracking, every device fix is uploaded to the
 * terminal (service id, terminal id) of the signed-in user; queries read fixes back.
 */
public class LocationApi {

    public interface LastLocationCallback {
        void onLocation(@NonNull LocationPoint location);
    }

    /**
     * Shared by every caller; both are 0 whenever no tracking is running.
     */
    private static long serviceId;
    private static long terminalId;

    /**
     * One static instance, so stopTrack can unregister exactly the object startTrack registered.
     */
    private static final LocationStatusManager.OnStatusListener uploader = new LocationStatusManager.OnStatusListener() {
        @Override
        public void onLocationChanged() {
            // The locate time is stored as a string and parsed here; a non-numeric value throws
            // NumberFormatException inside the listener.
            client().addPoint(serviceId, terminalId, LocationStore.getLatitude(), LocationStore.getLongitude(),
                    Long.parseLong(LocationStore.getLocateTime()));
        }

        @Override
        public void onStatusChanged() {
        }
    };

    /**
     * A new TrackClient is made for every call; no client is kept between uploads or queries.
     */
    private static TrackClient client() {
        return new TrackClient(MyApplication.getInstance());
    }

    /**
     * Starts locating and uploads the fixes to the terminal of the signed-in user {@code uid}.
     */
    public static void startLocation(Context context, long uid, String token) {
        // The terminal is read from UserSession, so it is whatever ids the session holds at this
        // moment.
        startTrack(context, UserSession.getSid(), UserSession.getTid());
    }

    /**
     * Starts locating and uploads the fixes to the terminal sid/tid; a user without one uploads
     * nothing.
     */
    public static void startTrack(Context context, long sid, long tid) {
        // Both ids must be positive. Otherwise it returns before registering or locating, and any
        // earlier registration is left as it was.
        if (sid <= 0 || tid <= 0) return;
        serviceId = sid;
        terminalId = tid;
        LocationStatusManager.getInstance(context).registerListener(uploader);
        LocationHelper.get(context).startLocation();
    }

    /**
     * Stops uploading; locating goes on.
     */
    public static void stopTrack() {
        // Zeroed before unregistering, so the fields read 0 once tracking has stopped.
        serviceId = 0;
        terminalId = 0;
        LocationStatusManager.getInstance(MyApplication.getInstance()).unRegisterListener(uploader);
    }

    /**
     * Stops uploading and locating.
     */
    public static void stopLocation() {
        stopTrack();
        // Upload stops first, so a fix arriving while LocationHelper stops is no longer sent.
        LocationHelper.get(MyApplication.getInstance()).stopLocation();
    }

    /**
     * After a logout: nothing is located or uploaded any more.
     */
    public static void clear() {
        stopLocation();
    }

    /**
     * Latest fix of the terminal; the callback is not called when the terminal has none.
     */
    public static void queryLastLocation(long sid, long tid, LastLocationCallback callback) {
        client().queryLocation(new TrackRequest(sid, tid), new TrackListener() {
            @Override
            public void onResponse(TrackResponse response) {
                // A failed answer and a successful answer without a point both end here silently;
                // the callback sees neither.
                if (response.isSuccess() && response.getData().getPoint() != null) {
                    callback.onLocation(response.getData().getPoint());
                }
            }
        });
    }

    /**
     * Fixes of the terminal between start and end (milliseconds), to callback.onQueryResult.
     */
    public static void queryTrack(long sid, long tid, long start, long end, TrackCallback callback) {
        // The callback is passed straight to the client, so the answer arrives as TrackCallback
        // extends TrackListener.
        client().queryHistoryTrack(new TrackRequest(sid, tid, start, end), callback);
    }
}

/*
 * A process-wide listener list with two broadcast calls. The notify methods call listeners on the
 * caller's thread, in the order they were registered.
 */
package common.lib.app.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when LocationHelper stored a new fix and when the fix's address arrived.
 */
public class LocationStatusManager {

    public interface OnStatusListener {
        /**
         * A new fix is in LocationStore.
         */
        void onLocationChanged();

        /**
         * The address of the stored fix is in LocationStore.
         */
        void onStatusChanged();
    }

    private static LocationStatusManager instance;
    private final List<OnStatusListener> listeners = new ArrayList<>();

    /**
     * The context is not used, and every call returns the same instance.
     */
    public static synchronized LocationStatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationStatusManager();
        }
        return instance;
    }

    public void registerListener(OnStatusListener listener) {
        // Null and already registered listeners are ignored, so registering the same listener
        // twice still yields one callback per notification.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterListener(OnStatusListener listener) {
        // Removing a listener that was never registered does nothing.
        listeners.remove(listener);
    }

    public void notifyLocationChanged() {
        // Iterates over a copy, so a listener may unregister itself during its callback without a
        // ConcurrentModificationException.
        for (OnStatusListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged();
        }
    }

    public void notifyStatusChanged() {
        for (OnStatusListener listener : new ArrayList<>(listeners)) {
            listener.onStatusChanged();
        }
    }
}

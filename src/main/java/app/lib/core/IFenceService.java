/*
 * Lets LocationService's clients add, list-load, clear and remove geofences, and tell it the login
 * state. Stub is the binder the service returns. asInterface gives a bound client that same object
 * back, cast to this interface.
 */
package app.lib.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of LocationService: its geofences and the login state it tracks for.
 */
public interface IFenceService extends IInterface {

    void addFence(String customId, int radius, double latitude, double longitude);

    void addAllFences(boolean initLocation);

    void clearAllFences();

    void removeFence(String customId);

    void setLogin(boolean login);

    void onLogout();

    /**
     * Base of the service's binder. The service runs in the app's own process, so a bound client
     * gets the binder object itself back from asInterface.
     */
    abstract class Stub extends Binder implements IFenceService {
        private static final String DESCRIPTOR = "app.lib.core.IFenceService";

        public Stub() {
            // Registering the descriptor is what lets queryLocalInterface below find this object.
            attachInterface(this, DESCRIPTOR);
        }

        public static IFenceService asInterface(IBinder binder) {
            if (binder == null) return null;
            // There is no proxy class, so a binder from another process answers null to
            // queryLocalInterface, and this returns null.
            return (IFenceService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

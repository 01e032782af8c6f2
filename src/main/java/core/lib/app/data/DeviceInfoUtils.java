/*
 * Reads the system ANDROID_ID setting and maps null to an empty string, so callers never receive
 * null.
 */
package core.lib.app.data;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfoUtils {

    /**
     * The device's ANDROID_ID, or "" when the system gives none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

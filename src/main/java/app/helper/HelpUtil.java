/*
 * Opens two system settings pages from any Context: the battery-optimisation exemption list and
 * this app's details page. Both go through start, which adds the new-task flag first.
 */
package app.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings that keep the app running in the background.
 */
public class HelpUtil {

    /**
     * The system list of apps exempt from battery optimisation.
     */
    public static void openBatterWhiteList(Context context) {
        start(context, new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    /**
     * The app's own page in the system's app management.
     */
    public static void goToStartManager(Context context) {
        // The package URI names this app, so the details page opens on it rather than on the full
        // app list.
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    private static void start(Context context, Intent intent) {
        // Without NEW_TASK, startActivity from a non-activity Context such as a service or the
        // application context would throw.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

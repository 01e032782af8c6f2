/*
 * Asks for runtime permissions and answers with one PermissionResult per permission asked, in the
 * order asked. Permissions already granted are checked first. When none is missing, the callback
 * runs at once inside requestEachPermission. Otherwise the missing ones are requested under a
 * fresh request code, and the request waits in pendingRequests until BaseActivity forwards the
 * answer, when the granted flags are updated and the same result list is delivered.
 */
package cn.lannenia.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.common.permission.PermissionCallback;
import cn.lannenia.common.permission.PermissionResult;

/**
 * Runtime permissions. A request whose permissions are all granted answers at once; otherwise
 * the missing ones are asked for and the answer comes through BaseActivity.onRequestPermissionsResult.
 */
public class PermissionUtil {

    /**
     * Request codes handed out, kept in the 16 bits FragmentActivity allows.
     */
    public static final int REQUEST_CODE_BASE = 0x5000;
    /**
     * Cycles through 0 to 0xFFF, so the codes handed out run from 0x5000 to 0x5FFF.
     */
    public static int nextRequest = 0;

    /**
     * Keyed by request code and shared by all activities; an entry lives only from the request
     * until its answer.
     */
    public static final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();

    public static class PendingRequest {
        public final PermissionCallback callback;
        public final String[] permissions;
        /**
         * Parallel to permissions; filled by the first check and overwritten by the system's
         * answer.
         */
        public final boolean[] granted;

        public PendingRequest(PermissionCallback callback, String[] permissions, boolean[] granted) {
            this.callback = callback;
            this.permissions = permissions;
            this.granted = granted;
        }
    }

    public static void requestEachPermission(Activity activity, PermissionCallback callback, String... permissions) {
        boolean[] granted = new boolean[permissions.length];
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // The granted flags of the first check are kept, so an already granted permission
            // reports true without being asked again.
            granted[i] = checkPermission(activity, permissions[i]);
            if (!granted[i]) {
                missing.add(permissions[i]);
            }
        }
        PendingRequest request = new PendingRequest(callback, permissions, granted);
        if (missing.isEmpty()) {
            // All granted: the callback runs synchronously, before this method returns.
            deliver(request);
            return;
        }
        int requestCode = REQUEST_CODE_BASE + nextRequest;
        // Example: nextRequest 0xFFF gives code 0x5FFF, and the counter wraps to 0, so the next
        // code is 0x5000 again.
        nextRequest = (nextRequest + 1) % 0x1000;
        pendingRequests.put(requestCode, request);
        // Only the missing permissions are sent; the pending entry still holds the full list for
        // the answer.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /**
     * Called by BaseActivity with the system's answer; codes this class did not hand out are
     * ignored. A permission missing from the answer (request cancelled) counts as denied.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PendingRequest request = pendingRequests.get(requestCode);
        if (request == null) {
            return;
        }
        // Removed before delivery, so a second answer with the same code finds nothing and
        // returns.
        pendingRequests.remove(requestCode);
        // Bounded by both arrays, so a shorter grantResults never indexes past its end.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            for (int j = 0; j < request.permissions.length; j++) {
                // Matched by name rather than position, because the system answers only the
                // missing subset; a name listed twice is updated at every index.
                if (request.permissions[j].equals(permissions[i])) {
                    request.granted[j] = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
        }
        deliver(request);
    }

    public static void deliver(PendingRequest request) {
        PermissionResult[] results = new PermissionResult[request.permissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = new PermissionResult(request.permissions[i], request.granted[i]);
        }
        // With a null callback the results are built and then dropped.
        if (request.callback != null) {
            request.callback.onResult(results);
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkLocationPermission(Context context) {
        // Either location permission is enough.
        return checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean checkStoragePermiss(Context context) {
        // Both storage permissions are needed.
        return checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void gotoPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // An activity starts the page in its own task; any other Context needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

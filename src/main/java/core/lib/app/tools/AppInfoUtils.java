/*
 * Static helpers read the channel meta-data and the device model. An instance bound to a context
 * reads the version name and code through the package manager, giving "" or 0 when the package
 * info can't be found.
 */
package core.lib.app.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Facts about the installed app and the device it runs on.
 */
public class AppInfoUtils {
    private final Context context;

    public AppInfoUtils(Context context) {
        this.context = context;
    }

    /**
     * The "CHANNEL" meta-data of the manifest's application, or "" without one.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                // String.valueOf keeps numeric meta-data usable: a channel written as 123 in the
                // manifest comes back as "123".
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public long getVersionCode() {
        PackageInfo info = packageInfo();
        // getLongVersionCode combines versionCodeMajor in the upper 32 bits with versionCode in
        // the lower ones.
        return info == null ? 0 : info.getLongVersionCode();
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}

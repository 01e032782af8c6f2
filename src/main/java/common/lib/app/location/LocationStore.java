/*
 * Static accessors over four KeyValue entries. saveLocation writes the coordinates and time
 * together, but saveAddress writes the address separately, so the address may belong to an earlier
 * fix until it is saved again.
 */
package common.lib.app.location;

import cn.lannenia.common.KeyValue;

/**
 * The device's last fix, kept in KeyValue: coordinates, time (epoch milliseconds, as text) and the
 * address the geocoder found for it.
 */
public class LocationStore {
    private static final String KEY_LAT = "locate_lat";
    private static final String KEY_LON = "locate_lon";
    private static final String KEY_TIME = "locate_time";
    private static final String KEY_ADDRESS = "locate_address";

    public static void saveLocation(double lat, double lon, long time) {
        KeyValue.put(KEY_LAT, String.valueOf(lat));
        KeyValue.put(KEY_LON, String.valueOf(lon));
        KeyValue.put(KEY_TIME, String.valueOf(time));
    }

    public static void saveAddress(String address) {
        KeyValue.put(KEY_ADDRESS, address);
    }

    public static double getLatitude() {
        return toDouble(KeyValue.getString(KEY_LAT));
    }

    public static double getLongitude() {
        return toDouble(KeyValue.getString(KEY_LON));
    }

    public static String getLocateTime() {
        return KeyValue.getString(KEY_TIME);
    }

    public static String getAddress() {
        return KeyValue.getString(KEY_ADDRESS);
    }

    private static double toDouble(String value) {
        // An absent or empty entry reads as 0, so both getters return 0 before any fix;
        // AddLocationReminderActivity treats 0,0 as having no position.
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }
}

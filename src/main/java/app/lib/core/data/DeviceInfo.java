/*
 * Reads and writes three device ids through KeyValue. Missing values come back as "" rather than
 * null. The app's own id is created once on first read and then returned unchanged.
 */
package app.lib.core.data;

import android.text.TextUtils;

import cn.lannenia.common.KeyValue;

import java.util.UUID;

/**
 * Device ids for the stats agent, kept in KeyValue: the app's own device id (made once), the
 * OAID that MiitDeviceHelper reads from the system, and the AAID.
 */
public class DeviceInfo {
    private static final String KEY_DF_ID = "df_id";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_AAID = "aaid";

    public static String getDfId() {
        String dfId = KeyValue.getString(KEY_DF_ID);
        // isEmpty covers both null and the "" KeyValue returns for a missing key. The first call
        // therefore stores a random UUID, and every later call returns that same string until the
        // preferences are cleared.
        if (TextUtils.isEmpty(dfId)) {
            dfId = UUID.randomUUID().toString();
            KeyValue.put(KEY_DF_ID, dfId);
        }
        return dfId;
    }

    public static String getOaid() {
        String oaid = KeyValue.getString(KEY_OAID);
        return oaid == null ? "" : oaid;
    }

    /** Empty while no advertising-id service has stored an AAID; none is reachable here. */
    public static String getAaid() {
        String aaid = KeyValue.getString(KEY_AAID);
        return aaid == null ? "" : aaid;
    }

    public static void setOaid(String oaid) {
        // null is stored as "", so getOaid reads back the same for "no OAID" whether it was never
        // set or set to null.
        KeyValue.put(KEY_OAID, oaid == null ? "" : oaid);
    }
}

/*
 * Hands out notification ids that rotate through 0 to 9, keeping the last one in private
 * SharedPreferences. nextId reads the stored value, adds one modulo 10, commits it synchronously
 * and returns it. The type argument is not used by either load or save, so every caller shares one
 * counter under the key "OTHER_TYPE".
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationIdStore {

    public SharedPreferences prefs;
    public String prefsName = "NotificationIds";

    public SharedPreferences.Editor editor;

    public NotificationIdStore(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static NotificationIdStore getInstance(Context context) {
        return new NotificationIdStore(context.getApplicationContext());
    }

    public int nextId(int type) {
        // With nothing stored the first id is 1; after 9 it wraps to 0.
        int nid = (loadType(type) + 1) % 10;
        saveType(type, nid);
        return nid;

    }

    public final void saveType(int type, int ntId) {

        editor.putInt("OTHER_TYPE", ntId);
        editor.commit();
    }
    public final int loadType(int type) {
        return prefs.getInt("OTHER_TYPE", 0);
    }
}

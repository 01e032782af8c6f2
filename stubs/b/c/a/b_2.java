// Stand-in for an analytics SDK's account tracker (obfuscated name b.c.a.b_2: a(ctx) instance, d(uid) sign-in, q() sign-out); sends nothing, keeps the signed-in user and the events in memory.
package b.c.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private static b_2 instance;

    private String uid;
    private final List<String> events = new ArrayList<>();

    private b_2() {
    }

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    /** Sign-in of uid. */
    public synchronized void d(String uid) {
        this.uid = uid;
        events.add("login:" + uid);
    }

    /** Sign-out. */
    public synchronized void q() {
        events.add("logout:" + uid);
        uid = null;
    }

    public synchronized String getUid() {
        return uid;
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}

// Stand-in for the StatsAgent analytics SDK (sends nothing): keeps the device ids and the events the app hands it, in memory.
package stats.sdk.core;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A lazily created singleton whose synchronized methods record events in arrival order and return
 * a copy of that list.
 */
public class StatsAgent {
    public static final class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private static StatsAgent instance;

    private JSONObject deviceIds;
    private final List<Event> events = new ArrayList<>();

    private StatsAgent() {
    }

    public static synchronized StatsAgent getInstance(Context context) {
        if (instance == null) {
            instance = new StatsAgent();
        }
        return instance;
    }

    public synchronized void setDeviceIds(JSONObject ids) {
        deviceIds = ids;
    }

    public synchronized void onEvent(String event, JSONObject properties) {
        events.add(new Event(event, properties));
    }

    public synchronized JSONObject getDeviceIds() {
        return deviceIds;
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}

/*
 * Keeps one shared list of living activities in creation order. Adding an activity moves it to the
 * end and removing it takes it out. getLastActivity reads from the end and skips entries
 * SystemUtil.isLiving rejects.
 */
package cn.lannenia.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, in the order they were created. BaseActivity adds itself in
 * onCreate and removes itself in onDestroy.
 */
public class ActivityManagerUtil {

    public static final ActivityManagerUtil INSTANCE = new ActivityManagerUtil();

    public final List<Activity> activities = new ArrayList<>();

    public static ActivityManagerUtil getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Removing first keeps an activity in the list once; a repeated add moves it to the end.
        activities.remove(activity);
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently created living activity, or null when there is none.
     */
    public Activity getLastActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // An entry that is not living is skipped but left in the list; only removeActivity
            // takes it out.
            if (SystemUtil.isLiving(activity)) {
                return activity;
            }
        }
        return null;
    }
}

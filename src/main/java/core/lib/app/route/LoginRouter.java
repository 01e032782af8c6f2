/*
 * Starts activities for a signed-in user: route brings MainActivity forward, and
 * routeWithoutFriend opens FriendAddActivity from the application context.
 */
package core.lib.app.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evlato.puma.MyApplication;
import com.evlato.puma.care.FriendAddActivity;
import com.evlato.puma.main.MainActivity;

/**
 * Where a signed-in user goes: to the main screen, or, with no friend yet, to adding one.
 */
public class LoginRouter {

    /**
     * Brings the main screen to the front, closing the screens above it (the login screen).
     */
    public static void route(Context context, String nickName, String avatar) {
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity is reused and receives the
        // intent through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Starting an activity from a non-activity context requires NEW_TASK; routeWithoutFriend
        // always sets it for the same reason.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A user with no friend yet is taken to adding one.
     */
    public static void routeWithoutFriend() {
        Context context = MyApplication.getInstance();
        Intent intent = new Intent(context, FriendAddActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

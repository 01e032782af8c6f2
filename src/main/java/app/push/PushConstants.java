/*
 * Shared log tag and intent-extra key for push payloads.
 */
package app.push;

public class PushConstants {

    public static final String TAG = PushNotifier.class.getSimpleName();

    public static String EXTRA_PUSH_CONTENT = "push_content";
}

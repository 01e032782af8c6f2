/*
 * Builds a plain-text ACTION_SEND intent and always shows it through the system chooser, started
 * with NEW_TASK so any Context can call it. shareLink also fills the subject with the title;
 * shareText sends only the text.
 */
package app.share;

import android.content.Context;
import android.content.Intent;

/**
 * Shares through Android's share sheet.
 */
public class ShareUtil {

    public static void shareLink(Context context, String title, String description, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Description and url are joined on two lines; a null description becomes the text "null"
        // in the string concatenation.
        intent.putExtra(Intent.EXTRA_TEXT, description + "\n" + url);
        share(context, intent, title);
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null title shows the chooser without a heading.
        share(context, intent, null);
    }

    private static void share(Context context, Intent intent, String title) {
        Intent chooser = Intent.createChooser(intent, title);
        // NEW_TASK lets a non-activity Context start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}

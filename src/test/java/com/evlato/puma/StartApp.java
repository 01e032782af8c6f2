/*
 * Walks the app from SplashActivity screen by screen, at most eight screens. After each screen it
 * follows the activity that screen started, or taps the guide's "next" button. For each screen,
 * and for any dialog still showing, show prints the visible texts and writes a PNG under target.
 * collect gathers those texts depth-first and skips hidden subtrees.
 */
package com.evlato.puma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlato.puma.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * README's start command (not part of the test run): starts the server stand-in, then the app as
 * Android does (MyApplication, then the launcher SplashActivity), follows the screens it opens
 * through the guide to MainActivity, and prints each screen's texts and saves it as a PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The cap of eight ends the walk even if a screen keeps being revisited through its next
        // button.
        for (int screen = 0; activity != null && screen < 8; screen++) {
            // Moves the main looper a second ahead, so work posted with up to a second's delay
            // runs before the screen is captured.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView(), screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may come from an earlier screen, so it is captured only while it
            // is still showing.
            if (dialog != null && dialog.isShowing()) {
                show(activity.getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView(), screen);
            }
            // On the guide, the button of the page shown moves on ("下一步", then "立即使用").
            View next = activity.getWindow().getDecorView().findViewWithTag("next");
            if (next != null && next.isShown()) {
                next.performClick();
                ShadowLooper.idleMainLooper();
            }
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // With no started activity, the walk stays on the same activity if it has a next
            // button, as on a guide page. Otherwise the walk ends. When an activity was started,
            // it is built from that very intent so its extras reach it.
            activity = intent == null ? (next != null ? activity : null)
                    : Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        }
    }

    private static void show(String name, View root, int screen) throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + ":" + texts);
        // Bitmap.createBitmap throws for a width or height of 0, so a view that was never laid out
        // still gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, screen 0 gives target/screen-0-SplashActivity.png, and a dialog shown there
        // gives target/screen-0-SplashActivity-dialog.png. The target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + screen + "-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

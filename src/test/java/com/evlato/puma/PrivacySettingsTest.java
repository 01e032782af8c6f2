/*
 * Checks the privacy settings screen. Each permission's status text is refreshed on resume, each
 * row opens the app's system details page, and the tip's link opens the privacy policy.
 * Permissions are granted through the shadow application, and the screen is paused and resumed to
 * pick them up.
 */
package com.evlato.puma;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import core.lib.app.network.ApiUrls;

import com.evlato.puma.mine.PrivateSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PrivacySettingsTest extends AppTestBase {

    /**
     * Joins the phone, location and storage status texts with commas, so one assertion covers all
     * three rows.
     */
    private static String states(PrivateSettingActivity a) {
        return a.binding.tvPhoneStateStatus.getText() + "," + a.binding.tvLocationStatus.getText() + "," + a.binding.tvStorageInfoStatus.getText();
    }

    @Test
    public void statesOnResumeRowsOpenSettingsAndPrivacyLink() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PrivateSettingActivity> controller =
                Robolectric.buildActivity(PrivateSettingActivity.class, new Intent(app, PrivateSettingActivity.class)).setup();
        PrivateSettingActivity a = controller.get();
        assertEquals("去设置,去设置,去设置", states(a));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The pause and resume rerun onResume. Coarse location is enough for 已开启, but storage
        // stays 去设置 while write is missing.
        controller.pause().resume();
        assertEquals("已开启,已开启,去设置", states(a));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only after write storage is also granted does the resume flip the third status.
        controller.pause().resume();
        assertEquals("已开启,已开启,已开启", states(a));

        for (TextView row : new TextView[] {a.binding.tvPhoneState, a.binding.tvLocation, a.binding.tvStorageInfo}) {
            row.performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
            // Every row opens the same page: app details settings with a package: URI for the
            // app's own package name.
            assertEquals("package:" + app.getPackageName(), next.getDataString());
        }

        Spanned tip = (Spanned) a.binding.tvPrivacyTip.getText();
        tip.getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(a.binding.tvPrivacyTip);
        assertEquals(ApiUrls.TutorialUrls.PRIVACY_POLICY, shadowOf(a).getNextStartedActivity().getStringExtra("webUrl"));
    }
}

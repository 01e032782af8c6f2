package com.evlato.puma;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.evlato.puma.main.MainActivity;
import com.evlato.puma.service.LocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTestBase {

    @Test
    public void mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d + " showing " + d.isShowing());
        TextView msg = d.findViewById(R.id.tv_message);
        System.out.println("MSG " + msg.getText());
        Spanned s = (Spanned) msg.getText();
        ClickableSpan[] spans = s.getSpans(0, s.length(), ClickableSpan.class);
        System.out.println("spans " + spans.length);
        spans[0].onClick(msg);
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("next " + next + " " + next.getExtras());
        d.dismiss();
        shadowOf(getMainLooper()).idle();
        System.out.println("perm " + shadowOf(main).getLastRequestedPermission());
        Intent svc = shadowOf(main).getNextStartedService();
        System.out.println("svc " + svc);
    }

    static android.os.Looper getMainLooper() { return android.os.Looper.getMainLooper(); }
}

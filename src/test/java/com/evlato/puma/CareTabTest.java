package com.evlato.puma;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlato.puma.care.CareFragment;
import com.evlato.puma.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CareTabTest extends AppTestBase {

    static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void careTab() {
        String me = newPhone(), a = newPhone(), b = newPhone();
        befriend(me, a);
        befriend(me, b);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CareFragment care = (CareFragment) main.careFragment;
        waitUntil(() -> care.adapter.getData().size() == 2);
        View root = main.getWindow().getDecorView();
        System.out.println("FOUND a=" + find(root, a) + " b=" + find(root, b));
        find(root, a).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("NEXT " + next);
    }
}

/*
 * Checks that PermissionUtil.requestEachPermission asks the system only for permissions not yet
 * granted. It reports once per request, with one result per asked name in the given order. It
 * ignores results that belong to a different request.
 */
package cn.lannenia.common;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import cn.lannenia.common.permission.PermissionResult;

import com.evlato.puma.AppTestBase;
import com.evlato.puma.mine.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class PermissionUtilTest extends AppTestBase {

    /**
     * Shortens each name to the part after its last dot, so android.permission.CAMERA reads
     * CAMERA, and joins the name=granted pairs with spaces.
     */
    private static String text(PermissionResult[] results) {
        StringBuilder b = new StringBuilder();
        for (PermissionResult r : results) {
            b.append(r.name.substring(r.name.lastIndexOf('.') + 1)).append('=').append(r.granted).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void resultsPerPermissionInAskedOrder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        List<PermissionResult[]> answers = new ArrayList<>();
        PermissionUtil.requestEachPermission(activity, answers::add, ACCESS_FINE_LOCATION, READ_PHONE_STATE, CAMERA);
        assertEquals(0, answers.size());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // READ_PHONE_STATE was granted beforehand, so only the other two reach the system, and no
        // answer comes before the result does.
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION, CAMERA}, asked.requestedPermissions);

        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // A different request code is not this request's result and is dropped.
        activity.onRequestPermissionsResult(asked.requestCode + 1, new String[] {ACCESS_FINE_LOCATION}, granted);
        assertEquals(0, answers.size());
        activity.onRequestPermissionsResult(asked.requestCode, new String[] {ACCESS_FINE_LOCATION}, granted);
        // A second delivery with the same code brings no further answer.
        activity.onRequestPermissionsResult(asked.requestCode, new String[] {ACCESS_FINE_LOCATION}, granted);
        assertEquals(1, answers.size());
        // CAMERA got no result and counts as denied; READ_PHONE_STATE keeps its earlier grant, and
        // the order is the asked order.
        assertEquals("ACCESS_FINE_LOCATION=true READ_PHONE_STATE=true CAMERA=false", text(answers.get(0)));

        PermissionUtil.requestEachPermission(activity, answers::add, READ_PHONE_STATE);
        assertEquals("READ_PHONE_STATE=true", text(answers.get(1)));
        // Only a granted name was asked, so the answer comes at once and no new system request is
        // made.
        assertEquals(asked, shadowOf(activity).getLastRequestedPermission());
    }
}

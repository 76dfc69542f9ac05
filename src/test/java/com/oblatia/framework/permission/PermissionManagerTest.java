/*
 * Tests PermissionManager's handling of requests and answers, using a Recorder that counts grants
 * and keeps the last denied permission. Two tests grant both permissions in the shadow application
 * first and expect one grant at once. One goes through PermissionManager and the other through
 * PermissionDialog on a VelmefenActivity. The third leaves the permissions ungranted and feeds
 * answers through dispatchResult and onRequestPermissionsResult to see which request each answer
 * reaches.
 */
package com.oblatia.framework.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.helper.PermissionDialog;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    /**
     * Counts grants, so a second grant to the same request would show as 2; denied keeps only the
     * last permission reported.
     */
    private static class Recorder extends PermissionCallback {
        int granted;
        String denied;

        @Override
        public void onGranted() {
            granted++;
        }

        @Override
        public void onDenied(String permission) {
            denied = permission;
        }
    }

    /**
     * Two permissions; the result arrays below follow this order.
     */
    private static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        Activity activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        // Granted before the request, so the answer is expected inside the run call itself.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(PERMS);
        Recorder r = new Recorder();
        OnMain.run(() -> PermissionManager.getInstance().requestPermissions(activity, PERMS, r));
        assertEquals(1, r.granted);
        assertNull(r.denied);
    }

    @Test
    public void grantedPermissionsAnswerAtOnceThroughTheExplainingDialogsPath() {
        VelmefenActivity<?> activity = OnMain.get(() -> Robolectric.buildActivity(VelmefenActivity.class).setup().get());
        Shadows.shadowOf(activity.getApplication()).grantPermissions(PERMS);
        Recorder r = new Recorder();
        // Empty texts and the true flag; with both permissions granted, the callback is expected
        // before the call returns.
        OnMain.run(() -> PermissionDialog.requestPermissionsWithDialog(activity, "", "", PERMS, true, r, null));
        assertEquals(1, r.granted);
        assertNull(r.denied);
    }

    @Test
    public void theSystemAnswerReachesTheRequestThatAskedAndOnlyOnce() {
        Activity activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        Recorder asked = new Recorder();
        OnMain.run(() -> PermissionManager.getInstance().requestPermissions(activity, PERMS, asked));
        // Nothing granted, so the request waits for an answer.
        assertEquals(0, asked.granted);

        // an answer for other permissions leaves the request waiting
        PermissionManager.getInstance().dispatchResult(new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, asked.granted);

        // The second result is denied, so the request reports RECORD_AUDIO and counts no grant.
        PermissionManager.getInstance().dispatchResult(PERMS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(0, asked.granted);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.denied);

        Recorder again = new Recorder();
        OnMain.run(() -> PermissionManager.getInstance().requestPermissions(activity, PERMS, again));
        // The new request is answered through onRequestPermissionsResult with both granted; asked
        // still holds its earlier denial, so this answer reached only again.
        PermissionManager.getInstance().onRequestPermissionsResult(PERMS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, again.granted);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.denied);
    }
}

/*
 * Checks the float-permission prompt with Robolectric. ShadowSettings flips the overlay setting,
 * launches are read back from the application's started-activity queue, and the prompt activity is
 * built from the captured intent so its dialog buttons can be tapped. Framework calls go through
 * OnMain, and the window check reads the views held by the shadow window manager. The first test
 * also creates the media service and unregisters it from the default EventBus in a finally block,
 * so a failed assertion still releases it.
 */
package com.oblatia.framework.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.audio.dialog.MediaAlertFloatPermissionActivity;
import com.oblatia.framework.ui.audio.player.QuavolixMediaService;
import com.oblatia.framework.ui.audio.view.FloatPlayerView;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The overlay permission the audio float player needs: the prompt opens only while the app may
 * not draw over other apps; its "open" button leads to the system's overlay page, and a grant
 * made there reaches the running media service, which then adds its float player window.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaAlertFloatPermissionActivityTest {

    /**
     * True when any view added to the shadow window manager is a FloatPlayerView; with no views
     * the stream is empty and anyMatch gives false.
     */
    private static boolean floatPlayerAdded(Application app) {
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        return views.stream().anyMatch(view -> view instanceof FloatPlayerView);
    }

    @Test
    public void thePromptAsksOnlyWithoutThePermissionAndAGrantReachesTheFloatPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With overlays already allowed, launch should start nothing, so the queue's next started
        // activity is null.
        ShadowSettings.setCanDrawOverlays(true);
        MediaAlertFloatPermissionActivity.launch(app);
        assertNull("allowed already: no prompt", shadowOf(app).getNextStartedActivity());

        // From here the permission is missing. The service is created first so it is running when
        // the grant arrives, and the window list must not yet hold a float player.
        ShadowSettings.setCanDrawOverlays(false);
        ServiceController<QuavolixMediaService> system =
                OnMain.get(() -> Robolectric.buildService(QuavolixMediaService.class).create());
        try {
            assertFalse(floatPlayerAdded(app));

            MediaAlertFloatPermissionActivity.launch(app);
            // getNextStartedActivity pops the launch intent, which then builds the real prompt so
            // that its dialog's bt_one can be tapped.
            Intent prompt = shadowOf(app).getNextStartedActivity();
            assertEquals(MediaAlertFloatPermissionActivity.class.getName(), prompt.getComponent().getClassName());
            ActivityController<MediaAlertFloatPermissionActivity> screen = OnMain.get(() ->
                    Robolectric.buildActivity(MediaAlertFloatPermissionActivity.class, prompt).setup());
            OnMain.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_one));
            // The open button starts the overlay settings page for a result; that request is
            // captured here and answered below.
            ShadowActivity.IntentForResult settings = shadowOf(screen.get()).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());

            // The user allows it on the system's page and comes back.
            ShadowSettings.setCanDrawOverlays(true);
            // The result is delivered only after canDrawOverlays is set back to true, so the
            // setting reads as granted when the prompt handles it.
            OnMain.run(() -> shadowOf(screen.get()).receiveResult(settings.intent, Activity.RESULT_OK, null));
            assertTrue("the prompt closes", screen.get().isFinishing());
            assertTrue("the media service added its float player window", floatPlayerAdded(app));
        } finally {
            // The service is unregistered in finally, so an earlier failed assertion still
            // releases it.
            EventBus.getDefault().unregister(system.get());
        }
    }

    @Test
    public void aPlainCancelLetsALaterLaunchAskAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        MediaAlertFloatPermissionActivity.launch(app);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        ActivityController<MediaAlertFloatPermissionActivity> screen = OnMain.get(() ->
                Robolectric.buildActivity(MediaAlertFloatPermissionActivity.class, prompt).setup());
        // bt_two is the plain cancel: it closes the prompt, and the second launch below shows that
        // it recorded nothing.
        OnMain.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_two));
        assertTrue("the prompt closes", screen.get().isFinishing());

        // Later the player needs the float window again: plain cancel saved nothing, so it asks.
        MediaAlertFloatPermissionActivity.launch(app);
        // The queue yields a fresh prompt intent, so cancelling did not suppress later launches.
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaAlertFloatPermissionActivity.class.getName(), again.getComponent().getClassName());
    }
}

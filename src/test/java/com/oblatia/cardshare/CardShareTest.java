/*
 * Exercises CardShareHelper's card sharing through PreviewShareDialog with the choreographer
 * paused, so the main looper moves only on explicit idle and idleFor calls. Each test builds a
 * 240x120 TextView card, starts a share, then drives frames and polls the dialog's shareInfo until
 * a ShareImage appears, because the screenshot file is written on a worker thread. The first test
 * goes through the shown panel and a tap on one platform item. The second names a platform up
 * front and expects the share one second later, with the panel transparent meanwhile. The third
 * gives the card zero size and expects the dialog to close with no image.
 */
package com.oblatia.cardshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.period.base.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CardShareTest {

    /**
     * A bare Activity built fresh for each test; it parents both the card and the share dialog.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // The app's frame monitor (APM) posts a frame callback on every frame: frames run only as
        // the clock is moved, as in the start host, so that idle() returns.
        ShadowChoreographer.setPaused(true);
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        // A user at a share panel has agreed to the privacy policy at the start screen (before
        // that, the app's workers wait for consent).
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        // Built and set up through OnMain.get, as every view access in these tests is, so that
        // view work stays off the test thread.
        activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * The fixed 240x120 layout params are the numbers the first test checks on the saved bitmap,
     * so changing one side means changing the other.
     */
    private TextView card() {
        return OnMain.get(() -> {
            TextView card = new TextView(activity);
            card.setText("Week 12: baby is a lime");
            card.setLayoutParams(new LinearLayout.LayoutParams(240, 120));
            return card;
        });
    }

    /**
     * Runs the main looper frame by frame (a pending layout pass holds later messages back until
     * its frame) until the screenshot (saved on a worker thread) is on the share info.
     */
    private static ShareImage awaitSharedImage(PreviewShareDialog dialog) throws InterruptedException {
        // There are 100 passes with a 50 ms sleep each, so the wait lasts roughly five seconds of
        // wall time plus frames before it gives up.
        for (int i = 0; i < 100; i++) {
            // Each pass moves the clock by one frame, so the paused choreographer runs one frame
            // and the messages queued behind it.
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            if (dialog.shareInfo.getShareMediaInfo() instanceof ShareImage) {
                return (ShareImage) dialog.shareInfo.getShareMediaInfo();
            }
            // The sleep gives the worker thread time to finish writing the file, which advancing
            // the looper alone cannot do.
            Thread.sleep(50);
        }
        // On a timeout it returns null, and the callers' assertNotNull turns that into a failure.
        return null;
    }

    @Test
    public void tappingAPlatformSharesTheCardAsASavedPicture() throws Exception {
        TextView card = card();
        OnMain.run(() -> CardShareHelper.shareCard(activity, card, "102"));
        // Runs the messages already posted so that the dialog gets shown.
        shadowOf(Looper.getMainLooper()).idle();
        // One frame lays the dialog out (the card is captured at its laid-out size).
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());

        // This is the dialog shareCard opened; the cast would fail if some other dialog had been
        // shown after it.
        PreviewShareDialog dialog = (PreviewShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(OnMain.get(dialog::isShowing));
        ViewGroup preview = OnMain.get(() -> (ViewGroup) dialog.findViewById(R.id.share_preview));
        // The preview holds the card view itself, the same object, and not a copy of it.
        assertSame(card, OnMain.get(() -> preview.getChildAt(0)));
        LinearLayout items = OnMain.get(() -> (LinearLayout) dialog.findViewById(R.id.ll_top_share));
        assertEquals(5, (int) OnMain.get(items::getChildCount));
        View sina = OnMain.get(() -> {
            View tagged = null;
            for (int i = 0; i < items.getChildCount(); i++) {
                // The loop keeps the last item whose tag is the very object ShareType.SINA, and it
                // stays null if no item has that tag.
                if (items.getChildAt(i).getTag() == ShareType.SINA) {
                    tagged = items.getChildAt(i);
                }
            }
            return tagged;
        });
        assertNotNull(sina);

        OnMain.tap(sina);
        ShareImage image = awaitSharedImage(dialog);
        assertNotNull(image);
        // The URL is passed as the assertion message, so a failure shows what was actually stored.
        assertTrue(image.getImageUrl(), image.getImageUrl().startsWith("file://"));
        File saved = new File(image.getImageUrl().substring("file://".length()));
        Bitmap picture = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // A 240x120 picture proves the capture used the card's laid-out size from card().
        assertEquals(240, picture.getWidth());
        assertEquals(120, picture.getHeight());
        // Once the share is handed off, the dialog is dismissed.
        assertFalse(OnMain.get(dialog::isShowing));
    }

    @Test
    public void aPlatformGivenUpFrontSharesTheCardAfterASecondWithoutThePanel() throws Exception {
        TextView card = card();
        // Naming a platform up front skips the panel, and the card is shared after a delay.
        OnMain.run(() -> CardShareHelper.shareCardTo(activity, card, "101", ShareType.WX_FRIENDS));
        shadowOf(Looper.getMainLooper()).idle();
        PreviewShareDialog dialog = (PreviewShareDialog) ShadowDialog.getLatestDialog();
        // Until then the panel is fully transparent, the progress view shows, and no media has
        // been attached.
        assertEquals(0f, OnMain.get(() -> dialog.findViewById(R.id.rl_share_dialog).getAlpha()), 0f);
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> dialog.findViewById(R.id.progress).getVisibility()));
        assertEquals(null, dialog.shareInfo.getShareMediaInfo());

        // Advancing one second of looper time lets the delayed share step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShareImage image = awaitSharedImage(dialog);
        assertNotNull(image);
        assertTrue(new File(image.getImageUrl().substring("file://".length())).isFile());
        assertFalse(OnMain.get(dialog::isShowing));
    }

    @Test
    public void aCardWithNoSizeGivenUpFrontClosesTheInvisiblePanelInsteadOfSpinning() throws Exception {
        TextView card = card();
        // A zero-size card leaves nothing to capture.
        OnMain.run(() -> card.setLayoutParams(new LinearLayout.LayoutParams(0, 0)));
        OnMain.run(() -> CardShareHelper.shareCardTo(activity, card, "101", ShareType.WX_FRIENDS));
        shadowOf(Looper.getMainLooper()).idle();
        PreviewShareDialog dialog = (PreviewShareDialog) ShadowDialog.getLatestDialog();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second lets the delayed step run, and one more frame lets it finish its work on the
        // looper.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        assertEquals(null, dialog.shareInfo.getShareMediaInfo());
        // No image was attached, the in-progress flag is cleared and the progress view is gone, so
        // the dialog is not left spinning.
        assertFalse(dialog.shareInProgress);
        assertEquals(View.GONE, (int) OnMain.get(() -> dialog.findViewById(R.id.progress).getVisibility()));
        assertFalse(OnMain.get(dialog::isShowing));
    }
}

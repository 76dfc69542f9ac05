/*
 * Each test starts the app, opens the player by handing a base64-encoded JSON route to the app's
 * router, and builds FullScreenVideoActivity from the intent the router started. ShadowMediaPlayer
 * gets a 60-second clip for any source so the view can reach isPlaying. BabyConstants' local flag
 * is set first, since the first two tests check how the player reads and changes it. Dialogs are
 * found through ShadowDialog.getLatestDialog, and permission requests and settings pages through
 * the activity shadow's queue of activities started for a result. Their answers are fed back with
 * receiveResult. The last test seeds the player engine's cache file and reads the saved copy back
 * from MediaStoreRows.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.sdk.core.HashUtils;
import com.oblatia.seeyoubaby.common.constants.BabyConstants;
import com.oblatia.seeyoubaby.common.widget.BabyCustomShareDialog;
import com.oblatia.seeyoubaby.common.widget.BabyDialog;
import com.oblatia.seeyoubaby.common.widget.BabyDownloadDialog;
import com.oblatia.seeyoubaby.common.widget.BabyPermissionDialog;
import com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.imagepicker.MediaStoreRows;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.quavolix.media.player.client.QuavolixPlayerEngine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import server.AppServerRule;

/**
 * The full-screen video player as the app's router opens it (`/video/full`, the same screen as
 * `/seeyoubaby/mvplayer`): after the app's start, the route with an MV's address opens the player,
 * which asks before playing over mobile data; once the user agrees it plays that address and keeps
 * the choice for later videos. A long press offers the share sheet, whose "Save" asks for storage
 * before the download (with the server's old permission flow, a refusal shows the guide to the
 * settings); an MV in the player's cache is saved from it, the download dialog telling the outcome.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class FullScreenVideoRouteTest {

    /**
     * An http address, which the player treats as a network video. The last test keys the engine's
     * cache file by this exact string, and the saved row's title is its hash.
     */
    private static final String MV_URL = "http://127.0.0.1:8080/video/first-year.mp4";

    /**
     * A JUnit rule applied around each test method; one test sets a door switch on its server().
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        // Runs after each test, whether it passed or failed.
        OnMain.endProcess();
    }

    private static void startTheApp() throws InterruptedException {
        // Pauses the shadow Choreographer, then starts from the launcher and lets 2000 ms pass,
        // the same start every test here uses.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
    }

    /** Opens the player through the app's router with an MV's address and share text, as a web page or push would. */
    private static ActivityController<FullScreenVideoActivity> openTheMv(String address) throws Exception {
        // share goes into params as a JSON string, not as a nested object; share_pic stays empty.
        JSONObject share = new JSONObject().put("share_title", "Our first year").put("share_content", "A year of baby")
                .put("share_pic", "").put("share_url", "http://127.0.0.1:8080/share/mv");
        String params = new JSONObject().put("mv_url", address).put("baby_id", 1).put("share", share.toString()).toString();
        // NO_WRAP keeps the base64 on one line; the default flags would insert line breaks, which
        // do not belong in a URI query.
        String route = "oblatia:///video/full?params="
                + Base64.encodeToString(params.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        OnMain.run(() -> UiInterpreter.getInstance().open(route));
        // Idles the main looper, so whatever the open posted there has run before the started
        // intent is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = OnMain.started(FullScreenVideoActivity.class);
        assertNotNull("the router started the player", intent);
        return OnMain.get(() -> Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup());
    }

    @Test
    public void theRouteOpensThePlayerWhichPlaysTheMvOnceTheUserAgreesToMobileData() throws Exception {
        // The flag starts on; once the user agrees, the test expects it off.
        BabyConstants.setLocalEnabled(true);
        // Every data source gets a 60000 ms clip with no preparation delay, so playback can start
        // without a real file or network.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        startTheApp();
        ActivityController<FullScreenVideoActivity> controller = openTheMv(MV_URL);
        FullScreenVideoActivity player = controller.get();
        BabyPreviewVideoView video = (BabyPreviewVideoView) player.findViewById(R.id.videoview_full);
        // The view's source is the route's mv_url, unchanged.
        assertEquals(MV_URL, OnMain.get(video::getSourceUrl));

        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("the player asks before playing over mobile data", ask instanceof BabyDialog && ask.isShowing());
        // Clicks OK on the mobile-data question, using the id from the common module's resources.
        OnMain.run(() -> ask.findViewById(com.oblatia.seeyoubaby.common.R.id.btnOK).performClick());

        // Polls until the view reports playing after the answer.
        OnMain.await(video::isPlaying);
        assertFalse("the choice is kept for later videos", BabyConstants.getLocalEnabled());
        OnMain.closeAll(Collections.singletonList(controller));
    }

    @Test
    public void aVideoOnThePhonePlaysWithoutTheMobileDataQuestion() throws Exception {
        // Same flag and clip as the first test; only the address differs, a file path instead of
        // http.
        BabyConstants.setLocalEnabled(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        startTheApp();
        // The file is never written; the shadow player's provider supplies media info from the
        // path alone.
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "first-year.mp4");
        ActivityController<FullScreenVideoActivity> controller = openTheMv(local.getAbsolutePath());
        BabyPreviewVideoView video = (BabyPreviewVideoView) controller.get().findViewById(R.id.videoview_full);

        OnMain.await(video::isPlaying);
        // The latest dialog, if there is one, must not be a showing BabyDialog.
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse("no mobile-data question for a file", latest instanceof BabyDialog && latest.isShowing());
        assertTrue("the warning stays on for network videos", BabyConstants.getLocalEnabled());
        OnMain.closeAll(Collections.singletonList(controller));
    }

    /** A long press on the playing MV opens the share sheet; taps its "Save". */
    private static void saveFromTheShareSheet(FullScreenVideoActivity player, BabyPreviewVideoView video) throws InterruptedException {
        // The down event's time is taken from the uptime clock that MotionEvent works with.
        long down = OnMain.get(SystemClock::uptimeMillis);
        // Only ACTION_DOWN is sent, at (100, 100) on the play area; with no ACTION_UP the press
        // stays held.
        OnMain.run(() -> video.getPlayArea().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        // 1000 ms pass, more than the platform's long-press timeout, so the long press fires.
        OnMain.passTime(1000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("a long press opens the share sheet", sheet instanceof BabyCustomShareDialog && sheet.isShowing());
        // Searches the sheet's whole window for the view whose text is the share-download string.
        View save = withText(sheet.getWindow().getDecorView(), player.getString(R.string.bbj_common_share_download));
        assertNotNull("the sheet offers to save the MV", save);
        // The label itself may not be clickable, so the loop climbs to the nearest parent that has
        // click listeners.
        while (!save.hasOnClickListeners()) {
            save = (View) save.getParent();
        }
        OnMain.tap(save);
    }

    /** The view in the dialog that shows this text, or null. */
    private static View withText(View view, String text) {
        // contentEquals compares with the CharSequence as shown, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth first through the children in order; the first match is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aLongPressOffersToSaveTheMvWhichAsksForStorageFirstAndSendsARefusalToTheSettings() throws Exception {
        // The flag is off, so playing starts with no mobile-data question and isPlaying can be
        // awaited directly.
        BabyConstants.setLocalEnabled(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        startTheApp();
        ActivityController<FullScreenVideoActivity> controller = openTheMv(MV_URL);
        FullScreenVideoActivity player = controller.get();
        BabyPreviewVideoView video = (BabyPreviewVideoView) player.findViewById(R.id.videoview_full);
        OnMain.await(video::isPlaying);
        saveFromTheShareSheet(player, video);

        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("saving asks for storage first", ask instanceof BabyDialog && ask.isShowing());
        // The question's text must be the storage-download message.
        assertEquals(player.getString(R.string.bbj_permission_dialog_message_storage_download),
                ((TextView) ask.findViewById(R.id.tvContent)).getText().toString());
        ShadowActivity shadow = shadowOf(player);
        // Pops every activity started for a result so far, so the next one read is the one the OK
        // tap starts.
        while (OnMain.get(shadow::getNextStartedActivityForResult) != null) {
            // the screens the start and the route opened
        }
        OnMain.tap(ask.findViewById(R.id.btnOK));
        // The permission request appears as an activity started for a result, with the permission
        // names under the platform's REQUEST_PERMISSIONS_NAMES extra.
        ShadowActivity.IntentForResult system = OnMain.get(shadow::getNextStartedActivityForResult);
        String[] asked = system.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        // The user refuses for good: the app sends them to its page in the system settings.
        Intent refused = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1});
        // -1 is PackageManager.PERMISSION_DENIED; delivering it as the result for the request's
        // intent reports the refusal to the player.
        OnMain.run(() -> shadow.receiveResult(system.intent, Activity.RESULT_OK, refused));
        ShadowActivity.IntentForResult settings = OnMain.get(shadow::getNextStartedActivityForResult);
        // The app's own page in the system settings: ACTION_APPLICATION_DETAILS_SETTINGS with data
        // package:<its name>.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + player.getPackageName(), settings.intent.getDataString());

        // Storage allowed there, back in the player the save goes on: off Wi-Fi it asks before downloading.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The settings page comes back with RESULT_CANCELED and no data; only the grant just above
        // has changed.
        OnMain.run(() -> shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null));
        String mobileData = player.getString(R.string.bbj_save_video_non_wifi_alert_message);
        // Polls until the latest dialog is a showing BabyDialog whose tvContent matches the
        // non-Wi-Fi save message.
        OnMain.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof BabyDialog && latest.isShowing()
                    && mobileData.contentEquals(((TextView) latest.findViewById(R.id.tvContent)).getText());
        });
        // btnCancle declines the download, so the test ends without one.
        OnMain.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancle));
        OnMain.closeAll(Collections.singletonList(controller));
    }

    @Test
    public void withTheServersOldPermissionFlowARefusalShowsTheSettingsGuide() throws Exception {
        // The door switch "is_enable_new_permission_dialog" off: no question before the system's, and a
        // refusal shows the guide to the settings (BabyPermissionDialog) instead of opening them.
        backend.server().door().put("is_enable_new_permission_dialog", false, null);
        BabyConstants.setLocalEnabled(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        startTheApp();
        // Checked with a default of true, so the wait ends only once the backend's false has been
        // read.
        OnMain.await(() -> !DoorConfig.getStatus(RuntimeEnvironment.getApplication(), "is_enable_new_permission_dialog", true));
        ActivityController<FullScreenVideoActivity> controller = openTheMv(MV_URL);
        FullScreenVideoActivity player = controller.get();
        BabyPreviewVideoView video = (BabyPreviewVideoView) player.findViewById(R.id.videoview_full);
        OnMain.await(video::isPlaying);
        ShadowActivity shadow = shadowOf(player);
        // Pops every activity started for a result so far, so the refusals below start from an
        // empty queue.
        while (OnMain.get(shadow::getNextStartedActivityForResult) != null) {
            // the screens the start and the route opened
        }

        // Refused, the guide's close leaves it there: nothing opens.
        BabyPermissionDialog guide = refuseStorage(player, video);
        // The guide's close icon dismisses it.
        OnMain.tap(guide.findViewById(com.oblatia.seeyoubaby.common.R.id.iv_dialog_permission_close));
        assertFalse(OnMain.get(guide::isShowing));
        // Null: nothing was started for a result after the close.
        assertNull(OnMain.get(shadow::getNextStartedActivityForResult));

        // Refused again, the guide's button opens the app's page in the system settings.
        guide = refuseStorage(player, video);
        // The guide's OK button dismisses it and opens the settings.
        OnMain.tap(guide.findViewById(com.oblatia.seeyoubaby.common.R.id.btn_dialog_permission_ok));
        assertFalse(OnMain.get(guide::isShowing));
        ShadowActivity.IntentForResult settings = OnMain.get(shadow::getNextStartedActivityForResult);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings page is started with the player's REQUEST_CODE_PERMISSION_STORAGE, so its
        // return reaches that request.
        assertEquals(FullScreenVideoActivity.REQUEST_CODE_PERMISSION_STORAGE, settings.requestCode);
        OnMain.closeAll(Collections.singletonList(controller));
    }

    /** Saves from the share sheet, which asks the system for storage at once; the user refuses. */
    private static BabyPermissionDialog refuseStorage(FullScreenVideoActivity player, BabyPreviewVideoView video) throws InterruptedException {
        saveFromTheShareSheet(player, video);
        ShadowActivity shadow = shadowOf(player);
        // The queue is empty before each call, so this is the request that Save just started.
        ShadowActivity.IntentForResult system = OnMain.get(shadow::getNextStartedActivityForResult);
        String[] asked = system.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        Intent refused = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1});
        // -1 is PackageManager.PERMISSION_DENIED, delivered as the result for the request's
        // intent.
        OnMain.run(() -> shadow.receiveResult(system.intent, Activity.RESULT_OK, refused));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue("a refusal shows the guide", guide instanceof BabyPermissionDialog && guide.isShowing());
        String text = ((TextView) guide.findViewById(com.oblatia.seeyoubaby.common.R.id.tv_dialog_permission_content)).getText().toString();
        String rationale = player.getResources().getString(R.string.bbj_permission_rationale_storage_download);
        // The rationale has a %1$s slot. The part after it (indexOf plus 4, the slot's length)
        // must end the guide's text, whatever fills the slot: for a template A%1$sB the text must
        // end with B.
        assertTrue(text, text.endsWith(rationale.substring(rationale.indexOf("%1$s") + 4)));
        return (BabyPermissionDialog) guide;
    }

    @Test
    public void anMvInThePlayersCacheIsSavedToThePhoneWithTheDownloadDialogAndASecondSaveFindsItThere() throws Exception {
        // The save writes a row into the media store, so an in-memory one is installed first.
        MediaStoreRows.install();
        // Storage is granted up front, so saving goes straight on with no permission step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BabyConstants.setLocalEnabled(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        startTheApp();
        // The engine's cache file for MV_URL gets the bytes "the MV", so the save can find the MV
        // there.
        File cached = QuavolixPlayerEngine.Instance().getProxy().getCacheFile(MV_URL);
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "the MV".getBytes(StandardCharsets.UTF_8));
        try {
            saveTheCachedMvTwice();
        } finally {
            // The player's cache outlives the process here (its engine is a static): the other tests stream the MV.
            cached.delete();
        }
    }

    private void saveTheCachedMvTwice() throws Exception {
        ActivityController<FullScreenVideoActivity> controller = openTheMv(MV_URL);
        FullScreenVideoActivity player = controller.get();
        BabyPreviewVideoView video = (BabyPreviewVideoView) player.findViewById(R.id.videoview_full);
        // Playback starts at once because the flag is off.
        OnMain.await(video::isPlaying);

        // Not on the phone yet: off Wi-Fi the save asks about mobile data, then the dialog copies the cached MV.
        saveFromTheShareSheet(player, video);
        OnMain.await(() -> ShadowDialog.getLatestDialog() instanceof BabyDialog && ShadowDialog.getLatestDialog().isShowing());
        // OK on the mobile-data question lets the download dialog go on.
        OnMain.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        BabyDownloadDialog download = awaitTheDownloadDialogsSuccess();
        // 1100 ms pass after the success shows; by then the dialog must have closed.
        OnMain.passTime(1100);
        assertFalse("the success closes the dialog", OnMain.get(download::isShowing));
        // The saved row's title is the hash of MV_URL, and the query below filters on it.
        String name = HashUtils.hash(MV_URL);
        long row;
        // MediaStoreRows.query ignores the uri, so the Video uri reads the same files table the
        // save inserted into.
        try (Cursor saved = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "title=?", new String[]{name}, null)) {
            assertTrue("the phone's videos hold the MV", saved.moveToFirst());
            row = saved.getLong(0);
        }
        // fileOf(row) holds what the app wrote through openFile for that row; "the MV" shows the
        // cached bytes were the ones copied.
        assertEquals("the MV", new String(Files.readAllBytes(MediaStoreRows.fileOf(row).toPath()), StandardCharsets.UTF_8));

        // Saved again, it is found there: the dialog tells so at once, with no mobile-data question.
        saveFromTheShareSheet(player, video);
        // Unlike the first save, no dialog is answered before this wait.
        awaitTheDownloadDialogsSuccess();
        OnMain.closeAll(Collections.singletonList(controller));
    }

    private static BabyDownloadDialog awaitTheDownloadDialogsSuccess() throws InterruptedException {
        // Polls until the latest dialog is a showing BabyDownloadDialog whose ll_dialog_success
        // view is VISIBLE, then returns that dialog.
        OnMain.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof BabyDownloadDialog && latest.isShowing()
                    && latest.findViewById(R.id.ll_dialog_success).getVisibility() == View.VISIBLE;
        });
        return (BabyDownloadDialog) ShadowDialog.getLatestDialog();
    }
}

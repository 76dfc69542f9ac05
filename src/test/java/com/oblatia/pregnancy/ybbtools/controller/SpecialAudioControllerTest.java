package com.oblatia.pregnancy.ybbtools.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.pregnancy.ybbtools.ui.BlankPermissioRequestActivity;
import com.oblatia.seeyoubaby.host.OnMain;

import org.json.JSONObject;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.AppServerRule;

/**
 * A web page's recording (the route table's /recordaudio, /stoprecordaudio, /playrecordaudio rows for
 * SpecialAudioController): after the app's start, with the microphone allowed, what the microphone hears is kept as an
 * MP3 file in the recording folder, each step is reported back to the page, and the page can play it back.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SpecialAudioControllerTest {
    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final ResultCallback page = data -> reports.add(String.valueOf(data));

    @After
    public void endTheProcess() throws Exception {
        ShadowAudioRecord.clearSource();
        OblaTiaJSBridgeUtil.getInstance().unRegisterCallBack(page);
        OnMain.endProcess();
    }

    @Test
    public void aRecordingIsKeptAsAnMp3File() throws Exception {
        OnMain.startFromLauncher();
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        hearATone();
        OblaTiaJSBridgeUtil.getInstance().registerCallBack(page);

        call("/recordaudio", "{\"min\":0}");
        OnMain.await(() -> reports.size() == 1);
        Thread.sleep(500);
        call("/stoprecordaudio", null);
        OnMain.await(() -> reports.size() == 2);

        for (String report : reports) {
            assertEquals(report, 0, new JSONObject(report).getInt("errorCode"));
        }
        File[] kept = recordingFolder().listFiles();
        assertEquals(1, kept.length);
        assertTrue(kept[0].getName(), kept[0].getName().matches("tools-EL-android-\\d+-\\d+\\.mp3"));
        // More than the 100 bytes below which the upload takes a recording for failed, and MP3 frames from the
        // first byte (the frame sync: eleven bits set).
        assertTrue(kept[0].length() > 100);
        try (InputStream in = new FileInputStream(kept[0])) {
            int first = in.read(), second = in.read();
            assertEquals(0xFF, first);
            assertEquals(0xE0, second & 0xE0);
        }
    }

    /** Without the microphone the recording asks for it first; refused, no recording starts and the user is told why. */
    @Test
    public void bRefusedMicrophoneRecordsNothing() throws Exception {
        OnMain.startFromLauncher();
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        OblaTiaJSBridgeUtil.getInstance().registerCallBack(page);

        call("/recordaudio", "{\"min\":0}");
        ActivityController<BlankPermissioRequestActivity> ask = OnMain.buildStarted(BlankPermissioRequestActivity.class);
        String[] asked = OnMain.get(() -> shadowOf(ask.get()).getLastRequestedPermission().requestedPermissions);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
        OnMain.run(() -> ask.get().onRequestPermissionsResult(PermissionManager.REQUEST_CODE, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));

        assertTrue(OnMain.get(() -> ask.get().isFinishing()));
        assertEquals("Recording needs the microphone",
                OnMain.get(() -> ((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
        OnMain.passTime(500);
        assertTrue(reports.isEmpty());
    }

    /**
     * The page plays its recording back (/playrecordaudio): the player starts and the page is told, and once the
     * recording has played to its end the player is released.
     */
    @Test
    public void cPlayingTheRecordingTellsThePageAndEndsCleanly() throws Exception {
        OnMain.startFromLauncher();
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        hearATone();
        OblaTiaJSBridgeUtil.getInstance().registerCallBack(page);
        call("/recordaudio", "{\"min\":0}");
        OnMain.await(() -> reports.size() == 1);
        Thread.sleep(300);
        call("/stoprecordaudio", null);
        OnMain.await(() -> reports.size() == 2);
        File[] kept = recordingFolder().listFiles();
        assertEquals(1, kept.length);
        File recording = kept[0];
        // The device's player takes the file for one second of sound, ready 100 ms after it is asked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 100));
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        call("/playrecordaudio", null);
        // The controller sets its prepared listener just after prepareAsync, on its own thread: the main looper's
        // clock (which ends the preparation) moves on only once the player is preparing and that thread had time
        // to set it (a full run once moved it first, and the page was never told).
        long end = System.currentTimeMillis() + 10000;
        while (!(players.size() == 1 && OnMain.get(() -> players.get(0).getState()) == ShadowMediaPlayer.State.PREPARING)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        OnMain.await(() -> reports.size() == 3);
        assertEquals(reports.get(2), 0, new JSONObject(reports.get(2)).getInt("errorCode"));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, OnMain.get(() -> players.get(0).getState()));
        OnMain.passTime(1200);
        assertEquals(ShadowMediaPlayer.State.END, OnMain.get(() -> players.get(0).getState()));
        assertEquals(3, reports.size());
    }

    /** The recording folder as the controller resolved it when its class was loaded (in the cache folder of that test). */
    private static File recordingFolder() throws Exception {
        Field folder = SpecialAudioController.class.getDeclaredField("FolderPath");
        folder.setAccessible(true);
        return new File((String) folder.get(null));
    }

    /** With the microphone allowed, it hears a 440 Hz tone, a buffer at a time, about as fast as a real one. */
    private static void hearATone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                for (int i = 0; i + 1 < sizeInBytes; i += 2, sample++) {
                    short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 44100.0));
                    audioData[offsetInBytes + i] = (byte) value;
                    audioData[offsetInBytes + i + 1] = (byte) (value >> 8);
                }
                try {
                    Thread.sleep(sizeInBytes * 1000L / 88200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
    }

    /** The call a web page makes, with its JSON parameters. */
    private static void call(String path, String json) throws InterruptedException {
        String uri = "oblatia://" + path + (json == null ? ""
                : "?params=" + Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        OnMain.await(() -> UiInterpreter.getInstance().open(uri));
    }
}

package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.data.ExpertQAListItemDO;
import com.oblatia.pregnancy.ybbtools.event.ExpertQAListHolder;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The expert Q&A's answer audio as the app creates it: after the app's start, the player (QAAudioPlayerManager, its
 * controller from the app's graph) binds QAPlayerService, which makes the player; an answer of the stand-in's Q&A list
 * (stubs/server/ybbtools/expert_qa.json, question 3001 with a voice) plays its audio, and the noisy-audio broadcast
 * (headphones pulled) pauses it. Then the player's own rules: a second tap while it prepares cancels the load, and an
 * answer that plays to its end leaves the player idle.
 */
@RunWith(RobolectricTestRunner.class)
public class QAAudioPlayerManagerTest {
    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<ExpertQAListItemDO> answers = new CopyOnWriteArrayList<>();
    private ServiceController<QAPlayerService> service;

    /** Told the Q&A lists the controller loads. */
    public void onEvent(ExpertQAListHolder holder) {
        if (holder.getItems() != null) {
            answers.addAll(holder.getItems());
        }
    }

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(this);
        Application app = RuntimeEnvironment.getApplication();
        OnMain.run(() -> {
            // The player and its service binding are singletons the JVM keeps: the player stops, and its service goes
            // and is disconnected, as when the app's process ends.
            QAAudioPlayerManager.getInstance().stop();
            if (service != null) {
                service.destroy();
            }
            for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
                connection.onServiceDisconnected(new ComponentName(app, QAPlayerService.class));
            }
        });
        OnMain.endProcess();
    }

    @Test
    public void anAnswersAudioPlaysThroughTheServiceAndTheNoisyBroadcastPausesIt() throws Exception {
        ExpertQAListItemDO answer = startAndLoadAnswer3001();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(answer.getAudio_url()), new ShadowMediaPlayer.MediaInfo(65000, 100));
        QAAudioPlayerManager player = QAAudioPlayerManager.getInstance();

        OnMain.run(() -> player.load(new QAAudioItem(answer.getQuestion_id(), answer.getTitle(), answer.getAudio_url())));
        OnMain.await(player::isPlaying);
        assertEquals(ShadowMediaPlayer.State.STARTED, OnMain.get(() -> shadowOf(player.getMediaPlayer()).getState()));
        assertEquals(DataSource.toDataSource(answer.getAudio_url()), OnMain.get(() -> shadowOf(player.getMediaPlayer()).getDataSource()));

        OnMain.run(() -> RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY)));
        OnMain.await(player::isPaused);
        assertEquals(ShadowMediaPlayer.State.PAUSED, OnMain.get(() -> shadowOf(player.getMediaPlayer()).getState()));
    }

    @Test
    public void aTapWhilePreparingCancelsAndAnAnswerPlayedToItsEndLeavesThePlayerIdle() throws Exception {
        ExpertQAListItemDO answer = startAndLoadAnswer3001();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(answer.getAudio_url()), new ShadowMediaPlayer.MediaInfo(2000, 500));
        QAAudioPlayerManager player = QAAudioPlayerManager.getInstance();
        QAAudioItem item = new QAAudioItem(answer.getQuestion_id(), answer.getTitle(), answer.getAudio_url());

        // Tapped again before the audio is ready: the load is dropped, and its preparation ending later plays nothing.
        OnMain.run(() -> player.load(item));
        assertTrue(OnMain.get(player::isPreparing));
        OnMain.run(player::togglePlayPause);
        assertTrue(OnMain.get(player::isIdle));
        OnMain.passTime(1000);
        assertFalse(OnMain.get(player::isPlaying));

        // Played to its end: the listeners hear the completion and the player is idle again.
        List<String> heard = new CopyOnWriteArrayList<>();
        QAPlayerListener listener = new QAPlayerListener() {
            public void onPlayerStop() { heard.add("stop"); }
            public void onPlayerPause() { }
            public void onPlayerStart() { heard.add("start"); }
            public void onPlayError(int what, int extra) { }
            public void onPlayerCompletion() { heard.add("completion"); }
            public void onProgressUpdate(int cPos, int duration) { }
            public void onBufferingUpdate(int percent) { }
        };
        OnMain.run(() -> player.addListener(listener));
        try {
            OnMain.run(() -> player.load(item));
            OnMain.await(player::isPlaying);
            OnMain.passTime(2500);
            OnMain.await(player::isIdle);
            assertEquals("[start, completion, stop]", heard.toString());
        } finally {
            OnMain.run(() -> player.removeListener(listener));
        }
    }

    /**
     * After the app's start: the player's service made and bound as the system does on the player's bindService, and
     * the stand-in's pregnancy tab (1) of the Q&A list loaded through the player's controller; its answer 3001.
     */
    private ExpertQAListItemDO startAndLoadAnswer3001() throws Exception {
        OnMain.startFromLauncher();
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        Application app = RuntimeEnvironment.getApplication();
        service = OnMain.get(() -> Robolectric.buildService(QAPlayerService.class).create());
        IBinder binder = OnMain.get(() -> service.get().onBind(new Intent(app, QAPlayerService.class)));
        OnMain.run(() -> {
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QAPlayerService.class), binder);
            QAAudioPlayerManager.initService(app);
        });
        OnMain.await(() -> QAPlayerServiceHelper.withContext(app).getPlayerService() == service.get());

        EventBus.getDefault().register(this);
        OnMain.run(() -> QAAudioPlayerManager.getInstance().controller.loadExpertQaList(1, 1, 10, 1, 1));
        OnMain.await(() -> !answers.isEmpty());
        ExpertQAListItemDO answer = answers.get(0);
        assertEquals(3001, answer.getQuestion_id());
        assertNotNull(answer.getAudio_url());
        return answer;
    }
}

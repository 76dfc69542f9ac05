package com.oblatia.pregnancy.ybbhome.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.pregnancy.music.MusicService;
import com.oblatia.pregnancy.music.MusicServiceConnector;
import com.oblatia.pregnancy.music.PlayDetailActivity;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity;
import com.oblatia.pregnancy.ybbhome.widget.FloatMusicView;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import server.AppServerRule;

/**
 * The floating music ball: the player's service starts it once music is bound; with the overlay
 * permission, leaving the play page while a track plays shows the ball over the app, a tap on it
 * opens the play page again, and a pause hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicFloatingLayerServiceTest {
    @Rule
    public final AppServerRule backend = new AppServerRule();

    private ActivityController<MusicPlayerActivity> page;
    private ActivityController<PlayDetailActivity> playPage;
    private ServiceController<MusicService> service;
    private ServiceController<MusicFloatingLayerService> ball;
    private FloatMusicView view;

    @Before
    public void pauseFrames() throws Exception {
        ShadowChoreographer.setPaused(true);
        forgetThePlayersService();
    }

    /**
     * As in a new process, the player and its connector (singletons the JVM keeps) hold no service
     * of an earlier test, so that music binds, and joins, the player's service again.
     */
    private static void forgetThePlayersService() throws Exception {
        Field service = MusicPlayerManager.class.getDeclaredField("mService");
        service.setAccessible(true);
        service.set(MusicPlayerManager.getInstance(), null);
        Field bound = MusicServiceConnector.class.getDeclaredField("service");
        bound.setAccessible(true);
        bound.set(MusicServiceConnector.getInstance(RuntimeEnvironment.getApplication()), null);
    }

    @After
    public void endTheProcess() throws Exception {
        OnMain.run(() -> {
            if (playPage != null) {
                playPage.pause().stop().destroy();
            }
            if (page != null) {
                page.pause().stop().destroy();
            }
            if (ball != null) {
                // A process's end: the singleton player (which the JVM keeps) forgets the ball, and
                // the ball's destroy takes it out of the window before a frame would lay out its
                // overlay root.
                MusicPlayerManager.getInstance().removeListener(ball.get());
                ball.destroy();
                MusicFloatingLayerService.isRunning = false;
            }
            MusicPlayerManager.getInstance().stopPlayback();
            MusicPlayerManager.getInstance().setPlaylist(null);
            if (service != null) {
                service.destroy();
            }
        });
        OnMain.endProcess();
    }

    @Test
    public void theBallShowsWhileMusicPlaysAwayFromThePlayPage() throws Exception {
        for (long track = 80101; track <= 80103; track++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.pregnancy.example/music/" + track + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ShadowSettings.setCanDrawOverlays(true);
        OnMain.startFromLauncher();
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        // As the system does on the list's bindService of the player: its service is created and bound.
        Application app = RuntimeEnvironment.getApplication();
        service = OnMain.get(() -> Robolectric.buildService(MusicService.class).create());
        IBinder binder = OnMain.get(() -> service.get().onBind(new Intent(app, MusicService.class)));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), binder);
        OnMain.run(() -> MusicPlayerActivity.enterActivity(app, 801, MusicPlayerActivity.INTENT_FROM_ALBUM_LIST, 1, 1, ""));
        page = OnMain.buildStarted(MusicPlayerActivity.class);
        TextView title = OnMain.get(() -> (TextView) page.get().findViewById(R.id.tvTitle));
        OnMain.await(() -> "Morning music".equals(title.getText().toString()));

        // A track tapped in the list plays on the play page.
        ListView list = OnMain.get(() -> (ListView) page.get().findViewById(R.id.playlist));
        Thread.sleep(310);
        OnMain.run(() -> list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2));
        playPage = OnMain.buildStarted(PlayDetailActivity.class);
        OnMain.await(() -> MusicPlayerManager.getInstance().getPlayerState() == 3);

        // The player's service started the ball; the system creates it.
        Intent started = OnMain.get(() -> {
            Intent next;
            do {
                next = shadowOf(app).getNextStartedService();
            } while (next != null && !MusicFloatingLayerService.class.getName().equals(next.getComponent().getClassName()));
            return next;
        });
        assertNotNull("the ball's service was not started", started);
        ball = OnMain.get(() -> Robolectric.buildService(MusicFloatingLayerService.class, started).create().startCommand(0, 1));
        view = OnMain.get(() -> floatingBall(app));
        assertNotNull("the ball is not in the window", view);
        assertEquals(View.GONE, (int) OnMain.get(view::getVisibility));

        // Back from the play page to the list: the ball shows over it.
        OnMain.run(() -> playPage.pause().stop().destroy());
        playPage = null;
        assertEquals(View.VISIBLE, (int) OnMain.get(view::getVisibility));

        // A tap on the ball opens the play page.
        OnMain.run(() -> {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        });
        assertNotNull("the ball's tap opened no play page", OnMain.started(PlayDetailActivity.class));

        // A pause hides it.
        OnMain.run(() -> MusicPlayerManager.getInstance().pausePlayback(true));
        assertEquals(View.GONE, (int) OnMain.get(view::getVisibility));
    }

    private static FloatMusicView floatingBall(Context context) {
        ShadowWindowManagerImpl window = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        for (View view : window.getViews()) {
            if (view instanceof FloatMusicView) {
                return (FloatMusicView) view;
            }
        }
        return null;
    }
}

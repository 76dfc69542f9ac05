/*
 * Binds the plugin's MusicService through MusicPlaybackControllerTest.bindPlayer and waits for the
 * controller's bind callback. It starts album 802 and sets play mode 3. A MusicPanel built from an
 * attribute set with panelType "player" is then placed in a bare activity. The test reads the
 * shown title, taps play/pause twice and waits after each tap for isPlaying to flip. Last it
 * checks the title and that the mode now reads 2. close unbinds first, then tears down the page
 * and then the service.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackControllerTest;
import com.oblatia.pregnancy.plugin.service.MusicService;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.velmefen.seeyou.AccountRun;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The music panel as a page's layout would hold it (panelType "player"; nothing in the build holds
 * one, so it stands in a plain activity) over the plugin's player playing album 802 of the backend
 * stand-in: it shows the playing track, and its play button pauses the player and plays it on, in
 * the play mode the player panel sets (list loop).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class MusicPanelTest {

    @Rule
    public final AccountRun app = new AccountRun();

    /**
     * Kept in fields so close can destroy them; each stays null if the test fails before it is
     * set.
     */
    private ServiceController<MusicService> service;
    private ActivityController<Activity> page;

    @After
    public void close() {
        OnMain.run(() -> {
            // Unbinding comes first, while the service still exists; the page and the service are
            // destroyed after it.
            MusicPlaybackController.unbindMusicService();
            // Null when setup failed before the page was built, so close must not call through it.
            if (page != null) {
                page.pause().stop().destroy();
            }
            if (service != null) {
                service.destroy();
            }
        });
    }

    @Test
    public void thePlayButtonPausesAndPlaysOn() throws Exception {
        app.start();
        service = MusicPlaybackControllerTest.bindPlayer();
        // A one-element array, because a lambda can only capture an effectively final local; the
        // bind callback sets its only slot.
        boolean[] ready = new boolean[1];
        OnMain.run(() -> MusicPlaybackController.bindMusicService(() -> ready[0] = true));
        // musicService is used on the next step only after this wait shows the callback has run.
        OnMain.await(() -> ready[0]);
        OnMain.run(() -> {
            try {
                // startPlayback can throw a checked exception, which a Runnable lambda cannot
                // throw, so it is rethrown unchecked.
                MusicPlaybackController.musicService.startPlayback(0, 0, 802, 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        OnMain.await(MusicPlaybackController::isPlaying);
        // Mode 3 is set here so that the 2 read at the end can only have been set by the panel.
        OnMain.run(() -> MusicPlaybackController.setPlayMode(3));

        page = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup());
        MusicPanel panel = OnMain.get(() -> {
            MusicPanel created = new MusicPanel(page.get(),
                    Robolectric.buildAttributeSet().addAttribute(R.attr.panelType, "player").build());
            page.get().setContentView(created);
            // refreshData is called by hand after setContentView, so the title is filled before
            // the read below.
            created.refreshData();
            return created;
        });
        assertEquals("Moon boat", OnMain.get(() -> ((TextView) panel.findViewById(R.id.tvtitle)).getText().toString()));

        // The wait after this tap makes sure the second tap finds the player paused.
        OnMain.tap(OnMain.get(() -> panel.findViewById(R.id.play_pause_button)));
        OnMain.await(() -> !MusicPlaybackController.isPlaying());
        OnMain.tap(OnMain.get(() -> panel.findViewById(R.id.play_pause_button)));
        OnMain.await(MusicPlaybackController::isPlaying);
        assertEquals("Moon boat", OnMain.get(MusicPlaybackController::getCurrentTitle));
        assertEquals(2, (int) OnMain.get(MusicPlaybackController::getPlayMode));
    }
}

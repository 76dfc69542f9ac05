package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.pregnancy.music.MusicPlaylist;
import com.oblatia.pregnancy.music.MusicService;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.quavolix.frescopainter.FrescoPainter;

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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;

import server.AppServerRule;

/**
 * The picture book as the assistant opens it (the route table's "/tools/eduAssistant/albumPictureBook"
 * with the book's id): after the app's start the page shows the book the backend stand-in holds
 * (stubs/server/ybbhome/edu_assistant.json, book 7001), and, over mobile data, asks before it reads
 * it aloud; "go on" reads its pages, from the first, through the app's music player, each page until its reading
 * ends. Turned to "by hand", the book stays on a page whose reading ended, and its play button reads it again.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureBookRouteTest {
    private static final String FIRST_PAGE_AUDIO = "https://edu.app.example/book/7001/1.mp3";
    private static final String SECOND_PAGE_AUDIO = "https://edu.app.example/book/7001/2.mp3";

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private ActivityController<PictureBookDetailActivity> page;
    private ServiceController<MusicService> service;

    /** Frames run only as the test moves the clock: the start's frame monitor re-posts one every frame. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void endTheProcess() throws Exception {
        OnMain.run(() -> {
            if (page != null) {
                page.pause().stop().destroy();
            }
            // The player (a singleton the JVM keeps) stops and lets the book go, so a later test's does not resume it.
            MusicPlayerManager.getInstance().stopPlayback();
            MusicPlayerManager.getInstance().setPlaylist(null);
            // The mobile-data consent and the page-turn mode are statics too: back as a fresh start has them.
            MusicPlayerManager.sPendingReset = false;
            MusicPlayerManager.setAutoPlay(true);
            if (service != null) {
                service.destroy();
            }
        });
        OnMain.endProcess();
    }

    /** After the app's start, opens the route's book and waits for its title from the backend stand-in. */
    private PictureBookDetailActivity openTheBook() throws Exception {
        // The start's image loader (the book's pages) is set up as frames pass.
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null && FrescoPainter.getInstance() != null);
        // As the system does on the player's bindService: its service is created and bound.
        Application app = RuntimeEnvironment.getApplication();
        service = OnMain.get(() -> Robolectric.buildService(MusicService.class).create());
        IBinder binder = OnMain.get(() -> service.get().onBind(new Intent(app, MusicService.class)));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), binder);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST_PAGE_AUDIO), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SECOND_PAGE_AUDIO), new ShadowMediaPlayer.MediaInfo(5000, 0));

        String params = Base64.encodeToString("{\"id\":7001}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String route = "oblatia:///tools/eduAssistant/albumPictureBook?params=" + params;
        assertEquals(Boolean.TRUE, OnMain.get(() -> UiInterpreter.getInstance().open(route)));
        page = OnMain.buildStarted(PictureBookDetailActivity.class);
        PictureBookDetailActivity activity = page.get();

        TextView title = OnMain.get(() -> (TextView) activity.findViewById(R.id.txtTitle));
        OnMain.await(() -> "The moon book".equals(title.getText().toString()));
        return activity;
    }

    @Test
    public void theRouteShowsTheServersBookAndReadsItsFirstPageOnceMobileDataIsAllowed() throws Exception {
        PictureBookDetailActivity activity = openTheBook();
        ViewPager pager = OnMain.get(() -> (ViewPager) activity.findViewById(R.id.pager));
        assertEquals(2, (int) OnMain.get(() -> pager.getAdapter().getCount()));
        assertEquals("1/2", OnMain.get(() -> ((TextView) activity.findViewById(R.id.txtPageTag)).getText().toString()));
        View mobileDataTip = OnMain.get(() -> activity.findViewById(R.id.constantNet));
        assertEquals("over mobile data the page asks first", View.VISIBLE, (int) OnMain.get(mobileDataTip::getVisibility));
        assertNotEquals(3, OnMain.get(() -> MusicPlayerManager.getInstance().getPlayerState()).intValue());

        OnMain.tap(OnMain.get(() -> mobileDataTip.findViewById(R.id.txtGoon)));
        OnMain.await(() -> MusicPlayerManager.getInstance().getPlayerState() == 3);
        assertEquals(View.GONE, (int) OnMain.get(mobileDataTip::getVisibility));
        // The player reads the book's pages, from the first: once it is ready the loading gives way to the pause
        // button and the page stays until its reading ends; then the book turns to the second page by itself.
        MusicPlaylist book = OnMain.get(() -> MusicPlayerManager.getInstance().getPlaylist());
        assertEquals("The moon book", book.getTitle());
        assertEquals(2, book.getQueue().size());
        OnMain.passTime(1000);
        assertEquals(FIRST_PAGE_AUDIO, OnMain.get(() -> MusicPlayerManager.getInstance().getCurrentSong().getUrl()));
        assertEquals(0, (int) OnMain.get(pager::getCurrentItem));
        assertTrue(OnMain.get(() -> MusicPlayerManager.getInstance().getCurrentPosition()) > 0);
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> activity.findViewById(R.id.imgPlayPause).getVisibility()));
        assertEquals(View.GONE, (int) OnMain.get(() -> activity.findViewById(R.id.imgLoading).getVisibility()));
        // The first time, the page stops to show that pages turn by hand too; a tap on the hint reads on.
        View handHint = OnMain.get(() -> activity.findViewById(R.id.flHandle));
        OnMain.await(() -> handHint.getVisibility() == View.VISIBLE);
        OnMain.tap(handHint);
        OnMain.passTime(1000);
        OnMain.await(() -> MusicPlayerManager.getInstance().getPlayerState() == 3);
        OnMain.passTime(5000);
        OnMain.await(() -> SECOND_PAGE_AUDIO.equals(MusicPlayerManager.getInstance().getCurrentSong().getUrl()));
        assertEquals(1, (int) OnMain.get(pager::getCurrentItem));
    }

    @Test
    public void byHandTheBookWaitsOnItsPageAndThePlayButtonReadsItAgain() throws Exception {
        PictureBookDetailActivity activity = openTheBook();
        OnMain.tap(OnMain.get(() -> activity.findViewById(R.id.constantNet).findViewById(R.id.txtGoon)));
        OnMain.await(() -> MusicPlayerManager.getInstance().getPlayerState() == 3);
        View handHint = OnMain.get(() -> activity.findViewById(R.id.flHandle));
        OnMain.await(() -> handHint.getVisibility() == View.VISIBLE);
        OnMain.tap(handHint);
        OnMain.passTime(1000);
        OnMain.await(() -> MusicPlayerManager.getInstance().getPlayerState() == 3);

        // The page-turn button switches to turning by hand and says so.
        TextView flip = OnMain.get(() -> (TextView) activity.findViewById(R.id.txtFlip));
        OnMain.tap(flip);
        assertFalse(MusicPlayerManager.isAutoPlay());
        assertEquals(OnMain.get(() -> activity.getString(R.string.edu_picture_book_handle)), OnMain.get(() -> flip.getText().toString()));
        // The first page's reading ends: the book stays on it, paused, instead of reading the second.
        OnMain.passTime(6000);
        OnMain.await(() -> MusicPlayerManager.getInstance().getPlayerState() == 2);
        assertEquals(FIRST_PAGE_AUDIO, OnMain.get(() -> MusicPlayerManager.getInstance().getCurrentSong().getUrl()));
        assertEquals(0, (int) OnMain.get(() -> ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem()));
        // Play reads the page again; the button turns back to turning by itself.
        OnMain.tap(OnMain.get(() -> activity.findViewById(R.id.imgPlayPause)));
        OnMain.await(() -> MusicPlayerManager.getInstance().getPlayerState() == 3);
        assertEquals(FIRST_PAGE_AUDIO, OnMain.get(() -> MusicPlayerManager.getInstance().getCurrentSong().getUrl()));
        OnMain.tap(flip);
        assertTrue(MusicPlayerManager.isAutoPlay());
        assertEquals(OnMain.get(() -> activity.getString(R.string.edu_picture_book_auto)), OnMain.get(() -> flip.getText().toString()));
    }
}

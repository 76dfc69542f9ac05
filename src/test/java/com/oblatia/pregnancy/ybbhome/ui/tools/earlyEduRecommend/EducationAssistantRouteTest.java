/*
 * Robolectric tests that open the education assistant through its app route and follow it into the
 * category, rank, cartoon, picture-book, search and music screens, checking what the backend
 * rule's data puts on each. Each test starts with openTheAssistant, which starts the app from the
 * launcher, binds the music service, opens the route and waits for the list to fill. Every screen
 * a test builds is added to screens, and endTheProcess closes them, stops the shared music player,
 * destroys the service and ends the process. Nearly all view access goes through OnMain, so views
 * are only read and tapped on the main thread.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.pregnancy.data.EduAlbumLisDO;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.pregnancy.music.MusicPlaylist;
import com.oblatia.pregnancy.music.MusicService;
import com.oblatia.pregnancy.music.PlayDetailActivity;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.manager.EducationAssistantManager;
import com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity;
import com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationCategoryActivity;
import com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationCategoryDetailActivity;
import com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationRankListActivity;
import com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer.EarlyEduMediaPlayerActivity;
import com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer.EduMediaPlayAdapter;
import com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduSearch.EarlyEduSearchActivity;
import com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduSearch.EarlyEduSearchRelativeKeyWordFragment;
import com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduSearch.EarlyEduSearchResultFragment;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServerRule;

/**
 * The education assistant as its route opens it: after the app's start, "/tools/eduAssistant" goes
 * through the shell's interceptor to "/ybb/tools/eduAssistant", whose page shows the banner and the
 * recommendation page the backend stand-in holds (stubs/server/ybbhome/edu_assistant.json).
 */
@RunWith(RobolectricTestRunner.class)
public class EducationAssistantRouteTest {
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Every controller a test builds is added here right after it is built, the launcher's first,
     * so endTheProcess can close them all even when a test fails partway.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Stays null if a test fails before openTheAssistant creates the service, which is why
     * endTheProcess checks it.
     */
    private ServiceController<MusicService> service;
    /**
     * Kept so a test can drive the assistant's own lifecycle, as the recently-played test does.
     */
    private ActivityController<EducationAssistantActivity> assistant;

    /** Frames run only as the test moves the clock: the start's frame monitor re-posts one every frame. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void endTheProcess() throws Exception {
        // Screens are closed first; the player and service are then stopped on the main thread,
        // and only after that is the process ended.
        OnMain.closeAll(screens);
        OnMain.run(() -> {
            // The player (a singleton the JVM keeps) stops and lets its list go, so a later test's does not resume it.
            MusicPlayerManager.getInstance().stopPlayback();
            MusicPlayerManager.getInstance().setPlaylist(null);
            // Null when the test failed before the service was built.
            if (service != null) {
                service.destroy();
            }
        });
        OnMain.endProcess();
    }

    /**
     * After the app's start, opens the assistant's route and waits for the server's page. The app's music service is
     * created and bound as the system does on the player's bindService.
     */
    private EducationAssistantActivity openTheAssistant() throws Exception {
        // The launcher's controller is tracked like any other screen so it is closed afterwards.
        screens.add(OnMain.startFromLauncher());
        // With frames paused, the start's posted work only runs as the clock moves, so two seconds
        // pass before waiting for the two singletons the route and images need.
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null && FrescoPainter.getInstance() != null);
        Application app = RuntimeEnvironment.getApplication();
        // The service is created by the test because Robolectric does not start services on
        // bindService by itself.
        service = OnMain.get(() -> Robolectric.buildService(MusicService.class).create());
        IBinder binder = OnMain.get(() -> service.get().onBind(new Intent(app, MusicService.class)));
        // Registering the binder with the shadow application makes a bindService for this
        // component deliver it to the caller's connection, so the player sees a live service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), binder);
        // Routing returns a Boolean, asserted TRUE so an unhandled route fails here rather than as
        // a later timeout.
        assertEquals(Boolean.TRUE, OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///tools/eduAssistant")));
        ActivityController<EducationAssistantActivity> page = OnMain.buildStarted(EducationAssistantActivity.class);
        // Tracked and stored before the wait, so the page is still closed if the server's data
        // never comes.
        screens.add(page);
        assistant = page;
        RecyclerView list = OnMain.get(() -> (RecyclerView) page.get().findViewById(R.id.recyclerView));
        // The adapter's count includes its header layout (the search box is found there in the
        // search test), so more than one item means rows have arrived.
        OnMain.await(() -> list.getAdapter().getItemCount() > 1);
        return page.get();
    }

    /** The shown view of the list whose text is this, or null. */
    static View shown(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theRouteShowsTheServersBannerAndRecommendations() throws Exception {
        EducationAssistantActivity page = openTheAssistant();
        ViewPager banner = OnMain.get(() -> (ViewPager) page.findViewById(R.id.viewpager_banner));
        // The banner pager holds exactly one page.
        assertEquals(1, (int) OnMain.get(() -> banner.getAdapter().getCount()));
        // The rows in the controller's order: the category and rank entries, the scenes, the cartoons, the recommended
        // albums, then the content cards (cartoons, picture books); the categories' row is the main and the
        // pregnancy apps' only.
        EducationAssistantRecommendAdapter adapter = OnMain.get(() ->
                (EducationAssistantRecommendAdapter) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter());
        // The item types are read on the main thread, as the adapter's data belongs to it.
        List<Integer> types = OnMain.get(() -> {
            List<Integer> found = new ArrayList<>();
            for (Object item : adapter.getData()) {
                found.add(((MultiItemEntity) item).getItemType());
            }
            return found;
        });
        // An exact list checks both the order and that no other row is present; a fresh start has
        // no type 1 row, unlike the last test after a recorded play.
        assertEquals(Arrays.asList(2, 3, 5, 6, 9, 10), types);
        View root = OnMain.get(() -> page.getWindow().getDecorView());
        // The first text is awaited because the rows bind after the list fills; once it is there,
        // the second is only checked.
        OnMain.await(() -> shown(root, "Bedtime") != null);
        assertNotNull(OnMain.get(() -> shown(root, "Bath time")));
        // The recommended row may lie below the visible area, so row scrolls to it before its
        // texts are searched.
        View recommended = row(page, 6);
        OnMain.await(() -> shown(recommended, "Bedtime songs") != null);
        assertNotNull(OnMain.get(() -> shown(recommended, "Animal stories")));
    }

    /** Scrolls the list to the first row of this type and returns the row's view. */
    static View row(EducationAssistantActivity page, int type) throws Exception {
        // Finds the first data item of the type, scrolls the list to it and waits until its holder
        // exists, since the view is only laid out after the scroll.
        RecyclerView list = OnMain.get(() -> (RecyclerView) page.findViewById(R.id.recyclerView));
        EducationAssistantRecommendAdapter adapter = OnMain.get(() -> (EducationAssistantRecommendAdapter) list.getAdapter());
        int position = OnMain.get(() -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (((MultiItemEntity) adapter.getData().get(i)).getItemType() == type) {
                    // Data indexes omit the header, so the adapter position adds the header count:
                    // with one header, data index 3 becomes position 4.
                    return i + adapter.getHeaderLayoutCount();
                }
            }
            // Returned when no item has the type.
            return -1;
        });
        OnMain.run(() -> list.scrollToPosition(position));
        OnMain.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return OnMain.get(() -> list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The view of this id in the row of this type. */
    static View inRow(EducationAssistantActivity page, int type, int id) throws Exception {
        // The row's view may appear before its inner views are bound, so the id is awaited within
        // it.
        View row = row(page, type);
        OnMain.await(() -> row.findViewById(id) != null);
        return OnMain.get(() -> row.findViewById(id));
    }

    @Test
    public void theCategoryEntryListsTheServersCategoriesAndACategoryItsAlbums() throws Exception {
        EducationAssistantActivity page = openTheAssistant();
        // The category entry sits in the type 2 row.
        OnMain.tap(inRow(page, 2, R.id.text_category));
        ActivityController<EducationCategoryActivity> categories = OnMain.buildStarted(EducationCategoryActivity.class);
        screens.add(categories);
        View root = OnMain.get(() -> categories.get().getWindow().getDecorView());
        OnMain.await(() -> shown(root, "Songs") != null);
        // The awaited "Songs" shows the page has loaded, so the other categories are only checked
        // as present.
        assertNotNull(OnMain.get(() -> shown(root, "Listen")));
        assertNotNull(OnMain.get(() -> shown(root, "Picture books")));

        OnMain.tap(OnMain.get(() -> shown(root, "Songs")));
        ActivityController<EducationCategoryDetailActivity> songs = OnMain.buildStarted(EducationCategoryDetailActivity.class);
        screens.add(songs);
        View songsRoot = OnMain.get(() -> songs.get().getWindow().getDecorView());
        OnMain.await(() -> shown(songsRoot, "Bedtime songs") != null);
        // Asserting "Animal stories" absent shows the detail lists only the tapped category's
        // albums, not every album.
        assertNull(OnMain.get(() -> shown(songsRoot, "Animal stories")));
    }

    @Test
    public void theRankEntryListsTheServersRankAndPlaysItAll() throws Exception {
        EducationAssistantActivity page = openTheAssistant();
        // The rank entry shares the type 2 row with the category entry.
        OnMain.tap(inRow(page, 2, R.id.text_ranking_list));
        ActivityController<EducationRankListActivity> rank = OnMain.buildStarted(EducationRankListActivity.class);
        screens.add(rank);
        View root = OnMain.get(() -> rank.get().getWindow().getDecorView());
        OnMain.await(() -> shown(root, "Moon lullaby") != null);
        assertNotNull(OnMain.get(() -> shown(root, "The brave lion")));
        assertNotNull(OnMain.get(() -> shown(root, "2.5")));

        // Play all starts the play-detail activity; the test reads the intent that was started
        // instead of building that screen.
        OnMain.tap(OnMain.get(() -> rank.get().findViewById(R.id.text_play_all)));
        Intent play = OnMain.get(() -> OnMain.started(PlayDetailActivity.class));
        assertNotNull(play);
        // The playlist travels as a serializable extra under "musicplaylist".
        MusicPlaylist list = (MusicPlaylist) play.getSerializableExtra("musicplaylist");
        // Two tracks queued, the first asserted by its address.
        assertEquals(2, list.getQueue().size());
        assertEquals("https://edu.app.example/track/80201.mp3", list.getQueue().get(0).getUrl());
    }

    @Test
    public void aCartoonOpensTheMediaPlayerWithTheServersAlbum() throws Exception {
        EducationAssistantActivity page = openTheAssistant();
        // Cartoon cards are type 9 rows.
        OnMain.tap(inRow(page, 9, R.id.cartoon_pic));
        ActivityController<EarlyEduMediaPlayerActivity> player = OnMain.buildStarted(EarlyEduMediaPlayerActivity.class);
        screens.add(player);
        // The player asks the server for the card's album (501) and shows its video holder once the album came.
        View holder = OnMain.get(() -> player.get().findViewById(R.id.rcVideoHolder));
        // The holder turning visible marks the album's arrival, so the later reads find the loaded
        // data.
        OnMain.await(() -> holder.getVisibility() == View.VISIBLE);
        // The card's album id is passed to the player as the String "501", not as a number.
        assertEquals("501", OnMain.get(() -> player.get().getIntent().getStringExtra("cartoonIds")));
        // The album's title over its episodes, numbered, in white on the cover's dark ground, which fills the page.
        View root = OnMain.get(() -> player.get().getWindow().getDecorView());
        OnMain.await(() -> "Little Star".equals(((TextView) player.get().findViewById(R.id.text_title)).getText().toString()));
        OnMain.await(() -> shown(root, "01 Twinkle") != null);
        assertNotNull(OnMain.get(() -> shown(root, "02 Shine")));
        ImageView cover = OnMain.get(() -> (ImageView) player.get().findViewById(R.id.image_cover_blur));
        // The blurred cover is scaled with CENTER_CROP, so it fills its view.
        assertEquals(ImageView.ScaleType.CENTER_CROP, OnMain.get(cover::getScaleType));
    }

    @Test
    public void aCategorysCartoonResumesAtTheEpisodeLastPlayedInIt() throws Exception {
        EducationAssistantActivity page = openTheAssistant();
        // As the player keeps it when an episode plays: in category 42, album 501 at its second episode.
        OnMain.run(() -> new EducationAssistantManager().recordEduMediaPlay(42, "501", "50102", "Shine", 1));
        OnMain.tap(inRow(page, 2, R.id.text_category));
        ActivityController<EducationCategoryActivity> categories = OnMain.buildStarted(EducationCategoryActivity.class);
        screens.add(categories);
        View root = OnMain.get(() -> categories.get().getWindow().getDecorView());
        OnMain.await(() -> shown(root, "Cartoons") != null);
        OnMain.tap(OnMain.get(() -> shown(root, "Cartoons")));
        ActivityController<EducationCategoryDetailActivity> cartoons = OnMain.buildStarted(EducationCategoryDetailActivity.class);
        screens.add(cartoons);
        View cartoonsRoot = OnMain.get(() -> cartoons.get().getWindow().getDecorView());
        // The cover must exist and be shown, not merely exist, before it is tapped, as the detail
        // fills its list from the server.
        OnMain.await(() -> cartoonsRoot.findViewById(R.id.cartoon_pic) != null && cartoonsRoot.findViewById(R.id.cartoon_pic).isShown());
        OnMain.tap(OnMain.get(() -> cartoonsRoot.findViewById(R.id.cartoon_pic)));
        ActivityController<EarlyEduMediaPlayerActivity> player = OnMain.buildStarted(EarlyEduMediaPlayerActivity.class);
        screens.add(player);
        RecyclerView episodes = OnMain.get(() -> (RecyclerView) player.get().findViewById(R.id.recyclerView));
        // Waiting for both episodes makes sure the selection is read after the list was filled.
        OnMain.await(() -> episodes.getAdapter().getItemCount() == 2);
        assertEquals(1, (int) OnMain.get(() -> ((EduMediaPlayAdapter) episodes.getAdapter()).getSelectedPosition()));
    }

    @Test
    public void theSearchBoxFindsTheStoredAlbumsAndKeepsTheWordInItsHistory() throws Exception {
        EducationAssistantActivity page = openTheAssistant();
        EducationAssistantRecommendAdapter adapter = OnMain.get(() ->
                (EducationAssistantRecommendAdapter) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter());
        // The search box lives in the adapter's header layout, not in a data row.
        OnMain.tap(OnMain.get(() -> adapter.getHeaderLayout().findViewById(R.id.text_search)));
        ActivityController<EarlyEduSearchActivity> search = OnMain.buildStarted(EarlyEduSearchActivity.class);
        screens.add(search);
        // The history is empty; the stage's hot words are offered (the keyword rows' text goes through the app's
        // highlight markup, so the lists' words are read from their adapters).
        RecyclerView hot = OnMain.get(() -> (RecyclerView) search.get().findViewById(R.id.recyclerView_recommend));
        // The child count counts laid-out rows, so this waits until all three hot words are on
        // screen.
        OnMain.await(() -> hot.isShown() && hot.getChildCount() == 3);
        assertEquals(Arrays.asList("Bedtime", "Animal", "Moon"), OnMain.get(() -> ((BaseQuickAdapter<?, ?>) hot.getAdapter()).getData()));
        RecyclerView history = OnMain.get(() -> (RecyclerView) search.get().findViewById(R.id.recyclerView_history));
        // With no history, its list is GONE rather than shown empty.
        assertEquals(View.GONE, (int) OnMain.get(history::getVisibility));

        // Typing offers the stored albums' titles that hold the word; searching lists those albums alone.
        EditText box = OnMain.get(() -> (EditText) search.get().findViewById(R.id.editSearch));
        // Setting the text on the main thread fires the box's watchers, which add the
        // related-words fragment.
        OnMain.run(() -> box.setText("moon"));
        OnMain.await(() -> fragment(search, EarlyEduSearchRelativeKeyWordFragment.class) != null);
        RecyclerView related = OnMain.get(() -> (RecyclerView) fragment(search, EarlyEduSearchRelativeKeyWordFragment.class)
                .getView().findViewById(R.id.recyclerView));
        // Exactly one title is offered, and only it.
        OnMain.await(() -> Arrays.asList("The moon book").equals(((BaseQuickAdapter<?, ?>) related.getAdapter()).getData()));
        OnMain.tap(OnMain.get(() -> search.get().findViewById(R.id.btnSearch)));
        OnMain.await(() -> fragment(search, EarlyEduSearchResultFragment.class) != null);
        // The results fragment is found by its tag, the class's full name, once the search adds
        // it.
        RecyclerView results = OnMain.get(() -> (RecyclerView) fragment(search, EarlyEduSearchResultFragment.class)
                .getView().findViewById(R.id.recyclerView));
        OnMain.await(() -> results.isShown() && results.getChildCount() == 1);
        EduAlbumLisDO.EduAlbumListItemDO found = OnMain.get(() ->
                (EduAlbumLisDO.EduAlbumListItemDO) ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().get(0));
        // The single result is the album with id 7001.
        assertEquals(7001, found.getId());
        // The label is matched verbatim as the results list shows it.
        assertNotNull(OnMain.get(() -> shown(results, "专辑(1)")));

        // Back from the results: the history lists the word searched.
        OnMain.tap(OnMain.get(() -> search.get().findViewById(R.id.ivCallBack)));
        OnMain.await(() -> history.isShown() && history.getChildCount() == 1);
        // The history keeps the word as typed, in lower case.
        assertEquals(Arrays.asList("moon"), OnMain.get(() -> ((BaseQuickAdapter<?, ?>) history.getAdapter()).getData()));
    }

    /**
     * Fragments are looked up by a tag equal to the class's full name; the result is null until
     * the fragment is added, and this must run on the main thread, as every call here does.
     */
    private static Fragment fragment(ActivityController<EarlyEduSearchActivity> search, Class<? extends Fragment> type) {
        return search.get().getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    @Test
    public void anAlbumOpensInTheMusicPlayer() throws Exception {
        EducationAssistantActivity page = openTheAssistant();
        View recommended = row(page, 6);
        // The first laid-out child of the row's nested list is the first recommended album.
        View album = OnMain.get(() -> ((RecyclerView) recommended.findViewById(R.id.recyclerView_recommend)).getChildAt(0));
        OnMain.tap(album);
        ActivityController<MusicPlayerActivity> music = OnMain.buildStarted(MusicPlayerActivity.class);
        screens.add(music);
        TextView title = OnMain.get(() -> (TextView) music.get().findViewById(R.id.tvTitle));
        // The player's title is awaited because it is set after the screen starts.
        OnMain.await(() -> "Bedtime songs".equals(title.getText().toString()));
    }

    @Test
    public void aPictureBookOpensItsBook() throws Exception {
        EducationAssistantActivity page = openTheAssistant();
        // Picture-book cards are type 10 rows.
        OnMain.tap(inRow(page, 10, R.id.picture_book_pic));
        ActivityController<PictureBookDetailActivity> book = OnMain.buildStarted(PictureBookDetailActivity.class);
        screens.add(book);
        TextView title = OnMain.get(() -> (TextView) book.get().findViewById(R.id.txtTitle));
        OnMain.await(() -> "The moon book".equals(title.getText().toString()));
    }

    @Test
    public void comingBackTheAssistantShowsWhatWasPlayedLatelyFirst() throws Exception {
        EducationAssistantActivity page = openTheAssistant();
        EducationAssistantRecommendAdapter adapter = OnMain.get(() ->
                (EducationAssistantRecommendAdapter) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter());
        // Before anything is played, the type 2 row comes first.
        assertEquals(2, (int) OnMain.get(() -> ((MultiItemEntity) adapter.getData().get(0)).getItemType()));
        // A cartoon's episode is played elsewhere (the player keeps it as it plays), then the user comes back.
        OnMain.run(() -> new EducationAssistantManager().recordPlay(3, 50101, 0, 0, "Twinkle", "",
                "Little Star", "https://edu.app.example/cartoon/501/1.png"));
        // The system's return sequence from pause to resume is run in order, so the page reloads
        // on its own; the same adapter object is read afterwards.
        OnMain.run(() -> assistant.pause().stop().restart().start().resume());
        // The recently played row becomes the first, type 1.
        OnMain.await(() -> ((MultiItemEntity) adapter.getData().get(0)).getItemType() == 1);
        View recent = row(page, 1);
        OnMain.await(() -> shown(recent, "Little Star") != null);
        assertNotNull(OnMain.get(() -> shown(recent, "Twinkle")));
        // The entry row moves down to the second place instead of being dropped.
        assertEquals(2, (int) OnMain.get(() -> ((MultiItemEntity) adapter.getData().get(1)).getItemType()));
    }
}

package com.quavolix.news.ui.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.quavolix.android.react.ui.ReactActivity;
import com.quavolix.news.R;
import com.quavolix.news.ui.NovelChapterDetailActivity;
import com.quavolix.news.view.detail.DetailX5WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.StandardCharsets;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The novel reader's pages as a web page calls them: after the start, "/novel/introduce" and
 * "/novel/chapter" (NovelProtocol) open the React page of the novel's bundle, its module the
 * introduction's or the chapter's, with the page's own params handed on; a chapter to read
 * ("/novel/chapterDetail") opens the chapter page on the chapter's address.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelProtocolTest {

    /** The start's door fetch; the test waits for it, so no request the start began outlives the test. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /**
     * A JUnit rule, so the server it holds is set up before each test method and torn down after
     * it, even when the test fails.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Runs after each test, failed ones included. The listener is unregistered before the process
     * ends, so the shared default EventBus does not keep this instance into the next test.
     */
    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Returns the first started intent that targets ReactActivity, or null when the call started
     * none, in which case the caller's assertNotNull fails with its message.
     */
    private static Intent call(String path, String params) throws Exception {
        // The params go in as UTF-8 bytes encoded URL-safe without line breaks, so the value sits
        // in the query unescaped.
        String encoded = Base64.encodeToString(params.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia://" + path + "?params=" + encoded));
        // getNextStartedActivity removes each intent it returns from the queue. Other activities
        // queued earlier are skipped, and an intent taken here cannot be returned again by the
        // next call.
        return OnMain.get(() -> {
            Intent next;
            do {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (next != null && !ReactActivity.class.getName().equals(next.getComponent().getClassName()));
            return next;
        });
    }

    @Test
    public void theNovelCallsOpenTheirReactPagesWithThePagesParams() throws Exception {
        EventBus.getDefault().register(door);
        // With the choreographer paused, frame callbacks run only when the test moves the clock,
        // so passTime(2000) decides how far the start gets.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);

        Intent introduce = call("/novel/introduce", "{\"book_id\":7,\"source\":\"https://novel.app.example/novel.zip\"}");
        assertNotNull("/novel/introduce opened a React page", introduce);
        assertEquals("Introduce", introduce.getStringExtra("moduleName"));
        assertEquals("https://novel.app.example/novel.zip", introduce.getStringExtra("source"));
        assertEquals("index.android.bundle", introduce.getStringExtra("localBundle"));
        // params comes back as a JSON string, and parsing it shows the page's own fields reached
        // the React page unchanged.
        assertEquals(7, new JSONObject(introduce.getStringExtra("params")).getInt("book_id"));

        Intent chapter = call("/novel/chapter", "{\"book_id\":7,\"chapter_id\":3}");
        assertNotNull("/novel/chapter opened a React page", chapter);
        assertEquals("Chapter", chapter.getStringExtra("moduleName"));
        JSONObject params = new JSONObject(chapter.getStringExtra("params"));
        // Both ids are checked in one condition, so a failure here does not say which of them
        // differed.
        assertTrue(params.getInt("book_id") == 7 && params.getInt("chapter_id") == 3);
        // A counter above zero means at least one door event reached the listener before the test
        // is allowed to end.
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aChapterToReadOpensOnItsAddress() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        String url = "https://novel.app.example/chapter.html?book_id=7&chapter_id=3";
        // The url field is what the chapter page should load. The ids and title travel with it in
        // the same params.
        String params = new JSONObject().put("book_id", 7).put("chapter_id", 3).put("title", "Chapter 3").put("url", url).toString();
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///novel/chapterDetail?params="
                + Base64.encodeToString(params.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE)));
        // Rather than reading the intent by hand, the test takes the activity the router started
        // as a controller.
        ActivityController<NovelChapterDetailActivity> page = OnMain.buildStarted(NovelChapterDetailActivity.class);
        try {
            // The layout holds a DetailX5WebView wrapper. getView gives the WebView inside it,
            // which is cast so that Robolectric's shadow can report the loaded URL.
            WebView web = OnMain.get(() -> (WebView) ((DetailX5WebView) page.get().findViewById(R.id.layout_news_detail_h5_webview)).getView());
            // The load can come after the activity starts, so the test polls until some URL has
            // been loaded.
            OnMain.await(() -> shadowOf(web).getLastLoadedUrl() != null);
            // startsWith rather than equals, so text the page appends after the chapter's own
            // query does not fail the check.
            assertTrue(OnMain.get(() -> shadowOf(web).getLastLoadedUrl()).startsWith(url));
            OnMain.await(() -> door.events.get() > 0);
        } finally {
            // Closing in finally keeps a failed assertion from leaving the chapter activity
            // running into endProcess.
            OnMain.closeAll(java.util.Collections.<ActivityController<?>>singletonList(page));
        }
    }

    @Test
    public void theNovelHomeStaysOneFragmentWhenItsPageIsRestored() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // A first page is set up, and its saved state seeds the second one.
        ActivityController<NovelActivity> first = OnMain.get(() -> Robolectric.buildActivity(NovelActivity.class).setup());
        android.os.Bundle state = new android.os.Bundle();
        // The state is saved before the page is paused, stopped and destroyed, the same order a
        // real restore follows.
        OnMain.run(() -> first.saveInstanceState(state).pause().stop().destroy());
        // setup(state) restores the fragments saved in the bundle. A page that also added its home
        // fragment on every create would hold two of them.
        ActivityController<NovelActivity> page = OnMain.get(() -> Robolectric.buildActivity(NovelActivity.class).setup(state));
        try {
            assertEquals(1, (int) OnMain.get(() -> {
                int homes = 0;
                // Only NovelHomeFragment instances are counted, so other restored fragments do not
                // affect the expected 1.
                for (android.support.v4.app.Fragment fragment : page.get().getSupportFragmentManager().getFragments()) {
                    homes += fragment instanceof NovelHomeFragment ? 1 : 0;
                }
                return homes;
            }));
            OnMain.await(() -> door.events.get() > 0);
        } finally {
            OnMain.closeAll(java.util.Collections.<ActivityController<?>>singletonList(page));
        }
    }
}

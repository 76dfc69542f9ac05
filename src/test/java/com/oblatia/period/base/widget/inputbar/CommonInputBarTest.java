/*
 * Signs the user in and records the privacy agreement, starts the app from the launcher, and opens
 * the video page for news 5102 by its route with Base64 parameters. The page is built from its
 * started intent. Once its input bar shows, the test taps the write-comment view and checks that
 * the dialog carries the review hint. Text set in the dialog and submitted must close the dialog,
 * clear its text, and show up in the server's review list for that item. The after step logs out
 * and ends the process, so the next test starts without this session.
 */
package com.oblatia.period.base.widget.inputbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.quavolix.news.R;
import com.quavolix.news.ui.NewsDetailVideoActivity;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The input bar's dialog where a news page opens it: on the video page, "write a comment" opens the
 * input dialog with the review hint, and what the signed-in user sends there reaches the server as a
 * review of that item; the dialog then closes with its text cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class CommonInputBarTest {
    /**
     * Registered on EventBus for the test's run; the test waits for its events count to pass zero
     * before it finishes.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    /**
     * Screens in start order, reversed in the after step so the latest one is closed first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Before
    public void signedIn() {
        // Set before the start, so the app starts with a signed-in user and the review is sent
        // under user 1001.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserIdAndToken(1001, "token-1001");
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
    }

    @After
    public void endTheProcess() throws Exception {
        // Unregistering first keeps events from reaching the listener while the screens close and
        // the process ends.
        EventBus.getDefault().unregister(door);
        java.util.Collections.reverse(screens);
        OnMain.closeAll(screens);
        OnMain.run(() -> UserController.getInstance().logout(RuntimeEnvironment.getApplication()));
        OnMain.endProcess();
    }

    @Test
    public void aReviewWrittenInTheVideoPagesDialogReachesTheServer() throws Exception {
        EventBus.getDefault().register(door);
        // With the choreographer paused, frames come only as the app's clock is moved, as passTime
        // and the waits do.
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());
        OnMain.passTime(2000);
        // NO_WRAP keeps the encoded JSON free of line breaks, so it fits in the route's query as
        // one value.
        String params = Base64.encodeToString("{\"newsId\":5102}".getBytes(), Base64.NO_WRAP);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///news/video?params=" + params)));
        ActivityController<NewsDetailVideoActivity> page = OnMain.buildStarted(NewsDetailVideoActivity.class);
        screens.add(page);
        CommonInputBar bar = OnMain.get(() -> (CommonInputBar) page.get().findViewById(R.id.layout_news_detail_input_bar));
        // The test waits for the bar to show before reaching into it for the write-comment view.
        OnMain.await(() -> bar.getVisibility() == View.VISIBLE);

        OnMain.tap(bar.getWriteCommentView());
        CommonInputDialog dialog = bar.getInputPanel();
        assertTrue(OnMain.get(dialog::isShowing));
        assertEquals(page.get().getString(R.string.news_review_hint), OnMain.get(() -> dialog.getEditText().getHint().toString()));

        OnMain.run(() -> dialog.getEditText().setText("Lovely stretches"));
        OnMain.tap(dialog.getSubmitButton());
        // The dialog closes once the review is sent, so the cleared text and the server's list are
        // checked only after the wait.
        OnMain.await(() -> !dialog.isShowing());
        assertEquals("", OnMain.get(() -> dialog.getEditText().getText().toString()));
        assertTrue(reviewsOf(5102).contains("Lovely stretches"));
        OnMain.await(() -> door.events.get() > 0);
    }

    /** The contents of the item's reviews as the server lists them. */
    private List<String> reviewsOf(int newsId) throws Exception {
        // Reads the whole body as one token, since "\\A" matches only at the input's start. Then
        // it collects each entry's content from data.news_review, in the server's order.
        List<String> contents = new ArrayList<>();
        try (InputStream in = new URL(backend.server().baseUrl() + "/v2/news_review_list?news_id=" + newsId).openStream();
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            JSONArray reviews = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data").getJSONArray("news_review");
            for (int i = 0; i < reviews.length(); i++) {
                contents.add(reviews.getJSONObject(i).getString("content"));
            }
        }
        return contents;
    }
}

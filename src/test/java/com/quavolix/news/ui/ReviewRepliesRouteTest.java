/*
 * Each of the four tests starts the app, puts reviews for news item 5101 on the backend through
 * post(), and opens the reply page by its route. It then compares the page's list or header with
 * what thread() reads back from the backend. Tests that sign in do so through startSignedIn, which
 * stores the user id and token before the start; the others start signed out. Every page opened is
 * added to screens, and the @After closes them, logs the user out and ends the process. Backend
 * calls use plain HttpURLConnection against the rule's server, outside the app.
 */
package com.quavolix.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.period.base.widget.inputbar.CommonInputDialog;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.quavolix.news.R;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.adapter.NewsReviewDetailAdapter;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * A comment's replies from their route (the route table's "/news/comment/detail", which the reply
 * notice's float layer opens): after the start, the page shows the comment the backend holds above
 * its replies, oldest first; a reply the signed-in user writes there, and a praise of the comment,
 * reach the backend, which keeps them and lists them back; one's own reply deleted from its menu
 * leaves the page and the backend's thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewRepliesRouteTest {

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.closeAll(screens);
        OnMain.run(() -> UserController.getInstance().logout(RuntimeEnvironment.getApplication()));
        OnMain.endProcess();
    }

    /** Starts the app, then opens the thread of review (of news item 5101) from its route, loaded. */
    private NewsReviewDetailActivity openThread(int review) throws Exception {
        // The route's params are this JSON object in standard Base64 with padding, appended to the
        // route's query.
        String params = new JSONObject().put("newsId", 5101).put("reviewId", review).toString();
        String route = "oblatia:///news/comment/detail?params="
                + Base64.getEncoder().encodeToString(params.getBytes(StandardCharsets.UTF_8));
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open(route)));
        ActivityController<NewsReviewDetailActivity> page = OnMain.buildStarted(NewsReviewDetailActivity.class);
        screens.add(page);
        TextView comment = OnMain.get(() -> (TextView) adapter(page.get()).getHeaderLayout().findViewById(R.id.tv_review_content));
        // A non-empty header text shows the page has put up the comment; its replies may still be
        // on their way.
        OnMain.await(() -> comment.getText().length() > 0);
        return page.get();
    }

    private static NewsReviewDetailAdapter adapter(NewsReviewDetailActivity page) {
        // Looks the adapter up on each call instead of keeping it, so it always reads the page's
        // current adapter.
        return (NewsReviewDetailAdapter) ((RecyclerView) page.findViewById(R.id.rv_review_detail)).getAdapter();
    }

    private void startSignedIn() throws Exception {
        // User 1003 with its token: the account used by tests that write or praise as a signed-in
        // user.
        startSignedIn(1003, "token-1003");
    }

    private void startSignedIn(int userId, String token) throws Exception {
        // The id and token are stored before the start, so the app comes up signed in.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserIdAndToken(userId, token);
        // Stores the current privacy policy version as the agreed one before the start reads it.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // The start's door fetch is awaited here, so tests that call this helper need not await it
        // at their end.
        OnMain.await(() -> door.events.get() > 0);
    }

    /** The review's thread as the backend lists it: {"news_review", "news_sub_review"}. */
    private JSONObject thread(int review) throws Exception {
        // A fresh GET on each call, so the result reflects every write made up to that moment.
        try (InputStream in = new URL(backend.server().baseUrl() + "/v2/news_sub_review_list?review_id=" + review).openStream();
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data");
        }
    }

    @Test
    public void aReplyWrittenOnThePageIsKeptAndShownFirst() throws Exception {
        startSignedIn();
        // Posted signed out, as post without a token does; only the reply below is written through
        // the page, signed in.
        int review = post(5101, 0, "the first comment");
        NewsReviewDetailActivity page = openThread(review);
        CommonInputBar bar = OnMain.get(() -> (CommonInputBar) page.findViewById(R.id.layout_news_review_detail_input_bar));
        OnMain.tap(bar.getWriteCommentView());
        CommonInputDialog dialog = bar.getInputPanel();
        // The tap on the write view must open the input dialog before any text can go in.
        assertTrue(OnMain.get(dialog::isShowing));
        OnMain.run(() -> dialog.getEditText().setText("thanks, it helped"));
        OnMain.tap(dialog.getSubmitButton());

        // One entry in the adapter means the submitted reply came back into the list; the backend
        // is checked after that.
        OnMain.await(() -> adapter(page).getData().size() == 1);
        assertEquals("thanks, it helped", OnMain.get(() -> adapter(page).getData().get(0).content));
        JSONArray kept = thread(review).getJSONArray("news_sub_review");
        assertEquals(1, kept.length());
        assertEquals("thanks, it helped", kept.getJSONObject(0).getString("content"));
    }

    @Test
    public void anOwnReplyDeletedFromItsMenuLeavesTheThread() throws Exception {
        int review = post(5101, 0, "the first comment");
        // The reply is posted with token-1004, and the id of its publisher, as the backend stored
        // it, becomes the user who signs in, so the page sees that reply as the signed-in user's
        // own.
        int author = post(5101, review, "posted by mistake", "token-1004").getJSONObject("publisher").getInt("id");
        startSignedIn(author, "token-1004");
        NewsReviewDetailActivity page = openThread(review);
        RecyclerView list = OnMain.get(() -> (RecyclerView) page.findViewById(R.id.rv_review_detail));
        OnMain.await(() -> adapter(page).getData().size() == 1);
        OnMain.run(() -> {
            // An explicit 1080 by 1920 measure and layout makes the list create its row views,
            // which the search below walks through with getChildAt.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        });
        View row = OnMain.get(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Rows tagged with a NewsReviewModel are replies; the first such child is the one
                // reply posted above.
                if (list.getChildAt(i).getTag() instanceof NewsReviewModel) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
        assertNotNull(row);
        OnMain.run(row::performLongClick);
        // the menu: report, copy, and for the author delete
        ViewGroup menu = OnMain.get(() -> (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0));
        // Three entries mean the author's delete is present; index 2 is taken as that entry.
        assertEquals(3, OnMain.get(menu::getChildCount).intValue());
        OnMain.tap(menu.getChildAt(2));

        OnMain.await(() -> adapter(page).getData().isEmpty());
        // The deletion must reach the backend too: its thread for the review lists no replies.
        assertEquals(0, thread(review).getJSONArray("news_sub_review").length());
    }

    @Test
    public void aPraiseOfTheCommentIsCounted() throws Exception {
        startSignedIn();
        int review = post(5101, 0, "the first comment");
        NewsReviewDetailActivity page = openThread(review);
        PraiseButton praise = OnMain.get(() -> (PraiseButton) adapter(page).getHeaderLayout().findViewById(R.id.btn_praise));
        OnMain.tap(praise);

        OnMain.await(() -> {
            // thread() throws checked exceptions, which the lambda cannot pass on, so they are
            // wrapped in AssertionError and fail the test.
            try {
                // One tap must give exactly one praise on the backend's record of the comment.
                return thread(review).getJSONObject("news_review").getInt("praise_count") == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The praise's popup plays its frames (about 0.6 s) in a window of its own, which closing the page leaves.
        OnMain.passTime(1000);
    }

    @Test
    public void theRouteShowsTheCommentAboveItsReplies() throws Exception {
        // This test starts signed out and awaits the door fetch itself, before any review is
        // posted.
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> door.events.get() > 0);
        int review = post(5101, 0, "the first comment");
        post(5101, review, "reply one");
        // Posted in this order, so the page must list "reply one" before "reply two".
        post(5101, review, "reply two");

        String params = new JSONObject().put("newsId", 5101).put("reviewId", review).toString();
        String route = "oblatia:///news/comment/detail?params="
                + Base64.getEncoder().encodeToString(params.getBytes(StandardCharsets.UTF_8));
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open(route)));
        ActivityController<NewsReviewDetailActivity> page = OnMain.buildStarted(NewsReviewDetailActivity.class);
        screens.add(page);
        NewsReviewDetailAdapter adapter = OnMain.get(() -> (NewsReviewDetailAdapter)
                ((RecyclerView) page.get().findViewById(R.id.rv_review_detail)).getAdapter());
        TextView comment = OnMain.get(() -> (TextView) adapter.getHeaderLayout().findViewById(R.id.tv_review_content));
        // the replies come into the list on the loader's worker, the comment with the page's answer on the main thread
        OnMain.await(() -> adapter.getData().size() >= 2 && comment.getText().length() > 0);

        List<String> replies = OnMain.get(() -> {
            List<String> shown = new ArrayList<>();
            for (NewsReviewModel reply : adapter.getData()) {
                shown.add(reply.content);
            }
            return shown;
        });
        assertEquals(Arrays.asList("reply one", "reply two"), replies);
        assertEquals("the first comment", OnMain.get(() -> comment.getText().toString()));
    }

    /** Posts a comment (reviewId 0) or a reply to the backend as the app's review form does; returns its id. */
    private int post(int newsId, int reviewId, String content) throws Exception {
        // Signed out: no Authorization header is sent.
        return post(newsId, reviewId, content, null).getInt("id");
    }

    /** Posts as the signed-in user with this token (none: signed out); returns the stored review. */
    private JSONObject post(int newsId, int reviewId, String content, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.server().baseUrl() + "/v2/news_review_post").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            // The token goes in the Authorization header after the word XDS.
            connection.setRequestProperty("Authorization", "XDS " + token);
        }
        // referenced_id is always 0, and the content is URL-encoded as UTF-8 so that spaces and
        // punctuation survive the form.
        String form = "news_id=" + newsId + "&review_id=" + reviewId + "&referenced_id=0&content="
                + URLEncoder.encode(content, "UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The stored review sits at data.review in the answer; callers read its id and its
            // publisher.
            return new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data").getJSONObject("review");
        }
    }
}

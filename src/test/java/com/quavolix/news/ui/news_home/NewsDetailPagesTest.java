/*
 * Walks from the news home into each detail page under Robolectric. openFeed starts the app and
 * opens the home route. tapFeedRow finds a row by the title of the item with the given id and taps
 * it. opened builds the next page and keeps its controller in screens. Reviews go into the backend
 * over HTTP through postReview before a page loads, and the backend's review list is read back
 * over HTTP after the page acts. Tests that sign in do so through UserPreferences and AppPrefs
 * before tapping; teardown signs out and closes screens newest first.
 */
package com.quavolix.news.ui.news_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.period.base.widget.inputbar.CommonInputDialog;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.oblatia.seeyoubaby.ui.NewsActivity;
import com.quavolix.news.R;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.NewsDetailH5Activity;
import com.quavolix.news.ui.NewsDetailImageReviewActivity;
import com.quavolix.news.ui.NewsDetailVideoActivity;
import com.quavolix.news.ui.NewsImageDetailActivity;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.view.NewsVideoView;
import com.quavolix.news.view.detail.DetailX5WebView;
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
import java.util.List;
import java.util.Scanner;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The news detail pages from the feed: after the start, a tap on a row of the news home opens the
 * page its link names (the article, the pictures, the video), which shows that item as the news
 * backend's stand-in holds it; the picture page's comment button opens the item's comments; a comment
 * written on the article is kept by the backend and listed first, and one's own comment deleted from
 * its menu leaves the list and the backend, while one written signed out or blank is not sent; a topic card shows its entries, and
 * a tap on one opens that entry.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailPagesTest {

    /**
     * Listens on the default EventBus and counts events. It is registered when the feed opens and
     * polled at the end of each test, so the start's request has finished before teardown.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Activities in the order they were opened. Teardown closes them in reverse.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        // the feed's ad answer (its wallet reads the live feed fragment) lands before the feed closes
        OnMain.passTime(1500);
        // Newest first, so detail pages close before the feed they were opened from.
        java.util.Collections.reverse(screens);
        OnMain.closeAll(screens);
        // Signs out so a user set by one test is gone before the process ends.
        OnMain.run(() -> UserController.getInstance().logout(RuntimeEnvironment.getApplication()));
        OnMain.endProcess();
    }

    /** Starts the app, opens the news home and taps the row of the feed item with this id. */
    private void tapFeedRow(int newsId) throws Exception {
        NewsHomeBaseLogicFragment feed = openFeed();
        // The title of the item with this id in the feed's loaded list, or null when the first
        // page holds no such item.
        String title = OnMain.get(() -> {
            for (TalkModel talk : feed.talkList) {
                if (talk.id == newsId) {
                    return talk.title;
                }
            }
            return null;
        });
        // Only rows that fit the 1080x1920 layout are children of the list, so the item must sit
        // near the top of the feed.
        RecyclerView list = laidOut(feed);
        View row = OnMain.get(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Rows are matched by the text of this title view. Rows without that view are
                // skipped.
                TextView shown = list.getChildAt(i).findViewById(R.id.tv_topic_title_two);
                if (shown != null && title.contentEquals(shown.getText())) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
        // A null row means the item is in the data but not among the laid-out rows.
        assertNotNull(row);
        OnMain.tap(row);
    }

    /** Starts the app and opens the news home, whose feed has its first page. */
    private NewsHomeBaseLogicFragment openFeed() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // The interpreter must accept the home route before NewsActivity is built.
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///news/index")));
        ActivityController<NewsActivity> news = OnMain.buildStarted(NewsActivity.class);
        screens.add(news);
        // The feed is the fragment under the tag news_home_feed in NewsActivity's fragment
        // manager.
        NewsHomeBaseLogicFragment feed = OnMain.get(() -> (NewsHomeBaseLogicFragment)
                news.get().getSupportFragmentManager().findFragmentByTag("news_home_feed"));
        // Four items mark the first page as landed. The tests tap items 5101, 5102 and 5103 from
        // it.
        OnMain.await(() -> feed.talkList.size() >= 4);
        return feed;
    }

    /** The feed's list, laid out on a phone's screen. */
    private static RecyclerView laidOut(NewsHomeBaseLogicFragment feed) {
        // The first RecyclerView found depth-first in the fragment's view is taken as the feed
        // list.
        RecyclerView list = OnMain.get(() -> find(feed.getView(), RecyclerView.class));
        OnMain.run(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        });
        return list;
    }

    /**
     * A depth-first, pre-order search. It checks the view itself first, then the children in index
     * order, and returns the first match. It returns null if nothing matches or the view is not a
     * ViewGroup.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private <T extends Activity> T opened(Class<T> page) throws Exception {
        // Keeps the controller so teardown closes this page along with the others.
        ActivityController<T> controller = OnMain.buildStarted(page);
        screens.add(controller);
        return controller.get();
    }

    /** Posts a review of a news item as the app's review form does. */
    private void postReview(int newsId, String content) throws Exception {
        // Anonymous: a null token means no Authorization header is sent.
        postReview(newsId, content, null);
    }

    /** Posts a review as the signed-in user with this token; answers the stored review. */
    private JSONObject postReview(int newsId, String content, String token) throws Exception {
        // Posts straight to the backend, not through the app, so the review is there before the
        // page first loads its list.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.server().baseUrl() + "/v2/news_review_post").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            // The token goes in the XDS scheme, which ties the review to that user as its
            // publisher.
            connection.setRequestProperty("Authorization", "XDS " + token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("news_id=" + newsId + "&review_id=0&referenced_id=0&content="
                    + URLEncoder.encode(content, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            JSONObject answer = new JSONObject(scanner.useDelimiter("\\A").next());
            // Any code other than 0 fails here, before data is read.
            assertEquals(0, answer.getInt("code"));
            return answer.getJSONObject("data").getJSONObject("review");
        }
    }

    @Test
    public void aTextRowOpensTheArticleWithItsPageAndReviews() throws Exception {
        // Posted before the page opens, so the page's first list load returns this one review.
        postReview(5101, "very useful");
        tapFeedRow(5101);
        NewsDetailH5Activity article = opened(NewsDetailH5Activity.class);
        WebView web = OnMain.get(() -> (WebView) ((DetailX5WebView) article.findViewById(R.id.layout_news_detail_h5_webview)).getView());
        OnMain.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The article's web view loads a URL naming the tapped item.
        assertTrue(OnMain.get(() -> shadowOf(web).getLastLoadedUrl()).contains("news_id=5101"));
        RecyclerView reviews = OnMain.get(() -> (RecyclerView) article.findViewById(R.id.layout_news_detail_h5_rv));
        // The review list loads separately from the web page. Its one entry is the review posted
        // above.
        OnMain.await(() -> ((BaseQuickAdapter<?, ?>) reviews.getAdapter()).getData().size() == 1);
        assertEquals("very useful", OnMain.get(() ->
                ((NewsReviewModel) ((BaseQuickAdapter<?, ?>) reviews.getAdapter()).getData().get(0)).content));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aCommentWrittenOnTheArticleIsKeptAndListedFirst() throws Exception {
        // Signed in as user 1003 and marked as having agreed to the current privacy policy version
        // before the page opens.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserIdAndToken(1003, "token-1003");
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        postReview(5101, "very useful");
        tapFeedRow(5101);
        NewsDetailH5Activity article = opened(NewsDetailH5Activity.class);
        RecyclerView reviews = OnMain.get(() -> (RecyclerView) article.findViewById(R.id.layout_news_detail_h5_rv));
        BaseQuickAdapter<?, ?> adapter = OnMain.get(() -> (BaseQuickAdapter<?, ?>) reviews.getAdapter());
        OnMain.await(() -> adapter.getData().size() == 1);
        CommonInputBar bar = OnMain.get(() -> (CommonInputBar) article.findViewById(R.id.layout_news_detail_h5_input_bar));
        // Tapping the bar's write view shows its input dialog, which is checked below.
        OnMain.tap(bar.getWriteCommentView());
        CommonInputDialog dialog = bar.getInputPanel();
        assertTrue(OnMain.get(dialog::isShowing));
        OnMain.run(() -> dialog.getEditText().setText("we tried it too"));
        OnMain.tap(dialog.getSubmitButton());

        // The new comment joins the one posted earlier and takes index 0.
        OnMain.await(() -> adapter.getData().size() == 2);
        assertEquals("we tried it too", OnMain.get(() -> ((NewsReviewModel) adapter.getData().get(0)).content));
        try (InputStream in = new URL(backend.server().baseUrl() + "/v2/news_review_list?news_id=5101").openStream();
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The backend also lists newest first, so the new comment leads its list of two as
            // well.
            JSONArray kept = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data").getJSONArray("news_review");
            assertEquals(2, kept.length());
            assertEquals("we tried it too", kept.getJSONObject(0).getString("content"));
        }
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aCommentSignedOutOrBlankIsNotSent() throws Exception {
        // The policy is agreed but no user is set, so only the missing sign-in can hold the
        // comment back.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        postReview(5101, "very useful");
        tapFeedRow(5101);
        NewsDetailH5Activity article = opened(NewsDetailH5Activity.class);
        RecyclerView reviews = OnMain.get(() -> (RecyclerView) article.findViewById(R.id.layout_news_detail_h5_rv));
        BaseQuickAdapter<?, ?> adapter = OnMain.get(() -> (BaseQuickAdapter<?, ?>) reviews.getAdapter());
        OnMain.await(() -> adapter.getData().size() == 1);
        CommonInputBar bar = OnMain.get(() -> (CommonInputBar) article.findViewById(R.id.layout_news_detail_h5_input_bar));
        OnMain.tap(bar.getWriteCommentView());
        CommonInputDialog dialog = bar.getInputPanel();
        assertTrue(OnMain.get(dialog::isShowing));
        // signed out: nothing goes out, the text stays in the form
        OnMain.run(() -> dialog.getEditText().setText("we tried it too"));
        OnMain.tap(dialog.getSubmitButton());
        // A second passes, so any request that had gone out would have been answered by now.
        OnMain.passTime(1000);
        assertEquals("we tried it too", OnMain.get(() -> dialog.getEditText().getText().toString()));
        // signed in, a blank comment stays in the form
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserIdAndToken(1003, "token-1003");
        OnMain.run(() -> dialog.getEditText().setText("   "));
        OnMain.tap(dialog.getSubmitButton());
        // A blank comment keeps the dialog open with its spaces untouched.
        assertTrue(OnMain.get(dialog::isShowing));
        assertEquals("   ", OnMain.get(() -> dialog.getEditText().getText().toString()));
        OnMain.passTime(1000);
        // Still only the review posted before the page opened, both in the app and in the backend.
        assertEquals(1, OnMain.get(() -> adapter.getData().size()).intValue());
        try (InputStream in = new URL(backend.server().baseUrl() + "/v2/news_review_list?news_id=5101").openStream();
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            assertEquals(1, new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data").getJSONArray("news_review").length());
        }
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void anOwnCommentDeletedFromItsMenuLeavesTheArticlesList() throws Exception {
        // The backend names the publisher of a review posted with token-1004. That id becomes the
        // signed-in user, so the app sees the comment as its own.
        int author = postReview(5101, "posted by mistake", "token-1004").getJSONObject("publisher").getInt("id");
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserIdAndToken(author, "token-1004");
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        tapFeedRow(5101);
        NewsDetailH5Activity article = opened(NewsDetailH5Activity.class);
        RecyclerView reviews = OnMain.get(() -> (RecyclerView) article.findViewById(R.id.layout_news_detail_h5_rv));
        BaseQuickAdapter<?, ?> adapter = OnMain.get(() -> (BaseQuickAdapter<?, ?>) reviews.getAdapter());
        // The one review on 5101 is the one posted above.
        OnMain.await(() -> adapter.getData().size() == 1);
        OnMain.run(() -> {
            // Laying out the list makes its rows children, so the loop below can find one.
            reviews.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            reviews.layout(0, 0, 1080, 1920);
        });
        View row = OnMain.get(() -> {
            for (int i = 0; i < reviews.getChildCount(); i++) {
                // Only a row whose view tag is a NewsReviewModel counts as a review row.
                if (reviews.getChildAt(i).getTag() instanceof NewsReviewModel) {
                    return reviews.getChildAt(i);
                }
            }
            return null;
        });
        assertNotNull(row);
        OnMain.run(row::performLongClick);
        // the menu: report, copy, and for the author delete
        ViewGroup menu = OnMain.get(() -> (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0));
        // The menu's items are the children of the first view in the dialog's content. Three of
        // them means the author's entry is there.
        assertEquals(3, OnMain.get(menu::getChildCount).intValue());
        // Index 2 is the last item, the one taken as delete.
        OnMain.tap(menu.getChildAt(2));

        // The review leaves the adapter, and the backend's list for 5101 falls to zero.
        OnMain.await(() -> adapter.getData().isEmpty());
        try (InputStream in = new URL(backend.server().baseUrl() + "/v2/news_review_list?news_id=5101").openStream();
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            assertEquals(0, new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data").getJSONArray("news_review").length());
        }
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aPictureRowOpensThePicturesOfItsItem() throws Exception {
        tapFeedRow(5103);
        NewsImageDetailActivity pictures = opened(NewsImageDetailActivity.class);
        ViewPager pager = OnMain.get(() -> (ViewPager) pictures.findViewById(R.id.viewPager));
        // Item 5103 has three pictures, one pager page each.
        OnMain.await(() -> pager.getAdapter().getCount() == 3);
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void thePicturePagesCommentButtonOpensTheItemsComments() throws Exception {
        postReview(5103, "lovely pictures");
        tapFeedRow(5103);
        NewsImageDetailActivity pictures = opened(NewsImageDetailActivity.class);
        CommonInputBar bar = OnMain.get(() -> (CommonInputBar) pictures.findViewById(R.id.layout_news_photo_preview_input_bar));
        // The input bar's comment view opens the comments page for the same item.
        OnMain.tap(bar.getCommentView());
        NewsDetailImageReviewActivity comments = opened(NewsDetailImageReviewActivity.class);
        RecyclerView reviews = OnMain.get(() -> (RecyclerView) comments.findViewById(R.id.news_detail_image_review_rv));
        // Its list shows the review posted before the tap.
        OnMain.await(() -> ((BaseQuickAdapter<?, ?>) reviews.getAdapter()).getData().size() == 1);
        assertEquals("lovely pictures", OnMain.get(() ->
                ((NewsReviewModel) ((BaseQuickAdapter<?, ?>) reviews.getAdapter()).getData().get(0)).content));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aVideoRowOpensTheVideoPageOnItsVideo() throws Exception {
        tapFeedRow(5102);
        NewsDetailVideoActivity video = opened(NewsDetailVideoActivity.class);
        NewsVideoView player = OnMain.get(() -> (NewsVideoView) video.findViewById(R.id.news_detail_video_view));
        // Polls until the player holds the item's sd_url, which it gets once the page has read the
        // item.
        OnMain.await(() -> "https://video.example/news/5102-sd.mp4".equals(player.getSourceUrl()));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aWebPlayerVideoWithoutPicturesOpensInTheWebPlayer() throws Exception {
        // Opens the video route directly rather than through the feed, repeating openFeed's start
        // steps up to the route.
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // Item 5102 with an h5_player_url and an empty images array in topParams. The route
        // carries it as Base64 of its UTF-8 JSON.
        String params = new JSONObject().put("newsId", 5102).put("h5_player_url", "https://video.example/player.html")
                .put("topParams", new JSONObject().put("title", "a web video")
                        .put("sd_url", "https://video.example/news/5102-sd.mp4").put("images", new JSONArray())).toString();
        String route = "oblatia:///news/video?params=" + java.util.Base64.getEncoder().encodeToString(params.getBytes(StandardCharsets.UTF_8));
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open(route)));
        NewsDetailVideoActivity video = opened(NewsDetailVideoActivity.class);
        // The web player's view is visible as soon as the page is built.
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> video.findViewById(R.id.web_videoView).getVisibility()));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aTopicCardShowsItsEntriesAndOpensTheOneTapped() throws Exception {
        RecyclerView list = laidOut(openFeed());
        View card = OnMain.get(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // The topic card is the row that holds a second-entry view. Other rows lack it.
                if (list.getChildAt(i).findViewById(R.id.llSpecialItemTwo) != null) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
        assertNotNull("the topic card is a row of the feed", card);
        // The card's first and second entries show these titles as the backend lists them.
        assertEquals("孕晚期的睡眠姿势", OnMain.get(() -> ((TextView) card.findViewById(R.id.tvSpecialTitleOne)).getText().toString()));
        assertEquals("待产包清单", OnMain.get(() -> ((TextView) card.findViewById(R.id.tvSpecialTitleTwo)).getText().toString()));
        // Tapping the second entry opens the article for item 5106, checked through the web view's
        // URL.
        OnMain.tap(card.findViewById(R.id.llSpecialItemTwo));
        NewsDetailH5Activity article = opened(NewsDetailH5Activity.class);
        WebView web = OnMain.get(() -> (WebView) ((DetailX5WebView) article.findViewById(R.id.layout_news_detail_h5_webview)).getView());
        OnMain.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(OnMain.get(() -> shadowOf(web).getLastLoadedUrl()).contains("news_id=5106"));
        OnMain.await(() -> door.events.get() > 0);
    }
}

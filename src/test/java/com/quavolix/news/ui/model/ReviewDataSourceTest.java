/*
 * Exercises the two comment data sources directly, with no screen of their own. The app is started
 * so its process is up. Reviews and replies are written to the backend over HTTP by post. A
 * ListLoader or the source itself then fetches them into a plain list that the test inspects. Each
 * load is observed through an OnLoadSuccessListener, which stores the model in an AtomicReference
 * that the test thread polls. Each source fills the list passed to its constructor, so that list
 * is what the assertions read.
 */
package com.quavolix.news.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorrodex.loader.ListLoader;
import com.lorrodex.loader.listener.OnLoadSuccessListener;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.WelcomeActivity;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsReviewDetailModel;
import com.quavolix.news.model.NewsReviewModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The detail pages' comment lists (ReviewDataSource, NewsReviewDetailDataSource) through the list
 * loader against the news backend's stand-in, with reviews and replies posted to it as the app's
 * review form posts them: a news item's reviews come newest first, a page at a time after the last
 * one shown; a review's replies open on the page that holds the reply to go to, and the replies
 * above it are put at the top.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewDataSourceTest {

    /**
     * The backend the posts go to and the sources read from. Its base URL comes from server().
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; the test waits for it, so no request the start began outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Registers the door listener before the launch so the start's request is counted, then lets
     * two seconds pass for the start screen.
     */
    private WelcomeActivity start() throws Exception {
        EventBus.getDefault().register(door);
        ActivityController<WelcomeActivity> start = OnMain.startFromLauncher();
        OnMain.passTime(2000);
        return start.get();
    }

    /** Posts a review (reviewId 0) or a reply as the app's review form does; returns the id the backend gave it. */
    private int post(int newsId, int reviewId, String content) throws Exception {
        // Writes straight to the backend, bypassing the app, so the data exists before any source
        // loads it.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.server().baseUrl() + "/v2/news_review_post").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // referenced_id stays 0. A review_id of 0 makes a top-level review, and any other value
        // makes a reply to that review.
        String form = "news_id=" + newsId + "&review_id=" + reviewId + "&referenced_id=0&content="
                + URLEncoder.encode(content, "UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The answer's data.review.id is the backend's id for the new entry. The reply test
            // uses it to pick the reply to go to.
            return new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data").getJSONObject("review").getInt("id");
        }
    }

    @Test
    public void reviewsComeNewestFirstAPageAtATime() throws Exception {
        WelcomeActivity page = start();
        // Twelve reviews fill one page of ten, with two more on the next page.
        for (int i = 1; i <= 12; i++) {
            post(501, 0, "review " + i);
        }
        // A review on item 502 must neither count toward nor appear in item 501's list.
        post(502, 0, "another item's review");

        List<NewsReviewModel> reviews = new ArrayList<>();
        ReviewDataSource source = new ReviewDataSource(page, reviews, 501);
        AtomicReference<NewsDetailReviewListModel> data = new AtomicReference<>();
        // The loader is made and started on the main thread. The listener only keeps the latest
        // model for the test thread.
        ListLoader<NewsDetailReviewListModel, NewsReviewModel> loader = OnMain.get(() -> {
            ListLoader<NewsDetailReviewListModel, NewsReviewModel> l = new ListLoader<>(source);
            l.setOnLoadSuccessListener(new OnLoadSuccessListener<NewsDetailReviewListModel>() {
                @Override
                public void onSuccess(boolean isAppend, NewsDetailReviewListModel model) {
                    data.set(model);
                }
            });
            l.load();
            return l;
        });
        OnMain.await(() -> data.get() != null);
        // review_count counts all twelve of item 501's reviews, not just the page.
        assertEquals(12, data.get().review_count);
        assertEquals(10, reviews.size());
        // Newest first: the page runs from review 12 down to review 3.
        assertEquals("review 12", reviews.get(0).content);
        assertEquals("review 3", reviews.get(9).content);

        // Cleared so the await below sees the second page's answer, not the first one still held.
        data.set(null);
        OnMain.run(loader::loadMore);
        OnMain.await(() -> data.get() != null);
        // loadMore appends after the last review shown: 10 plus 2 makes 12.
        assertEquals(12, reviews.size());
        assertEquals("review 2", reviews.get(10).content);
        assertEquals("review 1", reviews.get(11).content);
        // Nothing is left after review 1.
        assertFalse(source.hasMore());
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void repliesOpenAtTheReplyToGoToAndLoadTheOnesAbove() throws Exception {
        start();
        int review = post(601, 0, "the review");
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            // ids.get(i) holds the backend id of reply i+1.
            ids.add(post(601, review, "reply " + i));
        }

        List<NewsReviewModel> replies = new ArrayList<>();
        // Index 22 is reply 23. With pages of ten (1-10, 11-20, 21-25), it sits on the third page.
        NewsReviewDetailDataSource source = new NewsReviewDetailDataSource(replies, ids.get(22));
        // The review whose replies are listed. It is set before the load starts.
        source.setReviewId(review);
        AtomicReference<NewsReviewDetailModel> data = new AtomicReference<>();
        OnMain.run(() -> {
            ListLoader<NewsReviewDetailModel, NewsReviewModel> loader = new ListLoader<>(source);
            loader.setOnLoadSuccessListener(new OnLoadSuccessListener<NewsReviewDetailModel>() {
                @Override
                public void onSuccess(boolean isAppend, NewsReviewDetailModel model) {
                    data.set(model);
                }
            });
            loader.load();
        });
        OnMain.await(() -> data.get() != null);
        assertEquals("the review", data.get().news_review.content);
        assertEquals(25, data.get().news_review.review_count);
        // The opening page holds replies 21 to 25. That is the last page, so hasMore is false.
        assertEquals(5, replies.size());
        assertEquals("reply 21", replies.get(0).content);
        assertFalse(source.hasMore());

        // loadPrevious is called on the test thread here. addPrevious returns how many replies it
        // put at the top: the 20 above reply 21.
        assertEquals(20, source.addPrevious(source.loadPrevious()));
        assertEquals(25, replies.size());
        assertEquals("reply 1", replies.get(0).content);
        // Reply 21 moves from index 0 to index 20.
        assertEquals("reply 21", replies.get(20).content);
        // With reply 1 at the top there is nothing earlier, so a second call adds 0 and leaves the
        // list as it is.
        assertEquals(0, source.addPrevious(source.loadPrevious()));
        assertEquals("reply 25", replies.get(24).content);
        OnMain.await(() -> door.events.get() > 0);
    }
}

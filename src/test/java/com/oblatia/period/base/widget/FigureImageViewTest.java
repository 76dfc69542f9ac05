/*
 * Posts one feedback with two picture URLs to the server's /question_report, then starts the app
 * through the AccountRun rule and opens the feedback screen by its route. Once the list's adapter
 * holds a row beyond its headers and footers, the first data row is built directly through the
 * adapter and its picture grid is found. Tapping the grid's second picture must start
 * PreviewImageActivity with a config at position 1, whose second image is the second URL posted.
 */
package com.oblatia.period.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The feedback list's pictures (the period library's picture grid): a tap on one of a kept
 * feedback's pictures opens the preview of them all at that picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class FigureImageViewTest {

    /**
     * Supplies the started app and the backend it talks to; keepFeedback reaches that server
     * through app.backend.
     */
    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void aTappedPictureOpensThePreviewAtIt() throws Exception {
        keepFeedback(new JSONObject().put("type", 1).put("content", "The photo upload stops")
                .put("created_at", "2026-12-14 09:00:00")
                .put("images", new JSONArray().put("https://img.example/fb-1.png").put("https://img.example/fb-2.png")));
        app.start();
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///feedback"));
        FeedBackActivity screen = app.open(FeedBackActivity.class).get();
        ListView list = OnMain.get(() -> (ListView) screen.findViewById(R.id.listView));
        // Rows arrive only after the screen's request comes back; a count beyond headers plus
        // footers means at least one data row is there.
        OnMain.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        FigureImageView grid = OnMain.get(() -> {
            // The adapter's positions include the headers, so index getHeaderViewsCount is the
            // first data row.
            View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
            return (FigureImageView) row.findViewById(R.id.gvImage);
        });
        // The grid's first child is cast to a ViewGroup holding the pictures; its child 1 is the
        // second picture, matching position 1 below.
        View second = OnMain.get(() -> ((ViewGroup) grid.getChildAt(0)).getChildAt(1));

        OnMain.tap(second);
        Intent preview = OnMain.started(PreviewImageActivity.class);
        assertNotNull(preview);
        PreviewUiConfig config = (PreviewUiConfig) preview.getSerializableExtra(PreviewImageActivity.EXTRA_CONFIG);
        assertEquals(1, config.position);
        assertEquals("https://img.example/fb-2.png", config.images.get(1).Url);
    }

    /** Keeps a feedback of nobody signed in, as the app's form posts it. */
    private void keepFeedback(JSONObject feedback) throws Exception {
        // A plain POST from outside the app, so the feedback is already on the server when the app
        // starts and fetches its list.
        HttpURLConnection connection = (HttpURLConnection) new URL(app.backend.server().baseUrl() + "/question_report").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(feedback.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any other status fails here, at the post, instead of later as an empty list.
        assertEquals(200, connection.getResponseCode());
    }
}

/*
 * Starts the account rule, opens classroom lesson 301 through toolConfig and app.open, waits for
 * llContainer to show, and takes the PraiseButton. One tap must show "1" on the button's count
 * view. The backend's lesson JSON is then polled for "like_total":1 for up to 30 s of wall time.
 * After 2000 ms a second tap and 1000 ms more must leave both the button and the backend at 1.
 */
package com.oblatia.pregnancy.plugin.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomDetailActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.velmefen.seeyou.AccountRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The plugin's praise button on a classroom lesson's page (opened from the app's start by the tools'
 * navigator): a tap counts one like, shown on the button and sent to the backend; a second tap on a
 * praised button sends no other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class PraiseButtonTest {

    @Rule
    public final AccountRun app = new AccountRun();

    /** The lesson as the backend stand-in gives it now. */
    private String lessonAtTheBackend(long id) throws Exception {
        // Builds the URL from the backend's base URL and the id. The Scanner's "\\A" delimiter
        // makes the whole body one token, and try-with-resources closes both the scanner and the
        // stream. An empty body makes next() throw NoSuchElementException.
        try (InputStream in = new URL(app.backend.server().baseUrl() + "/mother_class_room_detail?id=" + id).openStream();
             Scanner text = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return text.next();
        }
    }

    @Test
    public void aTapLikesTheLessonOnce() throws Exception {
        app.start();
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startClassRoomDetail(RuntimeEnvironment.getApplication(), 301L));
        ActivityController<MotherClassRoomDetailActivity> lesson = app.open(MotherClassRoomDetailActivity.class);
        // The button is looked up only once llContainer is visible.
        OnMain.await(() -> lesson.get().findViewById(R.id.llContainer).getVisibility() == View.VISIBLE);
        PraiseButton praise = OnMain.get(() -> (PraiseButton) lesson.get().findViewById(R.id.praiseButton));

        OnMain.tap(praise);
        assertEquals("1", OnMain.get(() -> praise.getCountView().getText().toString()));
        long end = System.currentTimeMillis() + 30000;
        while (!lessonAtTheBackend(301).contains("\"like_total\":1") && System.currentTimeMillis() < end) {
            // Moves the app's time 100 ms between reads, so the like request can run.
            OnMain.passTime(100);
        }
        assertTrue("the backend counts the like", lessonAtTheBackend(301).contains("\"like_total\":1"));

        OnMain.passTime(2000);
        // The button is already praised here, so the count and the backend total must both stay at
        // 1.
        OnMain.tap(praise);
        OnMain.passTime(1000);
        assertEquals("1", OnMain.get(() -> praise.getCountView().getText().toString()));
        assertTrue("no second like", lessonAtTheBackend(301).contains("\"like_total\":1"));
    }
}

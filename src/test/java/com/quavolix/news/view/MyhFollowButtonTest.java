package com.quavolix.news.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.WelcomeActivity;
import com.quavolix.news.model.NewsFollowStatus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * Following an account from the news pages: after the start, a tap on a publisher's follow button
 * sends the follow to the news backend (its stand-in keeps it and lists it back) and the button
 * shows the publisher followed; a second tap unfollows it, and the backend's list no longer holds
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyhFollowButtonTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; the test waits for it, so no request the start began outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    private JSONArray follows() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.server().baseUrl() + "/v2/user_follow").openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return new JSONObject(scanner.useDelimiter("\\A").next()).getJSONArray("data");
        }
    }

    @Test
    public void aTapFollowsThePublisherAndASecondUnfollowsIt() throws Exception {
        EventBus.getDefault().register(door);
        ActivityController<WelcomeActivity> start = OnMain.startFromLauncher();
        OnMain.passTime(2000);
        Activity page = start.get();
        MyhFollowButton button = OnMain.get(() -> {
            MyhFollowButton b = new MyhFollowButton(page);
            page.addContentView(b, new ViewGroup.LayoutParams(200, 80));
            b.setUserId(7001);
            b.setUserType(1);
            b.setFollowStatus(NewsFollowStatus.NOT_FOLLOWED);
            return b;
        });

        OnMain.tap(button);
        OnMain.await(() -> NewsFollowStatus.isFollowed(button.getFollowStatus()));
        JSONArray kept = follows();
        assertEquals(1, kept.length());
        assertEquals(7001, kept.getJSONObject(0).getInt("user_id"));

        OnMain.await(() -> button.isEnabled());
        OnMain.tap(button);
        OnMain.await(() -> !NewsFollowStatus.isFollowed(button.getFollowStatus()));
        assertEquals(0, follows().length());
        OnMain.await(() -> door.events.get() > 0);
    }
}

/*
 * Sends a video ad from the rule's server through the '/web/launch' route, then checks both the
 * player and the reports. The test fakes a 30-second media file and a connected Wi-Fi network,
 * starts the app, and opens the H5 game as the calling page. It fetches a video ad through get and
 * videoAd, opens the detail with it, then polls '/ad_statistics' for this ad's CLICK and
 * VIDEO_PLAY. door is registered before the start and awaited at the end. The teardown unregisters
 * door, clears CRController's static manager and ends the process, in that order.
 */
package com.quavolix.crsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import server.AppServerRule;

/**
 * The video ad's detail as a web page opens it: after the start, a page (the H5 game) calls
 * "/web/launch" with type 2 and the ad server's video ad (GameProtocol.launch), which reports the
 * click to the ad server and opens the detail (CRDetailVideoActivity); its player plays the ad's
 * video (on Wi-Fi, so without the mobile-data question) and reports the play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class VideoAdDetailTest {

    /** The start's door fetch; the test waits for it, so no request the start began outlives the test. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        // Reflection nulls the controller's static field, so the next test's application builds a
        // new controller.
        Field controller = CRController.class.getDeclaredField("manager");
        controller.setAccessible(true);
        controller.set(null, null);
        OnMain.endProcess();
    }

    private static void startTheApp() throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
    }

    private String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.server().baseUrl() + path).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** The ad server's first video ad of the news feed, as the page that shows it holds it. */
    private JSONObject videoAd() throws Exception {
        // Reads the raw ad list the server gives for these page and position ids, and returns the
        // first object that has a video field.
        JSONArray ads = new JSONArray(get("/v1/getad?pageid=29&pos_id=33"));
        for (int i = 0; i < ads.length(); i++) {
            if (ads.getJSONObject(i).has("video")) {
                return ads.getJSONObject(i);
            }
        }
        throw new AssertionError("the ad server has no video ad");
    }

    /** Calls the route with its params as a page does, and builds the screen it started. */
    private static <A extends Activity> ActivityController<A> open(String path, JSONObject params, Class<A> screen)
            throws InterruptedException {
        // The JSON goes out as one URL-safe Base64 line, so it fits in a query parameter.
        String encoded = Base64.encodeToString(params.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia://" + path + "?params=" + encoded)));
        // A one-slot array lets the lambda keep the intent it found.
        Intent[] started = new Intent[1];
        // Waits until OnMain.started finds an intent for this screen class.
        OnMain.await(() -> (started[0] = OnMain.started(screen)) != null);
        assertNotNull(path + " started " + screen.getSimpleName(), started[0]);
        ActivityController<A> controller = OnMain.get(() -> Robolectric.buildActivity(screen, started[0]).setup());
        // Passing 500 on the main clock after setup lets the new screen's posted work run before
        // the caller inspects it.
        OnMain.passTime(500);
        return controller;
    }

    @Test
    public void theLaunchRouteOpensTheVideoAdsDetailWhichPlaysItsVideoAndReportsTheClick() throws Exception {
        EventBus.getDefault().register(door);
        // Every source reports a 30000 ms duration and no preparation delay, so the player can
        // prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network means the detail plays without the mobile-data
        // question.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        startTheApp();
        String page = HostConfig.hosts.values().iterator().next().trim() + "/game.html";
        // The game screen stays open as the page that makes the launch call.
        ActivityController<CRWebGameActivity> game = open("/web/game", new JSONObject().put("url", page), CRWebGameActivity.class);
        JSONObject ad = videoAd();
        // The ad travels as a JSON string under adModel, alongside type 2.
        ActivityController<CRDetailVideoActivity> controller = open("/web/launch",
                new JSONObject().put("type", 2).put("adModel", ad.toString()), CRDetailVideoActivity.class);
        CRCommonVideoView video = (CRCommonVideoView) controller.get().findViewById(R.id.adCommonVideoView);
        assertNotNull("the detail has its player", video);
        OnMain.await(video::isPlaying);
        // The player's source must equal the ad's video field exactly.
        assertEquals("it plays the ad's video", ad.getString("video"), OnMain.get(() -> video.getQuavolixPlayer().getPlaySource()));

        Set<Integer> reported = new HashSet<>();
        // Polls up to 100 times, 100 ms apart, collecting the actions kept for this ad id until
        // both CLICK and VIDEO_PLAY are among them.
        for (int i = 0; i < 100 && !reported.containsAll(Arrays.asList(ACTION.CLICK.value(), ACTION.VIDEO_PLAY.value())); i++) {
            JSONArray kept = new JSONObject(get("/ad_statistics")).getJSONArray("data");
            for (int k = 0; k < kept.length(); k++) {
                if (ad.getString("id").equals(kept.getJSONObject(k).optString("ad_id"))) {
                    reported.add(kept.getJSONObject(k).getInt("action"));
                }
            }
            Thread.sleep(100);
        }
        assertTrue("the click is reported to the ad server", reported.contains(ACTION.CLICK.value()));
        assertTrue("the video's play is reported to the ad server", reported.contains(ACTION.VIDEO_PLAY.value()));
        // Closes the detail before the game, then waits for the door listener's first event so no
        // start request outlives the test.
        OnMain.closeAll(Arrays.asList(controller, game));
        OnMain.await(() -> door.events.get() > 0);
    }
}

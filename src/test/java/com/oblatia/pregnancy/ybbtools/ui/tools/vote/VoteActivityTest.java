package com.oblatia.pregnancy.ybbtools.ui.tools.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import server.AppServerRule;

/**
 * The votes screen (ybbtools' VoteActivity), opened as a vote's link to tool 12 opens it through the tools'
 * navigator: the question the server asks the user's mode, and a chosen option sent and counted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class VoteActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; the test waits for it, so no request of its start outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /** The start's frame monitor posts a frame callback every frame: frames run only as the test moves the clock. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void endTheProcess() throws Exception {
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * After the start the screen shows the server's question for the mother's mode (3,
     * stubs/server/ybbtools/votes.json) with a check box per option; a tap on one sends the vote, and the screen
     * opened again shows that option chosen, counted once more, and each option's share of the votes.
     */
    @Test
    public void theVoteShowsTheServersQuestionAndCountsTheChosenOption() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.jumpToTool(RuntimeEnvironment.getApplication(), 12, ""));
        Intent intent = OnMain.started(VoteActivity.class);
        assertNotNull("the navigator started ybbtools' vote screen", intent);
        ActivityController<VoteActivity> first = OnMain.get(() -> Robolectric.buildActivity(VoteActivity.class, intent).setup());
        OnMain.await(() -> first.get().adapter != null);
        VoteAdapter adapter = first.get().adapter;
        assertEquals("How does your baby fall asleep?",
                OnMain.get(() -> ((TextView) first.get().findViewById(R.id.vote_title)).getText().toString()));
        assertEquals(3, (int) OnMain.get(adapter::getCount));
        assertEquals("Feeding", OnMain.get(() -> ((VoteOptionsDO) adapter.getItem(1)).getVote_desc()));
        assertFalse("nothing chosen yet", OnMain.get(adapter::hasSelected));

        View feeding = OnMain.get(() -> adapter.getView(1, null, first.get().listView));
        OnMain.tap(feeding.findViewById(R.id.check_button));
        URL vote = new URL(backend.server().baseUrl() + "/vote?mode=3");
        OnMain.await(() -> chosenOnServer(vote) == 3012);
        OnMain.run(() -> first.pause().stop().destroy());

        ActivityController<VoteActivity> again = OnMain.get(() -> Robolectric.buildActivity(VoteActivity.class, intent).setup());
        OnMain.await(() -> again.get().adapter != null);
        VoteAdapter shown = again.get().adapter;
        assertTrue(OnMain.get(shown::hasSelected));
        VoteOptionsDO chosen = OnMain.get(() -> (VoteOptionsDO) shown.getItem(1));
        assertTrue(chosen.getIsSelected());
        assertEquals(11, chosen.getVote_count());
        // 6, 11 and 4 votes: the shares to one decimal, the last one what is left of 100.
        assertEquals(28.6, OnMain.get(() -> ((VoteOptionsDO) shown.getItem(0)).getVote_rate()), 0.001);
        assertEquals(52.4, chosen.getVote_rate(), 0.001);
        assertEquals(19.0, OnMain.get(() -> ((VoteOptionsDO) shown.getItem(2)).getVote_rate()), 0.001);
        OnMain.run(() -> again.pause().stop().destroy());
    }

    /** The option the server holds as this user's vote on its question (0 before one), or -1 on a failed read. */
    private static int chosenOnServer(URL vote) {
        try (InputStream in = vote.openStream(); Scanner body = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return new JSONObject(body.useDelimiter("\\A").next()).getJSONObject("ev_info").getInt("evo_id");
        } catch (Exception e) {
            return -1;
        }
    }
}

package com.oblatia.pregnancy.ybbtools.ui.tools.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.google.gson.Gson;
import com.oblatia.pregnancy.data.VoteLinkDO;
import com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AppServerRule;

/**
 * The link under a vote (the home's vote module and the vote page show it): after the app's start, a tap
 * opens what the link names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class VoteFooterViewTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; the test waits for it, so no request of its start outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** A link to a tool (type 4, the tool's id as its value) opens that tool: 13, the mother classroom, under the link's title. */
    @Test
    public void aToolLinkOpensTheToolItsIdNames() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // As the server sends it (the link has no setters).
        VoteLinkDO link = new Gson().fromJson(
                "{\"link_type\": 4, \"link_value\": \"13\", \"link_title\": \"Lessons for mothers\"}", VoteLinkDO.class);
        VoteFooterView footer = OnMain.get(() -> {
            VoteFooterView view = new VoteFooterView(RuntimeEnvironment.getApplication());
            view.bind(link, null, false);
            return view;
        });
        OnMain.tap(footer);
        Intent intent = OnMain.started(MotherClassRoomActivity.class);
        assertNotNull("the link opened the mother classroom", intent);
        assertEquals("Lessons for mothers", intent.getStringExtra(MotherClassRoomActivity.EXTRAL_TITLE));
    }
}

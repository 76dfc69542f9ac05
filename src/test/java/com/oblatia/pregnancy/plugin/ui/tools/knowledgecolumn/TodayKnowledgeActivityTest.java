package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.pregnancy.data.TodayKnowledgeDO;
import com.oblatia.pregnancy.data.TodayKnowledgeMediaDO;
import com.oblatia.pregnancy.data.TodayKnowledgePositionDO;
import com.oblatia.pregnancy.event.TodayKnowledgeEvent;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.expertvideo.ExpertVideoItem;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * Today's knowledge as the pregnancy home's daily tips open it through the tools' navigator after the app's start:
 * the backend's tools, tips and media for the user's mode and the day handed over
 * (stubs/server/plugin/today_knowledge.json), the tools first; turned, it keeps that one page.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayKnowledgeActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        OnMain.endProcess();
    }

    @Test
    public void theNavigatorOpensTheToolsAndTheTipsOfTheDayItIsHanded() throws Exception {
        ToolRoutes.start();
        // The day before the baby's 200th: the page asks for day 200 of the mother's mode.
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startTodayKnowledge(RuntimeEnvironment.getApplication(), 199));
        ActivityController<TodayKnowledgeActivity> screen = OnMain.buildStarted(TodayKnowledgeActivity.class);
        TodayKnowledgeFragment page = OnMain.get(() ->
                (TodayKnowledgeFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.frameLayout));
        OnMain.await(() -> page.columnController.articleList != null && !page.columnController.articleList.isEmpty()
                && page.listView.getChildCount() > 1);

        // The mode's tips whose days hold day 200: solid food only from day 180.
        List<String> tips = new ArrayList<>();
        for (TodayKnowledgeDO tip : page.columnController.articleList) {
            tips.add(tip.getTitle());
        }
        assertEquals(Arrays.asList("The first bath", "Soothing a crying baby", "Starting solid food"), tips);
        View tools = OnMain.get(() -> page.listView.getChildAt(0));
        assertEquals("Listen", OnMain.get(() -> ((TextView) tools.findViewById(R.id.tvlisten)).getText().toString()));
        View firstTip = OnMain.get(() -> page.listView.getChildAt(1));
        assertEquals("The first bath", OnMain.get(() -> ((TextView) firstTip.findViewById(R.id.tvtitle)).getText().toString()));

        // A reply that fails comes with its lists null (HomeTodayKnowledgeController posts it so): the page keeps its rows.
        int rows = OnMain.get(() -> page.columnController.getCount());
        OnMain.run(() -> EventBus.getDefault().post(new TodayKnowledgeEvent(null, null, null, null, null, null)));
        assertEquals(rows, (int) OnMain.get(() -> page.columnController.getCount()));

        // Turned, the screen is built again around the page it had, and adds none over it.
        Bundle state = new Bundle();
        ActivityController<TodayKnowledgeActivity> turned = OnMain.get(() -> {
            screen.pause().stop().saveInstanceState(state).destroy();
            return Robolectric.buildActivity(TodayKnowledgeActivity.class, screen.getIntent()).setup(state);
        });
        assertEquals(1, (int) OnMain.get(() -> turned.get().getSupportFragmentManager().getFragments().size()));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(turned));
    }

    @Test
    public void aVideoRowTheListReusesForAnotherVideoHoldsThatVideo() throws Exception {
        ToolRoutes.start();
        TodayKnowledgePositionDO rows = new TodayKnowledgePositionDO();
        rows.knowledge = Arrays.asList(1, 2);
        TodayKnowledgeMediaDO first = video("https://video.example/4701.mp4");
        TodayKnowledgeMediaDO second = video("https://video.example/4702.mp4");
        TodayKnowledgeAdapter adapter = new TodayKnowledgeAdapter();
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        OnMain.run(() -> adapter.bindData(new ArrayList<>(), null, Arrays.asList(first, second), null, "", rows));

        View row = OnMain.get(() -> adapter.getView(0, null, list));
        View reused = OnMain.get(() -> adapter.getView(1, row, list));
        assertSame(second, ((ExpertVideoItem) reused.getTag()).getVideoBean());
    }

    private static TodayKnowledgeMediaDO video(String url) {
        TodayKnowledgeMediaDO video = new TodayKnowledgeMediaDO();
        video.type = 2;
        video.url = url;
        video.voice_time = 90000;
        return video;
    }
}

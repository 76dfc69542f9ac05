package com.oblatia.seeyoubaby.circle.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.ToolBean;
import com.oblatia.seeyoubaby.circle.bean.ToolBeanInfo;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;

/**
 * The baby's tool set, as the baby detail's tool entrance opens it (route /bbj/toolset with the baby's id): after the
 * app's start the page lists the backend's tools of this app as the baby's; a tool deleted goes among the others, one
 * added goes last among the chosen, and done hands the new set to the backend, which keeps it in that order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ToolSetRouteTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void aToolDeletedAndAddedAgainIsKeptLast() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        HashMap<String, Object> params = new HashMap<>();
        params.put("baby_id", "501");
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia://", "/bbj/toolset", params));
        ActivityController<ToolSetActivity> controller = OnMain.buildStarted(ToolSetActivity.class);
        screens.add(controller);
        ToolSetActivity screen = controller.get();
        RecyclerView list = OnMain.get(() -> (RecyclerView) screen.findViewById(R.id.rv_tool_set));
        // the chosen title, the three tools, the others' title and the footer
        OnMain.await(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("疫苗", name(list, 1));

        OnMain.tap(row(list, 1).findViewById(R.id.iv_left_del));
        OnMain.await(() -> "疫苗".equals(name(list, 4)));
        assertEquals("能不能吃", name(list, 1));
        OnMain.tap(row(list, 4).findViewById(R.id.iv_left_add));
        OnMain.await(() -> "疫苗".equals(name(list, 3)));

        OnMain.tap(screen.findViewById(R.id.tv_tool_set_done));
        OnMain.await(screen::isFinishing);
        ToolBeanInfo kept = toolSet();
        List<String> unis = new ArrayList<>();
        for (ToolBean tool : kept.getSet_list()) {
            unis.add(tool.getUni());
        }
        assertEquals("[12_0, 13_2, 11_0]", unis.toString());
        assertTrue(kept.getMore_list().isEmpty());
    }

    /** The list's row at a position, laid out. */
    private static View row(RecyclerView list, int position) {
        return OnMain.get(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position).itemView;
        });
    }

    private static String name(RecyclerView list, int position) {
        TextView name = row(list, position).findViewById(R.id.tv_tool_name);
        return name == null ? null : OnMain.get(() -> name.getText().toString());
    }

    /** The baby's tool set as the backend now gives it. */
    private static ToolBeanInfo toolSet() throws InterruptedException {
        AtomicReference<ToolBeanInfo> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        OnMain.run(() -> new ToolSetPresenter().loadToolSets("1", "501", value -> {
            result.set((ToolBeanInfo) value);
            done.countDown();
            return kotlin.Unit.INSTANCE;
        }));
        OnMain.await(() -> done.getCount() == 0);
        return result.get();
    }
}

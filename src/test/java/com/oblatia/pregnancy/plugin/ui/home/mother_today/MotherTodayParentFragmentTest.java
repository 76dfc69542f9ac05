package com.oblatia.pregnancy.plugin.ui.home.mother_today;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.storage.SerializableStore;
import com.oblatia.pregnancy.home.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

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

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * Today's mother page, in its container in a plain activity (nothing in the build opens the container): the page of
 * the baby's first day lists what its presenter read from the stand-in's day: the baby's change under its title, and
 * the day's modules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class MotherTodayParentFragmentTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** The texts of the list's rows, in order. */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView) {
                texts.add(((TextView) row).getText().toString());
            } else if (row.findViewById(R.id.type) != null) {
                texts.add(((TextView) row.findViewById(R.id.type)).getText().toString());
            } else if (row.findViewById(R.id.tv_desc) != null) {
                texts.add(((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void theFirstDayListsTheBabysChangeAndTheDaysModules() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // The user is a mother (mode 3), as the account the app keeps says.
        OnMain.run(() -> SerializableStore.saveJson(RuntimeEnvironment.getApplication(), "{\"user\":{\"mode\":3}}", "account_result"));
        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        MotherTodayContainerFragment container = new MotherTodayContainerFragment();
        OnMain.run(() -> host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, container, "MotherTodayContainerFragment").commitNow());
        // The pager adds today's page (the first day's) on its first layout.
        OnMain.await(() -> container.getView().findViewById(R.id.rv_today_parent) != null);
        RecyclerView list = OnMain.get(() -> (RecyclerView) container.getView().findViewById(R.id.rv_today_parent));
        OnMain.await(() -> list.getChildCount() > 2);
        List<String> rows = OnMain.get(() -> rows(list));
        assertEquals("宝宝变化", rows.get(0));
        assertEquals("Day one together: skin to skin keeps the baby warm.", rows.get(1));
        assertEquals("Growing", rows.get(2));
        View babyChange = OnMain.get(() -> list.getChildAt(1));
        assertEquals("身高 50cm", OnMain.get(() -> ((TextView) babyChange.findViewById(R.id.tv_height)).getText().toString()));
    }
}

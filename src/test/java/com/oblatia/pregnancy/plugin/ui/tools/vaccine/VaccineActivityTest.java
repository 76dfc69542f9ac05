package com.oblatia.pregnancy.plugin.ui.tools.vaccine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The baby's vaccines from the app's start: /tools/vaccinum shows the backend's schedule
 * (stubs/server/plugin/vaccines.json) by month, and a vaccine tapped opens its detail with its
 * description's sections.
 */
@RunWith(RobolectricTestRunner.class)
public class VaccineActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theRouteShowsTheBackendsScheduleByMonthAndAVaccineOpensItsSections() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<VaccineActivity> page = ToolRoutes.open("oblatia:///tools/vaccinum", VaccineActivity.class);
        VaccineActivity screen = page.get();
        OnMain.await(() -> screen.vaccines.size() == 6);

        ListView list = (ListView) screen.findViewById(R.id.listView);
        View first = OnMain.get(() -> list.getAdapter().getView(0, null, list));
        assertEquals("Hepatitis B (1st dose)", text(first, R.id.name));
        assertEquals("At birth", text(first, R.id.monthDesc));
        // BCG is due in the same month: no month of its own
        View second = OnMain.get(() -> list.getAdapter().getView(1, null, list));
        assertEquals("BCG", text(second, R.id.name));
        assertEquals(View.GONE, second.findViewById(R.id.monthDesc).getVisibility());

        OnMain.run(() -> list.performItemClick(first, 0, 0));
        ActivityController<VaccineDetailAcitivity> detail = OnMain.buildStarted(VaccineDetailAcitivity.class);
        ListView sections = (ListView) detail.get().findViewById(R.id.listView);
        View prevents = OnMain.get(() -> sections.getAdapter().getView(0, null, sections));
        assertEquals(Arrays.asList("Prevents", "Hepatitis B."), Arrays.asList(text(prevents, R.id.title), text(prevents, R.id.content)));
        assertEquals(2, sections.getAdapter().getCount());

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(detail, page));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aVaccineTickedIsDoneWhenTheScheduleIsOpenedAgain() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<VaccineActivity> page = ToolRoutes.open("oblatia:///tools/vaccinum", VaccineActivity.class);
        VaccineActivity screen = page.get();
        OnMain.await(() -> screen.vaccines.size() == 6);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        View bcg = OnMain.get(() -> list.getAdapter().getView(1, null, list));
        OnMain.tap(bcg.findViewById(R.id.checkBox));
        assertEquals(true, screen.vaccines.get(1).getIs_mark());
        // closing the schedule uploads the marks; opened again, it shows the backend's
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(page));

        ActivityController<VaccineActivity> again = ToolRoutes.open("oblatia:///tools/vaccinum", VaccineActivity.class);
        VaccineActivity reopened = again.get();
        OnMain.await(() -> reopened.vaccines.size() == 6);
        List<String> done = new ArrayList<>();
        for (VaccineDO vaccine : reopened.vaccines) {
            if (vaccine.getIs_mark()) {
                done.add(vaccine.getName());
            }
        }
        assertEquals(Collections.singletonList("BCG"), done);

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(again));
        OnMain.await(() -> door.events.get() > 0);
    }
}

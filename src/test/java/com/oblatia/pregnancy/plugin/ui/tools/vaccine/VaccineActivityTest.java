/*
 * Drives the vaccine screen through the tool routes against the backend rule. Each test registers
 * the door listener on the event bus, opens the route, and waits until the screen holds six
 * vaccines before it looks at a row. Rows are built straight from the list's adapter, so nothing
 * has to be laid out first. Each test then acts through taps and dialogs, closes every activity it
 * opened, and waits for the listener to count an event. The teardown unregisters the listener and
 * ends the process, so no state carries into the next test.
 */
package com.oblatia.pregnancy.plugin.ui.tools.vaccine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.util.DateUtils2;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The baby's vaccines from the app's start: /tools/vaccinum shows the backend's schedule
 * (stubs/server/plugin/vaccines.json) by month through ybbtools' VaccineAdapter, a vaccine tapped
 * opens its detail with its description's sections, and the check asks for the date of a vaccine
 * that is due and marks it done.
 */
@RunWith(RobolectricTestRunner.class)
public class VaccineActivityTest {

    /**
     * The rule serves the backend for the whole test, so marks uploaded when the schedule closes
     * are still there when the same test opens it again.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        // The default bus is a process-wide singleton that outlives this instance, so the listener
        // is taken off before the process ends.
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Returns the text of the TextView with this id in a row; the cast fails if the id names
     * another kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theRouteShowsTheBackendsScheduleByMonthAndAVaccineOpensItsSections() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<VaccineActivity> page = ToolRoutes.open("oblatia:///tools/vaccinum", VaccineActivity.class);
        VaccineActivity screen = page.get();
        // Rows are read only once all six vaccines have arrived; earlier, positions 0 to 2 could
        // be missing or out of date.
        OnMain.await(() -> screen.vaccines.size() == 6);

        ListView list = (ListView) screen.findViewById(R.id.listView);
        // With a null convertView the adapter inflates and binds a new row for position 0, so its
        // texts can be checked without laying out the list.
        View first = OnMain.get(() -> list.getAdapter().getView(0, null, list));
        assertEquals("Hepatitis B (1st dose)", text(first, R.id.name));
        assertEquals("At birth", text(first, R.id.monthDesc));
        // BCG is due in the same month: no month of its own
        View second = OnMain.get(() -> list.getAdapter().getView(1, null, list));
        assertEquals("BCG", text(second, R.id.name));
        assertEquals(View.GONE, second.findViewById(R.id.time_layout).getVisibility());

        // Calls the list's item click listener for position 0 with id 0, as a tap on the first row
        // would.
        OnMain.run(() -> list.performItemClick(first, 0, 0));
        // Takes the detail activity that the click started and brings it up, so its own list of
        // sections can be read.
        ActivityController<VaccineDetailAcitivity> detail = OnMain.buildStarted(VaccineDetailAcitivity.class);
        ListView sections = (ListView) detail.get().findViewById(R.id.listView);
        View prevents = OnMain.get(() -> sections.getAdapter().getView(0, null, sections));
        assertEquals(Arrays.asList("Prevents", "Hepatitis B."), Arrays.asList(text(prevents, R.id.title), text(prevents, R.id.content)));
        assertEquals(2, sections.getAdapter().getCount());

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(detail, page));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aVaccineDueTodayAsksForItsDateAndIsDoneWhenTheScheduleIsOpenedAgain() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<VaccineActivity> page = ToolRoutes.open("oblatia:///tools/vaccinum", VaccineActivity.class);
        VaccineActivity screen = page.get();
        OnMain.await(() -> screen.vaccines.size() == 6);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // the baby is born today: BCG is due today and has no date of the user's yet
        View bcg = OnMain.get(() -> list.getAdapter().getView(1, null, list));
        // For a vaccine that is due, the tap opens a date picker instead of marking it straight
        // away.
        OnMain.tap(bcg.findViewById(R.id.checkBox));
        ThreeWheelDialog picker = (ThreeWheelDialog) ShadowDialog.getLatestDialog();
        OnMain.tap(picker.findViewById(R.id.dialog_btnOk));
        // Index 1 in the screen's vaccines is the same BCG entry as row 1 of the list, and its
        // mark is set only after the picker's OK.
        assertEquals(true, screen.vaccines.get(1).getIs_mark());
        // closing the schedule uploads the marks; opened again, it shows the backend's
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(page));

        // The schedule opens through the route again in the same process, so its marks come from
        // what the backend sent back.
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
        ListView shown = (ListView) reopened.findViewById(R.id.listView);
        View kept = OnMain.get(() -> shown.getAdapter().getView(1, null, shown));
        // The picker was confirmed without turning its wheels, so the kept date is today's,
        // formatted by DateUtils2.
        assertEquals(DateUtils2.formatDate(Calendar.getInstance()), text(kept, R.id.time));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(again));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aVaccineNotDueYetIsNotMarked() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<VaccineActivity> page = ToolRoutes.open("oblatia:///tools/vaccinum", VaccineActivity.class);
        VaccineActivity screen = page.get();
        OnMain.await(() -> screen.vaccines.size() == 6);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // the second dose of hepatitis B is due in a month
        View later = OnMain.get(() -> list.getAdapter().getView(2, null, list));
        // Toasts are counted before the tap, so the check below counts only the toast the tap
        // shows, not any shown while the schedule loaded.
        int toasts = ShadowToast.shownToastCount();
        OnMain.tap(later.findViewById(R.id.checkBox));
        assertEquals("a vaccine not due yet is refused with a message", toasts + 1, ShadowToast.shownToastCount());
        assertEquals(false, screen.vaccines.get(2).getIs_mark());

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(page));
        OnMain.await(() -> door.events.get() > 0);
    }
}

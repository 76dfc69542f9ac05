/*
 * Drives the due-date calculator as the app reaches it: each test starts the app, has the tool
 * dock start the screen, taps its views and answers the dialogs they open, then reads the screen's
 * texts. The first test picks today as the last period and a 32-day cycle, and expects the result
 * dialog to show today plus 284 days. The second moves the date picker back one step and expects a
 * toast, an unchanged date and a new picker. Both tests register the door listener first. At their
 * end they close their screens and wait for that listener to count an event before the process is
 * ended.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The due-date calculator from the app's start, opened as the tools' jump opens it (the tool dock's
 * startPregnancyCalculatorActivity) and injected from the dock's graph: the last period's first day
 * (the picker opens on the user's, which the app's side gives as today) and a 32-day cycle give the
 * due date 280 + 4 days after it.
 */
@RunWith(RobolectricTestRunner.class)
public class PregancyCalculatorActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * JUnit makes a new test instance for each test, so each test gets its own listener; tests
     * register it on the default bus before starting the app and poll its event count at the end.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /**
     * Runs after every test, pass or fail, so the listener is unregistered and the process ended
     * even when an assertion stops a test early.
     */
    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Polls until the latest dialog is of the wanted type and showing, then returns it; a dialog
     * of another type, or one made but not yet shown, keeps the wait going.
     */
    private static Dialog shown(Class<?> type) throws InterruptedException {
        OnMain.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theLastPeriodAndTheCycleGiveTheDueDate() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        // Starts the screen the way the tools' jump does, with the application context and on the
        // main thread; buildStarted then builds the activity that this start asked for.
        OnMain.run(() -> PregnancyToolDock.instance.startPregnancyCalculatorActivity(RuntimeEnvironment.getApplication()));
        ActivityController<PregancyCalculatorActivity> calculator = OnMain.buildStarted(PregancyCalculatorActivity.class);
        PregancyCalculatorActivity screen = calculator.get();
        assertNotNull("the calculator was injected from the dock's graph", screen.controller);

        Calendar today = Calendar.getInstance();
        OnMain.tap(screen.findViewById(com.oblatia.pregnancy.tools.R.id.last_menstruation));
        Dialog date = shown(com.oblatia.framework.ui.widgets.dialog.date.DateDialog.class);
        OnMain.tap(date.findViewById(R.id.reminder_yes));
        TextView period = (TextView) screen.findViewById(com.oblatia.pregnancy.tools.R.id.the_pregancy_data);
        // The picker opens on today, so accepting it unchanged must put today's date, formatted as
        // year-month-day, into the period text.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()), OnMain.get(() -> period.getText().toString()));

        OnMain.tap(screen.findViewById(com.oblatia.pregnancy.tools.R.id.menstruation_duration));
        Dialog cycle = shown(OneWheelDialog.class);
        WheelView wheel = (WheelView) cycle.findViewById(R.id.pop_wv);
        assertEquals("the wheel opens on 28 days", "28天", OnMain.get(() -> wheel.getItems()[wheel.getCurrentItem()]));
        // Index 17 selects 32 days: the test relies on item i being i + 15 days, which the later
        // check that the duration text starts with 32 confirms.
        OnMain.run(() -> wheel.setCurrentItem(32 - 15));
        OnMain.tap(cycle.findViewById(R.id.dialog_btnOk));

        Dialog result = shown(ConfirmDialog.class);
        Calendar due = (Calendar) today.clone();
        // 280 days plus the cycle's excess over 28 days gives 280 + (32 − 28) = 284; Calendar.add
        // carries the sum into the next month or year.
        due.add(Calendar.DAY_OF_YEAR, 284);
        // Calendar months count from 0, hence the + 1 when the expected result string is filled.
        String expected = screen.getString(com.oblatia.pregnancy.tools.R.string.due_date_result,
                due.get(Calendar.YEAR), due.get(Calendar.MONTH) + 1, due.get(Calendar.DAY_OF_MONTH));
        TextView content = (TextView) result.findViewById(R.id.tvContent);
        assertEquals(expected, OnMain.get(() -> content.getText().toString()));
        assertTrue(OnMain.get(() -> ((TextView) screen.findViewById(
                com.oblatia.pregnancy.tools.R.id.menstruation_duration_txt)).getText().toString().startsWith("32")));

        // The result dialog is dismissed before the screen is closed, and the test ends only after
        // the door listener has counted an event following the close.
        OnMain.run(result::dismiss);
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(calculator));
        OnMain.await(() -> door.events.get() > 0);
    }

    /** Whether the view or one of its children shows this text. */
    private static boolean shows(View view, String text) {
        // contentEquals compares the text as a CharSequence, so a styled text with the same
        // characters also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Searches the children depth first and stops at the first match; a view that is neither a
        // TextView nor a ViewGroup yields false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A last period more than 280 days back is refused with a message, kept nowhere, and the picker opens again. */
    @Test
    public void aLastPeriodOverAYearBackIsRefusedAndAskedAgain() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        OnMain.run(() -> PregnancyToolDock.instance.startPregnancyCalculatorActivity(RuntimeEnvironment.getApplication()));
        ActivityController<PregancyCalculatorActivity> calculator = OnMain.buildStarted(PregancyCalculatorActivity.class);
        PregancyCalculatorActivity screen = calculator.get();
        TextView period = (TextView) screen.findViewById(com.oblatia.pregnancy.tools.R.id.the_pregancy_data);
        String before = OnMain.get(() -> period.getText().toString());

        OnMain.tap(screen.findViewById(com.oblatia.pregnancy.tools.R.id.last_menstruation));
        Dialog date = shown(com.oblatia.framework.ui.widgets.dialog.date.DateDialog.class);
        WheelView years = (WheelView) date.findViewById(R.id.pop_wv_day);
        // Moves that wheel one item back from where the picker opened, which the test expects to
        // put the date too far back to be accepted.
        OnMain.run(() -> years.setCurrentItem(years.getCurrentItem() - 1));
        OnMain.tap(date.findViewById(R.id.reminder_yes));

        Dialog again = shown(com.oblatia.framework.ui.widgets.dialog.date.DateDialog.class);
        // A different dialog instance shows that the screen opened the picker again rather than
        // leaving the old one up.
        assertNotSame("the picker opened again", date, again);
        Toast toast = OnMain.get(ShadowToast::getLatestToast);
        assertNotNull(toast);
        // The message is found by walking the toast's view tree with shows.
        assertTrue(shows(toast.getView(), screen.getString(com.oblatia.pregnancy.tools.R.string.befor_last_period_280)));
        // The date text read before tapping must be unchanged, so a refused date never reaches the
        // screen.
        assertEquals("no date kept", before, OnMain.get(() -> period.getText().toString()));

        // Dismisses the reopened picker so that no dialog is still showing when the screen is
        // closed.
        OnMain.run(again::dismiss);
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(calculator));
        OnMain.await(() -> door.events.get() > 0);
    }
}

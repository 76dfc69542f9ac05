/*
 * Builds BabyDateDialog as anonymous subclasses that log each onDateConfirmed call as "updated
 * year-month-day" into a shared list. The tests then tap the yes and no buttons and read what was
 * logged. The constructor takes a title, two button labels, a start day, a lower and an upper
 * bound, and a final true flag. Each tap is followed by idling the main looper, since the report
 * arrives from queued work rather than inside the click.
 */
package com.oblatia.seeyoubaby.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The date picker the record tab opens for a birthday: the wheels start on the given day, and with
 * the callback deferred the choice is reported when the dialog closes, confirmed or not.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyDateDialogTest {

    /**
     * onDateSelected is left empty, so only confirmations are recorded. The start day, 5 March
     * 2020, lies inside 2019-01-01 to 2021-12-31, and the reported month is one-based:
     * Calendar.MARCH (2) is reported as 3.
     */
    private BabyDateDialog open(Activity activity, List<String> reports) {
        BabyDateDialog dialog = new BabyDateDialog(activity, "birthday", "cancel", "ok",
                new GregorianCalendar(2020, Calendar.MARCH, 5), new GregorianCalendar(2019, Calendar.JANUARY, 1),
                new GregorianCalendar(2021, Calendar.DECEMBER, 31), true) {
            @Override
            public void onDateConfirmed(boolean updated, int year, int month, int day) {
                reports.add(updated + " " + year + "-" + month + "-" + day);
            }

            @Override
            public void onDateSelected(int year, int month, int day) {
            }
        };
        dialog.show();
        return dialog;
    }

    @Test
    public void confirmAndCancelReportTheDayOnClose() throws Exception {
        Activity activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        List<String> reports = new ArrayList<>();

        BabyDateDialog dialog = OnMain.get(() -> open(activity, reports));
        // Confirming without turning a wheel still reports true with the start day.
        OnMain.tap(dialog.findViewById(R.id.reminder_yes));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true 2020-3-5", reports.get(0));

        BabyDateDialog again = OnMain.get(() -> open(activity, reports));
        // Cancel reports false but still passes the day the wheels show.
        OnMain.tap(again.findViewById(R.id.reminder_no));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("false 2020-3-5", reports.get(1));
    }

    /** A second dialog with other years (an end date beside a start date) leaves the first one's wheel on its own years. */
    @Test
    public void aSecondDialogLeavesTheFirstOnItsOwnYears() throws Exception {
        Activity activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        List<String> reports = new ArrayList<>();
        BabyDateDialog first = OnMain.get(() -> open(activity, reports));
        // The second dialog is built but never shown; its years are 2000 to 2010.
        OnMain.run(() -> new BabyDateDialog(activity, "end", "cancel", "ok", new GregorianCalendar(2005, Calendar.JUNE, 1),
                new GregorianCalendar(2000, Calendar.JANUARY, 1), new GregorianCalendar(2010, Calendar.DECEMBER, 31), true) {
            @Override
            public void onDateConfirmed(boolean updated, int year, int month, int day) {
            }

            @Override
            public void onDateSelected(int year, int month, int day) {
            }
        });
        // Item 0 of pop_wv_day must mean 2019, the first year of the first dialog's 2019 to 2021
        // range. Had the second dialog's range taken over, it would read 2000.
        OnMain.run(() -> ((WheelView) first.findViewById(R.id.pop_wv_day)).setCurrentItem(0));
        OnMain.tap(first.findViewById(R.id.reminder_yes));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true 2019-3-5", reports.get(0));
    }
}

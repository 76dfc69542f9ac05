/*
 * Drives DatePickerUtil's birthday and birth-time dialogs in Robolectric and reads their state
 * back through the dialogs' views. Each test builds an Activity and opens a dialog. It takes that
 * dialog from ShadowDialog.getLatestDialog and then finds the wheels by walking the decor view
 * tree. The tests index the wheels as year, month and day, or hours first for the time picker.
 * Picked dates reach the test as yyyy-MM-dd strings appended to a shared list, so the number of
 * entries shows whether OK or Cancel handed anything on.
 */
package com.oblatia.seeyoubaby.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

/**
 * The birthday picker: it opens on the given day under its title, a turned wheel moves the day,
 * OK hands the day on and closes, Cancel closes with nothing handed on; the wheels stop at today.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DatePickerUtilTest {

    /**
     * The US locale keeps the digits and pattern fixed whatever the default locale is, so
     * comparisons with strings such as "2021-02-28" hold.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Depth-first walk that collects every NumberPicker under view into out and returns out.
     * Children are visited in index order, so the list follows the layout's child order. A
     * NumberPicker's own children are not searched.
     */
    private static List<NumberPicker> wheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** A user's turn of a wheel to a value (where the wheel's scroll settles, telling its listener). */
    private static void turnTo(NumberPicker wheel, int value) {
        try {
            // setValueInternal is private to NumberPicker, hence reflection. The true argument
            // makes it notify the value-change listener, so the dialog reacts as it would to a
            // scroll. Any reflection failure becomes an AssertionError, so the test stops instead
            // of going on with an unturned wheel.
            java.lang.reflect.Method settle = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            settle.setAccessible(true);
            settle.invoke(wheel, value, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the birthday dialog titled "Birthday" on the given day, passing false through
     * unchanged. Each date the callback receives is formatted and appended to picked, and the
     * Kotlin lambda must return Unit.INSTANCE. The dialog returned is whichever one the shadow
     * recorded last, so nothing else may open a dialog in between.
     */
    private static Dialog open(Activity activity, Date day, List<String> picked) {
        new DatePickerUtil().showBirthPicker(activity, "Birthday", day, false, date -> {
            picked.add(DAY.format(date));
            return Unit.INSTANCE;
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void okHandsOnTheTurnedDayAndCancelNothing() throws Exception {
        Activity activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        List<String> picked = new ArrayList<>();
        // Calendar months are zero-based, so MARCH is 2 and this is 31 March 2021, a day February
        // lacks.
        Date day = new GregorianCalendar(2021, Calendar.MARCH, 31).getTime();

        Dialog dialog = OnMain.get(() -> open(activity, day, picked));
        assertEquals("Birthday", OnMain.get(() -> ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString()));
        List<NumberPicker> wheels = OnMain.get(() -> wheels(dialog.getWindow().getDecorView(), new ArrayList<>()));
        assertEquals(3, wheels.size());
        // The third wheel is the day wheel and starts on 31.
        assertEquals(31, (int) OnMain.get(wheels.get(2)::getValue));
        // February has no 31st: turning the month to 2 keeps the day inside it.
        OnMain.run(() -> turnTo(wheels.get(1), 2));
        // Submit must hand on 2021-02-28: 2021 is not a leap year, so the 31 is clamped to 28.
        OnMain.tap(OnMain.get(() -> dialog.findViewById(R.id.btnSubmit)));
        assertEquals("2021-02-28", picked.get(0));
        assertFalse(OnMain.get(dialog::isShowing));

        // The second dialog shares picked; after Cancel its size must still be 1, the entry from
        // OK above.
        Dialog again = OnMain.get(() -> open(activity, day, picked));
        OnMain.tap(OnMain.get(() -> again.findViewById(R.id.btnCancel)));
        assertFalse(OnMain.get(again::isShowing));
        assertEquals(1, picked.size());
    }

    @Test
    public void wheelsStopAtToday() throws Exception {
        Activity activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        // Starting on today puts the year wheel on the current year. In that year the month and
        // day wheels are capped at the current month and day.
        Dialog dialog = OnMain.get(() -> open(activity, new Date(), new ArrayList<>()));
        List<NumberPicker> wheels = OnMain.get(() -> wheels(dialog.getWindow().getDecorView(), new ArrayList<>()));
        Calendar today = Calendar.getInstance();
        assertEquals(2000, (int) OnMain.get(wheels.get(0)::getMinValue));
        assertEquals(today.get(Calendar.YEAR), (int) OnMain.get(wheels.get(0)::getMaxValue));
        // Calendar.MONTH is zero-based and the wheel one-based, hence the +1; in December both
        // sides are 12.
        assertEquals(today.get(Calendar.MONTH) + 1, (int) OnMain.get(wheels.get(1)::getMaxValue));
        assertEquals(today.get(Calendar.DAY_OF_MONTH), (int) OnMain.get(wheels.get(2)::getMaxValue));
    }

    /** The birth-time picker opens on the stored time and still offers every later hour of the day. */
    @Test
    public void birthTimeOffersLaterHours() throws Exception {
        Activity activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        Dialog dialog = OnMain.get(() -> {
            new DatePickerUtil().showBirthTimePicker(activity, "Birth time", "08:30", date -> Unit.INSTANCE);
            return ShadowDialog.getLatestDialog();
        });
        List<NumberPicker> wheels = OnMain.get(() -> wheels(dialog.getWindow().getDecorView(), new ArrayList<>()));
        // The stored "08:30" puts the hour wheel on 8, and its maximum of 23 shows the hours are
        // not capped at the present time.
        assertEquals(8, (int) OnMain.get(wheels.get(0)::getValue));
        assertEquals(23, (int) OnMain.get(wheels.get(0)::getMaxValue));
    }
}

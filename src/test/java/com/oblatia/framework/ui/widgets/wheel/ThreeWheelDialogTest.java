/*
 * Builds a ThreeWheelData with two years, two months and three labels, shows it in a
 * ThreeWheelDialog, and drives the dialog through its OK and Cancel buttons or by moving wheels
 * directly. data(), open() and tap() share the setup. Results come from listeners each test
 * installs or from the data object, whose selections follow the wheels as they move. The data's
 * value listener receives the current labels and may replace the center or right list, and the
 * dialog then reloads that wheel.
 */
package com.oblatia.framework.ui.widgets.wheel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.oblatia.framework.ui.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The three-wheel picker (date and time pickers across the app): it shows the data's wheels at
 * their selections, reports the chosen labels and indices on OK, and reloads the dependent wheels
 * when the value listener changes their lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreeWheelDialogTest {

    /**
     * Left starts at 1 ("2025") and right at 2 ("c"), while center keeps its default. The OK test
     * expects labels 2025/1/c and indices 1/0/2, so that default is index 0.
     */
    private static ThreeWheelData data() {
        ThreeWheelData data = new ThreeWheelData();
        data.setTitle("Date");
        data.setLeftData(new String[]{"2024", "2025"});
        data.setCenterData(new String[]{"1", "2"});
        data.setRightData(new String[]{"a", "b", "c"});
        data.setLeftSelected(1);
        data.setRightSelected(2);
        return data;
    }

    /**
     * Each call builds its own activity, so every test gets a fresh window, and show() is what
     * makes the wheels findable by id.
     */
    private static ThreeWheelDialog open(ThreeWheelData data) {
        return OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ThreeWheelDialog dialog = new ThreeWheelDialog(activity, data);
            dialog.show();
            return dialog;
        });
    }

    /**
     * The view is looked up inside OnMain.get and then tapped through OnMain.tap outside that
     * block.
     */
    private static void tap(ThreeWheelDialog dialog, int id) throws InterruptedException {
        OnMain.tap(OnMain.get(() -> dialog.findViewById(id)));
    }

    @Test
    public void okReportsTheChosenLabelsAndIndices() throws Exception {
        ThreeWheelDialog dialog = open(data());
        List<String> labels = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();
        OnMain.run(() -> {
            // Checks that the left wheel opened on the data's left selection before any button is
            // pressed.
            assertEquals(1, ((WheelView) dialog.findViewById(R.id.pop_wv_left)).getCurrentItem());
            dialog.setOkSelectionListener(values -> labels.addAll(Arrays.asList(values)));
            dialog.setOkListener(index -> indices.addAll(Arrays.asList(index)));
        });
        tap(dialog, R.id.dialog_btnOk);
        assertEquals(Arrays.asList("2025", "1", "c"), labels);
        assertEquals(Arrays.asList(1, 0, 2), indices);
        // OK both marks the dialog confirmed and dismisses it.
        assertTrue(dialog.isConfirmed());
        assertFalse(OnMain.get(dialog::isShowing));
    }

    @Test
    public void cancelReportsNoSelection() throws Exception {
        ThreeWheelDialog dialog = open(data());
        List<String[]> cancels = new ArrayList<>();
        OnMain.run(() -> {
            dialog.setCancelSelectionListener(cancels::add);
        });
        tap(dialog, R.id.dialog_btnCancel);
        assertEquals(1, cancels.size());
        // Cancel gives its listener an empty array, not the labels currently shown.
        assertEquals(0, cancels.get(0).length);
        assertFalse(dialog.isConfirmed());
    }

    @Test
    public void aLeftChangeReloadsTheWheelsTheValueListenerRebuilt() {
        ThreeWheelData data = data();
        List<String> seen = new ArrayList<>();
        // Only one entry ends up in seen after the left wheel moves, so opening the dialog does
        // not call this listener.
        data.setValueListener((left, center, right) -> {
            seen.add(left + "/" + center + "/" + right);
            // 2024 has one month fewer in this picker
            data.setCenterData("2024".equals(left) ? new String[]{"1"} : new String[]{"1", "2"});
        });
        ThreeWheelDialog dialog = open(data);
        String[] center = OnMain.get(() -> {
            ((WheelView) dialog.findViewById(R.id.pop_wv_left)).setCurrentItem(0);
            return ((WheelView) dialog.findViewById(R.id.pop_wv_center)).getItems();
        });
        assertEquals(Arrays.asList("2024/1/c"), seen);
        assertArrayEquals(new String[]{"1"}, center);
        assertEquals(0, data.getLeftSelected());
    }

    @Test
    public void theChosenDayIsKeptWhenTheChosenMonthHasMoreDays() {
        ThreeWheelData data = new ThreeWheelData();
        data.setLeftData(new String[]{"2025"});
        data.setCenterData(new String[]{"1", "2"});
        data.setCenterSelected(1);
        data.setRightData(new String[]{"1", "2"});
        data.setValueListener((left, center, right) ->
                // month 1 has three days in this picker, month 2 two
                data.setRightData("1".equals(center) ? new String[]{"1", "2", "3"} : new String[]{"1", "2"}));
        ThreeWheelDialog dialog = open(data);
        int right = OnMain.get(() -> {
            // Month index 0 is "1", for which the listener gives three days, so day index 2 ("3")
            // fits. Both the right wheel and the data's right index stay at 2 rather than being
            // cut to the two-day list the data opened with.
            dialog.setSelectedIndices(0, 0, 2);
            return ((WheelView) dialog.findViewById(R.id.pop_wv_right)).getCurrentItem();
        });
        assertEquals(2, right);
        assertEquals(2, data.getRightIndex());
    }
}

/*
 * Opens a HeightDialog on a fresh activity with a starting height of 165.5 and hooks a listener to
 * each button, then taps Cancel and then OK, and checks that the calls arrive in that order.
 */
package com.oblatia.framework.ui.widgets.dialog.date;

import static org.junit.Assert.assertEquals;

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
 * The height picker: its OK button runs the positive listener and its Cancel button the negative
 * one.
 */
@RunWith(RobolectricTestRunner.class)
public class HeightDialogTest {

    @Test
    public void cancelRunsTheNegativeListenerAndOkThePositiveOne() throws Exception {
        List<String> calls = new ArrayList<>();
        HeightDialog dialog = OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The listeners are set before show(), while the dialog is still being built on the
            // main thread, so both buttons are wired by the time it appears.
            HeightDialog picker = new HeightDialog(activity, 165.5f);
            picker.setPositiveListener((shown, which) -> calls.add("ok"));
            picker.setNegativeListener((shown, which) -> calls.add("cancel"));
            picker.show();
            return picker;
        });
        // Cancel is tapped first, so the expected list starts with "cancel". A button that ran the
        // other listener, or a first tap that stopped the second from landing, would change the
        // list.
        OnMain.tap(OnMain.get(() -> dialog.findViewById(R.id.dialog_btnCancel)));
        OnMain.tap(OnMain.get(() -> dialog.findViewById(R.id.dialog_btnOk)));
        assertEquals(Arrays.asList("cancel", "ok"), calls);
    }
}

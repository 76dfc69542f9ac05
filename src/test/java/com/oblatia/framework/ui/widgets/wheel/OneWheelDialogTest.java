/*
 * Shows a OneWheelDialog built from a title and three items, then sets custom OK and Cancel words
 * with no-op index callbacks and reads both button texts back from the live views.
 */
package com.oblatia.framework.ui.widgets.wheel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The one-wheel picker: a word given for its OK or Cancel button shows on that button.
 */
@RunWith(RobolectricTestRunner.class)
public class OneWheelDialogTest {

    @Test
    public void eachButtonShowsTheWordGivenForIt() {
        String[] words = OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OneWheelData data = new OneWheelData();
            data.setTitle("Timer");
            data.setItems(new String[]{"10", "20", "30"});
            OneWheelDialog dialog = new OneWheelDialog(activity, data);
            dialog.show();
            // The words are set after show(), so the setters have to update buttons that already
            // exist. The callbacks do nothing because only the labels are checked.
            dialog.setOkButton("Start", index -> { });
            dialog.setCancelButton("Close", index -> { });
            return new String[]{((TextView) dialog.findViewById(R.id.dialog_btnOk)).getText().toString(),
                    ((TextView) dialog.findViewById(R.id.dialog_btnCancel)).getText().toString()};
        });
        assertEquals("Start", words[0]);
        assertEquals("Close", words[1]);
    }
}

/*
 * The dialog is built in height mode on a bare Robolectric Activity, with defaults set and a
 * listener that records stage confirmations and dismissals. OK is pressed three times. The first
 * press, before any typing, is refused with a toast. The second, after 52 is typed, moves the same
 * dialog to weight mode with the weight default filled in. The third closes it. The callbacks are
 * recorded in the order they arrive, and the test waits for the list to reach two entries before
 * checking it.
 */
package com.velmefen.seeyou.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.oblatia.period.base.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The mother edit dialog on a screen of the started app (nothing in the app shows it): a height out
 * of range is told and kept open; a good one moves on to the weight with its default, whose OK closes
 * the dialog as confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class MotherEditDialogTest {

    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void aHeightInRangeMovesOnToTheWeight() throws Exception {
        app.start();
        Activity host = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        List<String> heard = new ArrayList<>();
        MotherEditDialog dialog = OnMain.get(() -> {
            MotherEditDialog d = new MotherEditDialog(host, "30", MotherEditDialog.MODE_HEIGHT);
            // The third default, 3.5, is what the weight stage shows once the height is accepted,
            // as the assertion after the second OK checks.
            d.setDefaults(true, "30", "3.5", "34");
            d.setOnInputListener(new MotherEditDialog.OnInputListener() {
                @Override public void onValueChanged(int mode, String value) { }
                @Override public void onStageConfirmed(int mode) { heard.add("confirmed " + mode); }
                @Override public void onInputDismissed(int mode, int state) { heard.add("closed " + mode + " " + state); }
                @Override public void onKeyboardShown(int height) { }
            });
            d.show();
            return d;
        });
        EditText input = OnMain.get(() -> (EditText) dialog.findViewById(R.id.id_et));

        OnMain.tap(dialog.findViewById(R.id.dialog_btnOk));
        // The toast text is read from its custom view when it has one, otherwise from the plain
        // toast text.
        assertEquals("请输入宝宝正确的身高信息~", OnMain.get(() -> ShadowToast.getLatestToast().getView() == null
                ? ShadowToast.getTextOfLatestToast() : ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString().trim()));
        // A refused height keeps the dialog open, in the same mode.
        assertTrue(OnMain.get(dialog::isShowing));

        OnMain.run(() -> input.setText("52"));
        OnMain.tap(dialog.findViewById(R.id.dialog_btnOk));
        // With 52 accepted, the dialog switches mode instead of closing, and the same input field
        // now holds the weight.
        assertEquals(MotherEditDialog.MODE_WEIGHT, (int) OnMain.get(dialog::getMode));
        assertEquals("3.5", OnMain.get(() -> input.getText().toString()));

        OnMain.tap(dialog.findViewById(R.id.dialog_btnOk));
        assertFalse(OnMain.get(dialog::isShowing));
        // The callbacks may arrive after the tap, so the test waits for both entries. Then it
        // expects one stage confirmation carrying mode 0, followed by one dismissal carrying mode
        // 1 and state 2.
        OnMain.await(() -> heard.size() == 2);
        assertEquals("confirmed 0, closed 1 2", String.join(", ", heard));
    }
}

package com.oblatia.framework.ui.widgets.dialog.listdialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.seeyoubaby.common.widget.ListDialogHelper;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The titled list of choices the app's screens open through ListDialogHelper (delete a record,
 * pick an action): the title sits above the rows, and a tap reports the row's position in the
 * given list, not counting the title.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemListDialogTest {

    @Test
    public void titleSitsAboveTheRowsAndATapReportsThePositionInTheList() throws Exception {
        List<Integer> chosen = new ArrayList<>();
        Dialog dialog = OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ListDialogHelper.showItemListDialog(activity, "Record", Arrays.asList("Delete", "Share"), chosen::add);
            return ShadowDialog.getLatestDialog();
        });
        LinearLayout rows = OnMain.get(() ->
                (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("Record", OnMain.get(() -> ((TextView) rows.getChildAt(0)).getText().toString()));
        assertEquals("Share", OnMain.get(() -> ((TextView) rows.getChildAt(2)).getText().toString()));

        OnMain.tap(OnMain.get(() -> rows.getChildAt(2)));
        assertEquals(Arrays.asList(1), chosen);
    }
}

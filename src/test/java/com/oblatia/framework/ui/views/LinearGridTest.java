/*
 * Builds a LinearGrid with 2 columns and an adapter of 3 TextView cells, and wires an item click
 * listener that records positions. It then checks how the cells are split into child rows and that
 * tapping a cell reports its adapter position. The grid is created inside OnMain.get, and every
 * later read or tap goes through OnMain again so that view access stays on the main thread.
 */
package com.oblatia.framework.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid a message or news row shows its sub-items in: the adapter's cells in rows of the
 * column count, and a tap on a cell reports that cell's position.
 */
@RunWith(RobolectricTestRunner.class)
public class LinearGridTest {

    @Test
    public void cellsFillRowsAndATapReportsTheCellsPosition() throws Exception {
        List<Integer> tapped = new ArrayList<>();
        LinearGrid grid = OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LinearGrid view = new LinearGrid(activity);
            activity.setContentView(view);
            view.setColumnCount(2);
            view.setAdapter(new LinearGrid.GridAdapter() {
                @Override
                public int getCount() {
                    // 3 cells in 2 columns: row 0 holds positions 0 and 1, and row 1 holds
                    // position 2, giving the 2 rows asserted below.
                    return 3;
                }

                @Override
                public View getView(int position, View convertView) {
                    // convertView is read only for its context, so this adapter needs the grid to
                    // pass a non-null view.
                    TextView cell = new TextView(convertView.getContext());
                    cell.setText("item " + position);
                    return cell;
                }
            });
            view.setOnItemClickListener((cell, position) -> tapped.add(position));
            return view;
        });
        assertEquals(2, (int) OnMain.get(grid::getChildCount));
        // The first child of row 1 is the third cell, position 2.
        View third = OnMain.get(() -> ((LinearLayout) grid.getChildAt(1)).getChildAt(0));
        assertEquals("item 2", OnMain.get(() -> ((TextView) third).getText().toString()));

        // The tap runs on the main thread; the recorded list is then read on the test thread.
        OnMain.tap(third);
        assertEquals(1, tapped.size());
        // The reported value is the adapter index 2, not the cell's index 0 inside its row.
        assertEquals(2, (int) tapped.get(0));
    }
}

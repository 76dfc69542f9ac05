/*
 * Builds a RecyclerView with a two-span GridLayoutManager and the results adapter on the main
 * thread, gives it three goods rows and one hot-word row, and reads back the span size the grid's
 * lookup returns for each data position.
 */
package com.oblatia.ecomain.adpter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The search results in two columns (the results page's grid list with NewSearchResultAdapter):
 * the goods take one column each, and the hot words among them the whole row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class NewSearchResultAdapterTest {

    @After
    public void endTheProcess() throws Exception {
        OnMain.endProcess();
    }

    private static SearchResultItemModel row(String itemId, int type) {
        SearchResultItemModel row = new SearchResultItemModel();
        row.item_id = itemId;
        row.itemViewType = type;
        return row;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void inTwoColumnsTheHotWordsAmongTheGoodsTakeTheWholeRow() throws Exception {
        String spans = OnMain.get(() -> {
            Context context = RuntimeEnvironment.getApplication();
            RecyclerView list = new RecyclerView(context);
            GridLayoutManager grid = new GridLayoutManager(context, 2);
            list.setLayoutManager(grid);
            NewSearchResultAdapter adapter = new NewSearchResultAdapter(context);
            // The hot-word row sits at index 2, between goods rows, so a full-width row is checked
            // between one-column rows.
            adapter.setNewData(Arrays.asList(row("1", 1002), row("2", 1002),
                    row("", NewSearchResultAdapter.ITEM_TYPE_RECOMMEND_WORD), row("3", 1002)));
            list.setAdapter(adapter);
            int[] sizes = new int[4];
            for (int i = 0; i < sizes.length; i++) {
                // Adding the header count maps data index i to its adapter position; with no
                // header the offset is 0, and positions 0 to 3 are read directly.
                sizes[i] = grid.getSpanSizeLookup().getSpanSize(i + adapter.getHeaderLayoutCount());
            }
            // The four sizes are compared as one string, such as "[1, 1, 2, 1]", so a failure
            // shows all of them at once.
            return Arrays.toString(sizes);
        });
        assertEquals("goods one column each, the hot words the whole row", "[1, 1, 2, 1]", spans);
    }
}

/*
 * Lays a list out as rows of columnCount cells in a TableLayout. fillTable clears the table, then
 * for each row asks the subclass for an item view per data element. Cells past the end of the data
 * are filled with a placeholder, or a blank image when the subclass returns none. Every cell gets
 * the given column width and row height, and all columns are set to stretch.
 */
package com.quavolix.news.ui.news_home.novel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.List;

public abstract class TableGridAdapter<B> {

    /**
     * Same values as the Android layout params constants WRAP_CONTENT (-2) and MATCH_PARENT (-1).
     */
    public final static int WRAP_CONTENT = -2;
    public final static int MATCH_PARENT = -1;

    Context context;
    TableLayout tableLayout;
    /**
     * The default of 2 is replaced by the constructor argument.
     */
    int columnCount = 2;

    public TableGridAdapter(Context context, TableLayout tableLayout, int column) {
        this.context = context;
        this.tableLayout = tableLayout;
        columnCount = column;
    }

    /**
     * Requires a positive columnCount. Example: 7 items in 3 columns give 7 / 3 = 2 rows plus 1
     * for the remainder, so 3 rows, the last holding one item and two filler cells. An empty list
     * adds no rows and leaves the table empty.
     */
    public void fillTable(List<B> data, int columnWidth, int rowHeight) {
        tableLayout.setStretchAllColumns(true);
        tableLayout.removeAllViews();
        int dataSize = data.size();
        int rowCount = dataSize / columnCount;
        if (dataSize % columnCount > 0) {
            rowCount++;
        }
        if (dataSize > 0 && rowCount == 0)
            rowCount = 1;
        for (int i = 0; i < rowCount; i++) //row
        {
            TableRow row = new TableRow(context);
            for (int j = 0; j < columnCount; j++) //column
            {
                // Row-major index, for example row 2, column 0 with 3 columns gives 6.
                int position = i * columnCount + j;
                View itemView;
                if (position >= 0 && position < dataSize) {
                    B item = data.get(position);
                    itemView = createItemView(item, position, columnWidth, rowHeight);
                } else {
                    itemView = createPlaceholderView(columnWidth, rowHeight);
                    if (itemView == null) {
                        itemView = createBlankView(columnWidth, rowHeight);
                    }
                }
                // These params replace any the cell view set itself, so every cell is columnWidth
                // by rowHeight before column stretching.
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(columnWidth, rowHeight);
                row.addView(itemView, layoutParams);
            } // for j
            TableLayout.LayoutParams layoutParams1 = new TableLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            tableLayout.addView(row, layoutParams1);
        } // for i
    }

    public abstract View createItemView(B data, int position, int width, int height);

    public abstract View createPlaceholderView(int width, int height);

    public View createBlankView(int width, int height) {
        ImageView image = new ImageView(context);
        // The square params set here are replaced by the ones fillTable passes to addView.
        image.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        return image;
    }

    public Context getContext() {
        return context;
    }
}

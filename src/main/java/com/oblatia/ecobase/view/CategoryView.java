/*
 * Shows sale categories as a grid of centred text cells. updateCategory replaces the adapter's
 * list, sets the column count from its size and then notifies the adapter, which builds one
 * TextView per category. onMeasure lets the grid take the full height of all its rows. Taps reach
 * OnCategoryItemClickListener with the cell's position.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.oblatia.ecobase.model.SaleCategoryDO;

import java.util.ArrayList;
import java.util.List;

/**
 * The category row of a shop home or channel head: its categories by name, up to five a row, as tall
 * as they need inside the scrolling head. A tap is handed on with the category's position.
 */
public class CategoryView extends GridView {

    /** Told of a tapped category, by its position. */
    public interface OnCategoryItemClickListener {
        void categoryItemClick(int position);
    }

    /**
     * One adapter serves the view's whole life; updateCategory changes its list in place rather
     * than setting a new adapter.
     */
    private final CategoryAdapter adapter = new CategoryAdapter();

    public CategoryView(Context context) {
        this(context, null);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(5);
        setAdapter(adapter);
    }

    public void updateCategory(List<SaleCategoryDO> categories) {
        adapter.items.clear();
        if (categories != null) {
            adapter.items.addAll(categories);
        }
        // The column count follows the category count, clamped to 1..5. For example, 3 categories
        // give 3 columns across the width and 8 give 5 columns over two rows. An empty list still
        // keeps 1 column.
        setNumColumns(Math.max(1, Math.min(5, adapter.items.size())));
        adapter.notifyDataSetChanged();
    }

    public BaseAdapter getCategoryAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(final OnCategoryItemClickListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list last passed to updateCategory.
                listener.categoryItemClick(position);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, so with AT_MOST the
        // grid measures every row and takes their full height instead of scrolling inside the
        // head.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    private static class CategoryAdapter extends BaseAdapter {
        final List<SaleCategoryDO> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the category's own id field, which AdapterView hands to its listeners.
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView is reused and only its text changes per position; the 24 padding
            // is in raw pixels, not dp.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 24, 0, 24);
            view.setTextColor(0xFF333333);
            view.setText(items.get(position).categroy_name);
            return view;
        }
    }
}

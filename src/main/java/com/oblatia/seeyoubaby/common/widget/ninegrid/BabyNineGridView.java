/*
 * Lays out the adapter's shown pictures as square cells. setAdapter rebuilds one cell per picture,
 * each with a click listener that carries its index, and flags a picture load. onMeasure works out
 * the cell size and the total height. onLayout places the cells row by row and asks the adapter to
 * load each one at that size. A tap goes back to the adapter through onCellClick.
 */
package com.oblatia.seeyoubaby.common.widget.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;

/**
 * A record's pictures as a grid of square cells: one picture takes two thirds of the width, four
 * stand two by two, others three to a row. Its adapter gives the pictures and takes the taps.
 */
public class BabyNineGridView extends ViewGroup {

    private final int spacing;
    private final ArrayList<ImageView> cells = new ArrayList<>();
    private BabyNineGridViewClickAdapter adapter;
    private int columns = 3;
    private int cellSize;
    /** The cells' pictures are loaded at the next layout, once their size is known. */
    private boolean pictureLoadPending;

    public BabyNineGridView(Context context) {
        this(context, null);
    }

    public BabyNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DensityUtil.dpToPx(context, 3.0F);
    }

    public void setAdapter(BabyNineGridViewClickAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        cells.clear();
        int count = adapter.getShownCount();
        // Four pictures give two columns, any other count three.
        columns = count == 4 ? 2 : 3;
        for (int i = 0; i < count; i++) {
            NineGridViewWrapper cell = new NineGridViewWrapper(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setOnClickListener(new BabyNineGridView$1(this, i));
            cells.add(cell);
            addView(cell);
        }
        pictureLoadPending = true;
        requestLayout();
    }

    void onCellClick(int position) {
        if (adapter != null) {
            // The adapter gets a copy of the cell list.
            adapter.onImageItemClick(position, new ArrayList<>(cells));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = cells.size();
        // Rows round up: five cells in three columns give (5 + 2) / 3 = 2.
        int rows = (count + columns - 1) / columns;
        // Cells are a third of the width less two spacings even with two columns, so width 300 and
        // spacing 6 give (300 - 12) / 3 = 96. A single picture gets 300 * 2 / 3 = 200.
        cellSize = count == 1 ? width * 2 / 3 : (width - spacing * 2) / 3;
        int spec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (ImageView cell : cells) {
            cell.measure(spec, spec);
        }
        int height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < cells.size(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cellSize + spacing);
            int top = getPaddingTop() + (i / columns) * (cellSize + spacing);
            ImageView cell = cells.get(i);
            cell.layout(left, top, left + cellSize, top + cellSize);
            // Pictures load only when the bounds changed or after a new adapter, so the adapter
            // gets the final cell size.
            if (adapter != null && (changed || pictureLoadPending)) {
                adapter.onDisplayImage((NineGridViewWrapper) cell, i, cellSize);
            }
        }
        pictureLoadPending = false;
    }
}

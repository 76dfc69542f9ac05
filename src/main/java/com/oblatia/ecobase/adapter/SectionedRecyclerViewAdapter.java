/*
 * Maps each list position to a section through three parallel arrays. The arrays are built lazily
 * by the first getItemCount or getItemViewType call, and dropped when the adapter reports
 * onChanged, so the next call rebuilds them from the subclass's counts. onCreateViewHolder and
 * onBindViewHolder then dispatch on the stored kind to the subclass's header, footer or item
 * methods, passing the section and the index within it. If the counts change without a
 * notifyDataSetChanged, the arrays keep the old layout.
 */
package com.oblatia.ecobase.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A list in sections: each section is a header, its items and, where it has one, a footer. The
 * subclass gives the counts and makes and binds the three kinds of rows; positions are mapped to
 * (section, index in the section) here.
 */
public abstract class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The kinds are negative numbers. Every item row reports TYPE_ITEM, so onCreateItemViewHolder
     * always receives -3 as its viewType.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    /** For each position: its section, its index in the section, and its kind. */
    private int[] sections;
    /**
     * Only item positions set their index; header and footer positions keep the array's default of
     * 0.
     */
    private int[] indexes;
    private int[] types;

    public SectionedRecyclerViewAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Nulling sections alone marks all three arrays stale, because both readers test
                // only this field. Only this full-change callback clears them.
                sections = null;
            }
        });
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract RecyclerView.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, int section);

    protected abstract void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position);

    private void index() {
        int count = 0;
        int sectionCount = getSectionCount();
        for (int s = 0; s < sectionCount; s++) {
            // The first pass counts rows so the arrays are sized exactly. For example, a section
            // of 2 items with a footer and a section of 0 items without one give (1+2+1)+(1+0+0)=5
            // positions, with kinds header, item, item, footer, header. With no sections the
            // arrays are empty and the count is 0.
            count += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        sections = new int[count];
        indexes = new int[count];
        types = new int[count];
        int p = 0;
        for (int s = 0; s < sectionCount; s++) {
            sections[p] = s;
            types[p++] = TYPE_SECTION_HEADER;
            // The item count is asked for again here, so it must match the first pass. Otherwise p
            // runs past the array or leaves slots unfilled.
            int items = getItemCountForSection(s);
            for (int i = 0; i < items; i++) {
                sections[p] = s;
                indexes[p] = i;
                types[p++] = TYPE_ITEM;
            }
            if (hasFooterInSection(s)) {
                sections[p] = s;
                types[p++] = TYPE_SECTION_FOOTER;
            }
        }
    }

    @Override
    public int getItemCount() {
        if (sections == null) {
            index();
        }
        return sections.length;
    }

    @Override
    public int getItemViewType(int position) {
        if (sections == null) {
            index();
        }
        // A position outside 0 to count-1 throws ArrayIndexOutOfBoundsException.
        return types[position];
    }

    public boolean isSectionHeaderPosition(int position) {
        return getItemViewType(position) == TYPE_SECTION_HEADER;
    }

    public boolean isSectionFooterPosition(int position) {
        return getItemViewType(position) == TYPE_SECTION_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        }
        if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This call comes first so that the arrays exist before sections and indexes are read
        // directly below.
        int type = getItemViewType(position);
        if (type == TYPE_SECTION_HEADER) {
            onBindSectionHeaderViewHolder(holder, sections[position]);
        } else if (type == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder(holder, sections[position]);
        } else {
            onBindItemViewHolder(holder, sections[position], indexes[position]);
        }
    }
}

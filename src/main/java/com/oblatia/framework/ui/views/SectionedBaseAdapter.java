package com.oblatia.framework.ui.views;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Flattens sections into one list where each section is a header row followed by its items. With
 * sections of 2 and 3 items, the count is 7. Position 0 is section 0's header, 1–2 are its items,
 * 3 is section 1's header, and 4–6 are its items.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {
    /**
     * Static and shared by every adapter. Both are 0 unless a subclass overrides the getters.
     */
    private static int sectionHeaderViewType = 0;
    private static int sectionItemViewType = 0;
    /**
     * The caches are keyed by flat position or by section. They stay valid only until
     * notifyDataSetChanged or notifyDataSetInvalidated clears them.
     */
    private SparseArray<Integer> sectionCache = new SparseArray<Integer>();
    private SparseArray<Integer> positionCache = new SparseArray<Integer>();
    private SparseArray<Integer> itemCountCache = new SparseArray<Integer>();
    /**
     * -1 means not yet computed.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    @SuppressLint("UseSparseArrays")
    public SectionedBaseAdapter() {
    }

    @Override
    public void notifyDataSetChanged() {
        // The caches are cleared before super so that observers re-querying counts see the new
        // data.
        sectionCache.clear();
        positionCache.clear();
        itemCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionCache.clear();
        positionCache.clear();
        itemCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        if (cachedCount >= 0) {
            return cachedCount;
        }
        int result = 0;
        for (int i = 0, count = getCachedSectionCount(); i < count; i++) {
            // The +1 is the section's header row.
            result += getSectionItemCount(i) + 1;
        }
        cachedCount = result;
        return result;
    }

    @Override
    public final Object getItem(int position) {
        return getSectionItem(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        return getSectionItemId(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        return (isSectionHeader(position)) ?
                getSectionHeaderView(getSectionForPosition(position), convertView, parent) :
                getSectionItemView(getSectionForPosition(position), getPositionInSection(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(final int position) {
        // Header types are offset by the item type count. With the defaults, headers get 1 + 0 =
        // 1 and items get 0, out of 2 view types.
        return (isSectionHeader(position)) ?
                getSectionItemViewTypeCount() + getSectionHeaderViewType(getSectionForPosition(position)) :
                getSectionItemViewType(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final int getViewTypeCount() {
        return getSectionHeaderViewTypeCount() + getSectionItemViewTypeCount();
    }

    /**
     * Get section position from overall position.
     *
     * @param position the position of the item in the list view
     * @return the position of the section
     */
    @Override
    public final int getSectionForPosition(int position) {
        if (sectionCache.get(position) != null) {
            return sectionCache.get(position);
        }

        int c = 0;
        for (int i = 0, count = getCachedSectionCount(); i < count; i++) {
            // A position past the last row falls through to section 0 and is not cached.
            if (position >= c && position < c + getSectionItemCount(i) + 1) {
                sectionCache.put(position, i);
                return i;
            }
            c += getSectionItemCount(i) + 1;
        }
        return 0;
    }

    /**
     * Get the overall position of a section's header row.
     *
     * @param section the position of the section
     * @return the position of its header in the list view
     */
    @Override
    public final int getPositionForSection(int section) {
        int position = 0;
        for (int i = 0, count = Math.min(section, getCachedSectionCount()); i < count; i++) {
            position += getSectionItemCount(i) + 1;
        }
        return position;
    }

    /**
     * Return the type of an item of a section.
     * <p/>
     * Ranges from 0 to result of {@link #getSectionItemViewTypeCount()}
     *
     * @param section  the section of the item
     * @param position the position of the item within a section
     * @return the type of view to inflate
     */
    public int getSectionItemViewType(int section, int position) {
        return sectionItemViewType;
    }

    /**
     * Return the position of the item within a section.
     *
     * @param position the position of the item in the list
     * @return the position within the corresponding section
     */
    public int getPositionInSection(int position) {
        if (positionCache.get(position) != null) {
            return positionCache.get(position);
        }

        int c = 0;
        for (int i = 0, count = getCachedSectionCount(); i < count; i++) {
            if (position >= c && position < c + getSectionItemCount(i) + 1) {
                // A header gets -1. In the 2+3 example, position 3 gives -1 and position 5 gives
                // 1.
                int positionInSection = position - c - 1;
                positionCache.put(position, positionInSection);
                return positionInSection;
            }
            c += getSectionItemCount(i) + 1;
        }
        return 0;
    }

    /**
     * Return if the given position is the position of a section header.
     *
     * @param position the item in the list
     * @return <code>true</code> if the position is a section header, <code>false</code> otherwise
     */
    @Override
    public final boolean isSectionHeader(int position) {
        // Not cached. It walks the sections on every call, stopping once the position has been
        // passed.
        for (int c = 0, i = 0, count = getCachedSectionCount(); i < count; i++) {
            if (position == c) {
                return true;
            } else if (position < c) {
                return false;
            }
            c += getSectionItemCount(i) + 1;
        }
        return false;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        return sectionHeaderViewType;
    }

    private int getSectionItemCount(int section) {
        if (itemCountCache.get(section) != null) {
            return itemCountCache.get(section);
        }
        // Each section count is fetched once until the next notify call.
        int count = getCountInSection(section);
        itemCountCache.put(section, count);
        return count;
    }

    private int getCachedSectionCount() {
        if (cachedSectionCount >= 0) {
            return cachedSectionCount;
        }
        cachedSectionCount = getSectionCount();
        return cachedSectionCount;
    }

    /**
     * Get the number of view types that this adapter will ever return for its section headers.
     * <p/>
     * Header types from {@link #getSectionHeaderViewType(int) } range from 0 to this count minus one.
     *
     * @see android.widget.Adapter#getItemViewType(int)
     */
    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    /**
     * Get the number of view types that this adapter will ever return for its items.
     *
     * @see android.widget.Adapter#getViewTypeCount()
     */
    public int getSectionItemViewTypeCount() {
        return 1;
    }

    /**
     * Get a View that displays the data for the specified section and position in section.
     *
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public abstract View getSectionItemView(int section, int position, View convertView, ViewGroup parent);

    /**
     * Get the number of sections in the list.
     *
     * @return the number of sections
     */
    public abstract int getSectionCount();

    /**
     * Get the number of items in the section.
     *
     * @param section the index of the section in the list, starting from 0
     * @return the number of items in the section
     */
    public abstract int getCountInSection(int section);

    /**
     * Get the data item associated with the specified section and position of the item in this section.
     *
     * @see android.widget.Adapter#getItem(int)
     */
    public abstract Object getSectionItem(int section, int position);

    /**
     * Get the row id associated with the specified section and position of item in the section.
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    public abstract long getSectionItemId(int section, int position);

    /**
     * Get a View that displays the section header data for the specified section.
     *
     * @param section the section
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
}

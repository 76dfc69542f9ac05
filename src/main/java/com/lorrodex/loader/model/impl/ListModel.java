/*
 * Paged list model: refreshData loads one page through the subclass's loadItems, appends it to the
 * shared items list and records whether a full page suggests more data. Callers move between pages
 * with nextPage and reset, and can read getStartPosition and getLastLoadedCount to update only the
 * newly added range.
 */
package com.lorrodex.loader.model.impl;

import com.lorrodex.loader.model.IListModel;

import java.util.List;

public abstract class ListModel<INFO, ITEM> extends Model<INFO> implements IListModel<INFO, ITEM> {
    protected static int PAGE_SIZE = 10;
    /**
     * Never assigned, so the first page number is 0.
     */
    protected static int FIRST_PAGE;

    protected int currentPage;
    private int lastLoadedCount;
    private int startPosition;
    protected List<ITEM> items;
    private boolean hasNext;

    public ListModel(List<ITEM> items) {
        this.items = items;
    }

    @Override
    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    /**
     * More pages are assumed only when a page came back exactly full: with PAGE_SIZE 10, 10 items
     * mean more and 7 mean none.
     */
    protected boolean ensureHasNext(INFO info, List<ITEM> items) {
        return items != null && items.size() == PAGE_SIZE;
    }

    @Override
    public void clear() {
        // items must be non-null here, since refreshData with isRefresh clears it before loading.
        items.clear();
    }


    @Override
    public void nextPage() {
        currentPage++;
    }

    @Override
    public void reset() {
        currentPage = FIRST_PAGE;
    }


    @Override
    public boolean hasMore() {
        return hasNext;
    }

    @Override
    public void refreshData(boolean isRefresh, INFO info) {
        if (isRefresh) {
            clear();
        }
        List<ITEM> loadItems = loadItems(info);
        // hasNext is set before the null check, so a null load ends paging while leaving the
        // earlier counters unchanged.
        hasNext = ensureHasNext(info, loadItems);
        if (loadItems == null) {
            return;
        }
        lastLoadedCount = loadItems.size();
        // Captured before addAll, so it is the index of the first new item: 10 existing plus 7
        // loaded gives start 10 and count 7.
        startPosition = items.size();
        items.addAll(loadItems);
    }

    @Override
    public int getStartPosition() {
        return startPosition;
    }

    @Override
    public int getLastLoadedCount() {
        return lastLoadedCount;
    }
}

/*
 * Holds the preview's item list and builds a page fragment per position: the video page for a
 * video item, the picture page otherwise. When a page becomes current, the pager calls
 * setPrimaryItem. This adapter passes that position on to its listener, and the screen uses it to
 * learn which item is shown. The list changes only through addAll and setItems, and both notify
 * the pager.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.PreviewImageItemFragment;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.PreviewVideoItemFragment;

import java.util.ArrayList;
import java.util.List;

/** The preview's pages: a picture page or a video page for each item. */
public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Item> items = new ArrayList<>();
    private final OnPrimaryItemSetListener listener;

    public PreviewPagerAdapter(FragmentManager manager, OnPrimaryItemSetListener listener) {
        super(manager);
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so get stays in range.
        Item item = items.get(position);
        return item.isVideo() ? PreviewVideoItemFragment.newInstance(item) : PreviewImageItemFragment.newInstance(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void setPrimaryItem(android.view.ViewGroup container, int position, Object object) {
        // The pager may call this again for a position already current, so the listener can
        // receive the same position more than once.
        super.setPrimaryItem(container, position, object);
        if (listener != null) {
            listener.onPrimaryItemSet(position);
        }
    }

    public Item getMediaItem(int position) {
        // Out-of-range positions such as -1 or the list's size give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getPositionOf(Item item) {
        // Matches through Item.equals; -1 when the item is not in the list.
        return items.indexOf(item);
    }

    public void addAll(List<Item> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<Item> items) {
        // Clears without notifying; addAll then sends a single change notice for the whole new
        // list.
        this.items.clear();
        addAll(items);
    }

    public interface OnPrimaryItemSetListener {
        void onPrimaryItemSet(int position);
    }
}

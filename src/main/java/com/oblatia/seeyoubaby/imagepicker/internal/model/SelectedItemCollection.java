/*
 * Keeps the picked items in a LinkedHashSet, so repeats are ignored and pick order drives
 * numbering, the first item and every list handed out. collectionType follows the set: add widens
 * it, remove narrows it and overwrite takes the caller's value. isAcceptable and
 * maxSelectableReached read the limits from SelectionSpec at each call, and the limits depend on
 * the current type. onCreate must run before the other calls because it creates the set.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.IncapableCause;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The items picked so far, in the order they were picked, and what kind they are (pictures,
 * videos or both), kept in the screen's saved state and handed to the previews as a bundle.
 */
public class SelectedItemCollection {

    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";
    /** Empty selection. */
    public static final int COLLECTION_UNDEFINED = 0x00;
    /**
     * Bit flags, so an image and a video together give COLLECTION_MIXED, 3.
     */
    public static final int COLLECTION_IMAGE = 0x01;
    public static final int COLLECTION_VIDEO = 0x01 << 1;
    public static final int COLLECTION_MIXED = COLLECTION_IMAGE | COLLECTION_VIDEO;

    private final Context context;
    private Set<Item> items;
    private int collectionType = COLLECTION_UNDEFINED;

    public SelectedItemCollection(Context context) {
        this.context = context;
    }

    public void onCreate(Bundle bundle) {
        if (bundle == null) {
            items = new LinkedHashSet<>();
        } else {
            List<Item> saved = bundle.getParcelableArrayList(STATE_SELECTION);
            // A bundle without a list restores an empty set; the saved type is taken as it was
            // stored, not recomputed.
            items = saved == null ? new LinkedHashSet<Item>() : new LinkedHashSet<>(saved);
            collectionType = bundle.getInt(STATE_COLLECTION_TYPE, COLLECTION_UNDEFINED);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Copied into an ArrayList because the bundle stores parcelable lists.
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(items));
        outState.putInt(STATE_COLLECTION_TYPE, collectionType);
    }

    public Bundle getDataWithBundle() {
        Bundle bundle = new Bundle();
        // Same keys as the saved state, so the receiver can rebuild the selection with
        // onCreate(bundle).
        onSaveInstanceState(bundle);
        return bundle;
    }

    public boolean add(Item item) {
        // Throws instead of returning false, so callers check isAcceptable or typeConflict first.
        if (typeConflict(item)) {
            throw new IllegalArgumentException("Can't select images and videos at the same time.");
        }
        // Set.add returns false for an item already present, and the type stays as it is.
        boolean added = items.add(item);
        if (added) {
            if (collectionType == COLLECTION_UNDEFINED) {
                // An item that is neither image nor video leaves the type undefined.
                collectionType = item.isImage() ? COLLECTION_IMAGE : item.isVideo() ? COLLECTION_VIDEO : COLLECTION_UNDEFINED;
            } else if ((collectionType == COLLECTION_IMAGE && item.isVideo())
                    || (collectionType == COLLECTION_VIDEO && item.isImage())) {
                // Reachable only when selectSingleMediaType is off; otherwise typeConflict has
                // already thrown.
                collectionType = COLLECTION_MIXED;
            }
        }
        return added;
    }

    public boolean remove(Item item) {
        boolean removed = items.remove(item);
        if (removed) {
            if (items.isEmpty()) {
                collectionType = COLLECTION_UNDEFINED;
            } else if (collectionType == COLLECTION_MIXED) {
                // Only a mixed set can narrow, so it is rescanned; a single-kind set keeps its
                // kind.
                refineCollectionType();
            }
        }
        return removed;
    }

    public void overwrite(ArrayList<Item> selected, int collectionType) {
        // The type is taken from the caller for a non-empty list and is not checked against the
        // items.
        this.collectionType = selected == null || selected.isEmpty() ? COLLECTION_UNDEFINED : collectionType;
        items.clear();
        if (selected != null) {
            items.addAll(selected);
        }
    }

    public ArrayList<Item> asList() {
        return new ArrayList<>(items);
    }

    public List<Uri> asListOfUri() {
        List<Uri> uris = new ArrayList<>();
        for (Item item : items) {
            uris.add(item.getContentUri());
        }
        return uris;
    }

    public List<String> asListOfString() {
        List<String> paths = new ArrayList<>();
        for (Item item : items) {
            paths.add(item.filepath);
        }
        return paths;
    }

    public Item getFirstItem() {
        return items.isEmpty() ? null : items.iterator().next();
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    public boolean isSelected(Item item) {
        return items.contains(item);
    }

    public boolean contains(Item item) {
        return items.contains(item);
    }

    /** Why the item can't be added now, or null when it can. */
    public IncapableCause isAcceptable(Item item) {
        if (maxSelectableReached(item)) {
            // The codes 1 and 3 are passed to IncapableCause unchanged; the count check runs
            // first, so a full selection reports the limit even when the type also conflicts.
            return new IncapableCause(context.getString(R.string.error_picture_count, currentMaxSelectable()), 1);
        } else if (typeConflict(item)) {
            return new IncapableCause(context.getString(R.string.error_type_conflict), 3);
        }
        return null;
    }

    /** The selection is full for another item (an item already in it never is). */
    public boolean maxSelectableReached(Item item) {
        // Example: with a limit of 9 and 9 picked, a tenth item is refused, while the 9 already in
        // can still be unpicked. An empty set is never full, so with a limit of 0 one item still
        // fits.
        return !items.contains(item) && !items.isEmpty() && items.size() >= currentMaxSelectable();
    }

    /**
     * A positive general maxSelectable overrides the per-type limits. Otherwise an image set uses
     * maxImageSelectable, a video set uses maxVideoSelectable, and an undefined or mixed set falls
     * back to maxSelectable. Example: 0, 9, 1 with images picked gives 9.
     */
    private int currentMaxSelectable() {
        SelectionSpec spec = SelectionSpec.getInstance();
        if (spec.maxSelectable > 0) {
            return spec.maxSelectable;
        } else if (collectionType == COLLECTION_IMAGE) {
            return spec.maxImageSelectable;
        } else if (collectionType == COLLECTION_VIDEO) {
            return spec.maxVideoSelectable;
        }
        return spec.maxSelectable;
    }

    public int getCollectionType() {
        return collectionType;
    }

    private void refineCollectionType() {
        boolean hasImage = false;
        boolean hasVideo = false;
        for (Item item : items) {
            hasImage |= item.isImage();
            hasVideo |= item.isVideo();
        }
        collectionType = hasImage && hasVideo ? COLLECTION_MIXED
                : hasImage ? COLLECTION_IMAGE : hasVideo ? COLLECTION_VIDEO : COLLECTION_UNDEFINED;
    }

    /** Pictures and videos can't be picked together when the spec picks one kind only. */
    public boolean typeConflict(Item item) {
        // With selectSingleMediaType off this is always false; with it on, only the kind already
        // in the set may be added.
        return SelectionSpec.getInstance().selectSingleMediaType
                && ((item.isImage() && (collectionType == COLLECTION_VIDEO || collectionType == COLLECTION_MIXED))
                || (item.isVideo() && (collectionType == COLLECTION_IMAGE || collectionType == COLLECTION_MIXED)));
    }

    public int count() {
        return items.size();
    }

    /** The 1-based place of the item in the selection, or Integer.MIN_VALUE when it isn't in it. */
    public int checkedNumOf(Item item) {
        // Copies the set on each call to find the pick order.
        int index = new ArrayList<>(items).indexOf(item);
        return index == -1 ? Integer.MIN_VALUE : index + 1;
    }

    /** Tells what kind the selection is: 0 none, 1 pictures, 2 a video (handed with it). */
    public void getSingleType(SingleTypeCallback callback) {
        int type = 0;
        Item single = null;
        // Mixed and undefined both report 0; only a video selection hands over an item, its first.
        if (collectionType == COLLECTION_IMAGE) {
            type = 1;
        } else if (collectionType == COLLECTION_VIDEO) {
            type = 2;
            single = getFirstItem();
        }
        callback.onCall(type, single);
    }

    public interface SingleTypeCallback {
        void onCall(int type, Item item);
    }
}

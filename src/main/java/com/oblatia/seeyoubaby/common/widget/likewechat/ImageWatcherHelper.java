/*
 * Makes one ImageWatcher per helper, only when a picture is first shown, and adds it over the
 * activity's content view; until then the setters only store values. The private watcher() method
 * applies the stored padding, tap, progress and listener settings once, when it creates the
 * watcher, so they must be set before the first show. The remove, dismiss, back-press and query
 * methods work on the existing watcher. Before one is made they do nothing, or return false or an
 * empty list.
 */
package com.oblatia.seeyoubaby.common.widget.likewechat;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an activity's {@link ImageWatcher} and lays it over the activity's content the first
 * time it is shown. A deletable viewer takes pictures out through {@link #removeImage(int)}.
 */
public class ImageWatcherHelper {

    private final Activity activity;
    private final ImageWatcherLoader loader;
    private ImageWatcher watcher;
    /**
     * Written by both setTranslucentStatus and setTopPadding; the later call wins, and the value
     * becomes the watcher's top padding.
     */
    private int topPadding;
    /**
     * Only gates removeImage; it is not handed to the watcher.
     */
    private boolean deletable;
    private boolean showProgress;
    private boolean tapToClose = true;
    private ImageWatcher.OnImageLongClickListener longClickListener;
    /**
     * Each is registered on the watcher when it is created; one added after the first show is not.
     */
    private final List<ImageWatcher.OnStateChangedListener> stateListeners = new ArrayList<>();

    private ImageWatcherHelper(Activity activity, ImageWatcherLoader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcherLoader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    /** Keeps the viewer's top below a translucent status bar of this height. */
    public ImageWatcherHelper setTranslucentStatus(int statusBarHeight) {
        this.topPadding = statusBarHeight;
        return this;
    }

    public ImageWatcherHelper setTopPadding(int topPadding) {
        this.topPadding = topPadding;
        return this;
    }

    public ImageWatcherHelper setDeletable(boolean deletable) {
        this.deletable = deletable;
        return this;
    }

    public ImageWatcherHelper setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public ImageWatcherHelper setTapToClose(boolean tapToClose) {
        this.tapToClose = tapToClose;
        return this;
    }

    public ImageWatcherHelper setOnImageLongClickListener(ImageWatcher.OnImageLongClickListener listener) {
        this.longClickListener = listener;
        return this;
    }

    public ImageWatcherHelper addOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        stateListeners.add(listener);
        return this;
    }

    public void show(int position, List<ImageView> imageViews, List<String> urls) {
        watcher().show(position, imageViews, urls, null);
    }

    /** A record's pictures: the big urls, with their small ones shown until each big one is in. */
    public void show(int position, List<ImageView> imageViews, List<String> urls, @Nullable List<String> smallUrls,
                     int viewType) {
        // A null smallUrls is allowed, as the two other overloads pass null.
        watcher().show(position, imageViews, urls, smallUrls);
    }

    public void show(List<String> urls, int position) {
        // No image views are passed, so the watcher gets null for them.
        watcher().show(position, null, urls, null);
    }

    /** Takes the picture at position out of a deletable viewer. */
    public void removeImage(int position) {
        // Nothing happens for a viewer that is not deletable or not yet shown.
        if (deletable && watcher != null) {
            watcher.removeImage(position);
        }
    }

    public void dismiss() {
        if (watcher != null) {
            watcher.dismiss();
        }
    }

    /** Closes the viewer when it is open: true when the back press was taken. */
    public boolean handleBackPressed() {
        if (watcher != null && watcher.isShowing()) {
            watcher.dismiss();
            return true;
        }
        return false;
    }

    public boolean hasChanged() {
        // False before the first show, since no watcher exists yet.
        return watcher != null && watcher.hasChanged();
    }

    public List<String> getImageUrls() {
        // A fresh empty list when no watcher exists yet.
        return watcher != null ? watcher.getImageUrls() : new ArrayList<String>();
    }

    private ImageWatcher watcher() {
        if (watcher == null) {
            watcher = new ImageWatcher(activity, loader);
            watcher.setPadding(0, topPadding, 0, 0);
            watcher.setTapToClose(tapToClose);
            watcher.setShowProgress(showProgress);
            watcher.setOnImageLongClickListener(longClickListener);
            for (ImageWatcher.OnStateChangedListener listener : stateListeners) {
                watcher.addOnStateChangedListener(listener);
            }
            // The watcher covers the activity's content at full size, and the null check above
            // keeps this to one add per helper.
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return watcher;
    }
}

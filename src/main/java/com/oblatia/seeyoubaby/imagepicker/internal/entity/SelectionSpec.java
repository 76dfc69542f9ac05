/*
 * Holds the picker's settings in one object for the whole process, created on first use by the
 * holder class. getCleanInstance resets every field to its default and sets hasInited;
 * ImageChooser then overwrites the chosen fields, and the screens read them through getInstance.
 * Because the object is shared, starting a new chooser replaces whatever settings an earlier one
 * left.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.entity;

import android.content.pm.ActivityInfo;

import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.engine.ImageLoader;
import com.oblatia.seeyoubaby.imagepicker.listener.SelectionCallback;
import com.oblatia.seeyoubaby.imagepicker.listener.ToggleListener;

/**
 * The picker's settings, one for the process: ImageChooser fills it before a picker screen opens,
 * and the screens read it (a screen that finds it never set closes at once).
 */
public final class SelectionSpec {
    /** Which media the picker lists (ImagePicker.choose's first argument). */
    public static final int MEDIA_ALL = 1;
    public static final int MEDIA_VIDEO = 2;
    public static final int MEDIA_IMAGE = 3;

    /**
     * Stays false until getCleanInstance first runs; reset itself does not change it.
     */
    public boolean hasInited;
    public int mediaType = MEDIA_ALL;
    /** Pictures and videos are not picked together. */
    public boolean selectSingleMediaType;
    public int themeId;
    public int orientation;
    public boolean countable;
    public int maxSelectable;
    public int maxImageSelectable;
    public int maxVideoSelectable;
    public boolean capture;
    public boolean captureVideo;
    public CaptureStrategy captureStrategy;
    public int spanCount;
    public int gridExpectedSize;
    public float thumbnailScale;
    public ImageLoader imageEngine;
    public SelectionCallback onSelectedListener;
    public boolean originalable;
    public boolean autoHideToobar;
    public int originalMaxSize;
    public ToggleListener onCheckedListener;
    public int requestCode;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** The settings back at their defaults and marked set (the chooser fills in the rest). */
    public static SelectionSpec getCleanInstance() {
        SelectionSpec selectionSpec = getInstance();
        selectionSpec.reset();
        selectionSpec.hasInited = true;
        return selectionSpec;
    }

    private void reset() {
        mediaType = MEDIA_ALL;
        // The default is true here, though ImageChooser always sets it from its own argument.
        selectSingleMediaType = true;
        themeId = R.style.BbjImagePickerTheme;
        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        countable = false;
        maxSelectable = 1;
        // ImageChooser.maxSelectable sets these per-type limits to -1, and
        // singleSelectionModeEnabled checks them only for the value 1.
        maxImageSelectable = 0;
        maxVideoSelectable = 0;
        capture = false;
        captureVideo = false;
        captureStrategy = null;
        spanCount = 3;
        gridExpectedSize = 0;
        thumbnailScale = 0.5f;
        imageEngine = null;
        onSelectedListener = null;
        originalable = false;
        autoHideToobar = false;
        originalMaxSize = Integer.MAX_VALUE;
        onCheckedListener = null;
        requestCode = 0;
    }

    public boolean singleSelectionModeEnabled() {
        // Single mode needs countable off and either one item in all or one per type.
        // maxSelectable 1 gives true, and maxSelectable 9 with both per-type limits at 1 also
        // gives true.
        return !countable && (maxSelectable == 1 || (maxImageSelectable == 1 && maxVideoSelectable == 1));
    }

    public boolean needOrientationRestriction() {
        return orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public boolean onlyShowImages() {
        return mediaType == MEDIA_IMAGE;
    }

    public boolean onlyShowVideos() {
        return mediaType == MEDIA_VIDEO;
    }

    /**
     * The holder class loads only on the first getInstance call, and class loading makes that
     * single creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final SelectionSpec INSTANCE = new SelectionSpec();
    }
}

package com.oblatia.seeyoubaby.imagepicker;

import com.oblatia.seeyoubaby.imagepicker.engine.ImageLoader;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.CaptureStrategy;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;
import com.oblatia.seeyoubaby.imagepicker.listener.SelectionCallback;
import com.oblatia.seeyoubaby.imagepicker.listener.ToggleListener;

/**
 * Sets up the picker for the next picker screen (ImagePicker.choose starts it with the spec back at
 * its defaults): each call sets one setting and hands the chooser back for the next.
 */
public final class ImageChooser {
    private final ImagePicker imagePicker;
    private final SelectionSpec selectionSpec;

    /**
     * @param mediaType which media are listed: SelectionSpec.MEDIA_ALL (1), MEDIA_VIDEO (2) or MEDIA_IMAGE (3)
     * @param singleMediaType pictures and videos are not picked together
     */
    ImageChooser(ImagePicker imagePicker, int mediaType, boolean singleMediaType) {
        this.imagePicker = imagePicker;
        selectionSpec = SelectionSpec.getCleanInstance();
        selectionSpec.mediaType = mediaType;
        selectionSpec.selectSingleMediaType = singleMediaType;
    }

    /** The request code the picker's result comes back with, and how many items can be picked. */
    public ImageChooser request(int requestCode, int maxSelectable) {
        selectionSpec.requestCode = requestCode;
        return maxSelectable(maxSelectable);
    }

    public ImageChooser maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        selectionSpec.maxSelectable = maxSelectable;
        selectionSpec.maxImageSelectable = -1;
        selectionSpec.maxVideoSelectable = -1;
        return this;
    }

    public ImageChooser enableCapture(boolean enable) {
        selectionSpec.capture = enable;
        return this;
    }

    public ImageChooser captureVideo(boolean enable) {
        selectionSpec.captureVideo = enable;
        return this;
    }

    public ImageChooser captureStrategy(CaptureStrategy captureStrategy) {
        selectionSpec.captureStrategy = captureStrategy;
        return this;
    }

    public ImageChooser spanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("spanCount cannot be less than 1");
        }
        selectionSpec.spanCount = spanCount;
        return this;
    }

    public ImageChooser orientation(int orientation) {
        selectionSpec.orientation = orientation;
        return this;
    }

    public ImageChooser thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        selectionSpec.thumbnailScale = scale;
        return this;
    }

    public ImageChooser imageEngine(ImageLoader imageEngine) {
        selectionSpec.imageEngine = imageEngine;
        return this;
    }

    public ImageChooser onSelected(SelectionCallback listener) {
        selectionSpec.onSelectedListener = listener;
        return this;
    }

    public ImageChooser originalEnabled(boolean enable) {
        selectionSpec.originalable = enable;
        return this;
    }

    /** The largest picture (in MB) that can be sent as an original. */
    public ImageChooser maxOriginalSize(int size) {
        selectionSpec.originalMaxSize = size;
        return this;
    }

    public ImageChooser autoHideToolbar(boolean enable) {
        selectionSpec.autoHideToobar = enable;
        return this;
    }

    public ImageChooser onChecked(ToggleListener listener) {
        selectionSpec.onCheckedListener = listener;
        return this;
    }
}

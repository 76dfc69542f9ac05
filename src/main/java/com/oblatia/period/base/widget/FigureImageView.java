/*
 * Rebuilds the grid from nothing on every setImages call. It removes the old children and then
 * fills the vertical layout with horizontal rows, starting a new row every columns pictures. Each
 * picture's listener holds the same url list and its own index, so a tap previews the whole set
 * starting at that picture.
 */
package com.oblatia.period.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of pictures (a feedback's attached images): rows of columns pictures, each width x
 * height; a tap on one opens the preview of them all at that picture.
 */
public class FigureImageView extends LinearLayout {

    /** One picture of the grid. */
    public static class ImageItem {
        public String url;
    }

    public FigureImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FigureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setImages(List<ImageItem> items, int width, int height, int columns, ImageOptions options) {
        removeAllViews();
        // A null or empty list hides the grid, and so does a non-positive column count. The
        // columns check also keeps the modulo below from dividing by zero.
        if (items == null || items.isEmpty() || columns <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // All urls are collected before any view is built, so every listener shares one complete
        // list.
        final List<String> urls = new ArrayList<>();
        for (ImageItem item : items) {
            urls.add(item.url);
        }
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // For example, 5 items with 3 columns start rows at i = 0 and i = 3, giving a row of 3
            // and a row of 2. Since i = 0 always starts a row, row is never null at the addView
            // below.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row);
            }
            LoaderImageView image = new LoaderImageView(getContext());
            // Every cell gets the same fixed width and height, whatever size the image turns out
            // to be.
            row.addView(image, new LayoutParams(width, height));
            ImageLoader.getInstance().display(getContext(), image, items.get(i).url, options, null);
            image.setOnClickListener(new FigureImageView$1(urls, i));
        }
    }
}

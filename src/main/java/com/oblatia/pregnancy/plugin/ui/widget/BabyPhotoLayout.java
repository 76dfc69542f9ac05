/*
 * Fills the card from a caption and a list of photo URLs. The content area shows only when there
 * are photos, and each bind rebuilds the photo row from scratch, loading up to MAX_PHOTOS images
 * as equal squares through the shared ImageLoader.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * The home's baby photo card: the words and the baby's latest photos (at most four), or, while
 * there is none, only the upload and invite entries.
 */
public class BabyPhotoLayout extends LinearLayout {
    private static final int MAX_PHOTOS = 4;

    public BabyPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(String word, List<String> photos) {
        // A null list counts the same as an empty one.
        boolean hasPhotos = photos != null && !photos.isEmpty();
        findViewById(R.id.rl_content).setVisibility(hasPhotos ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_photo_word)).setText(word);
        LinearLayout photoRow = (LinearLayout) findViewById(R.id.ll_photos);
        // The row is cleared before the early return, so a rebind with no photos also drops the
        // old thumbnails.
        photoRow.removeAllViews();
        if (!hasPhotos) {
            return;
        }
        int size = DensityUtil.dip2px(getContext(), 80);
        ImageOptions options = new ImageOptions();
        options.placeholderResId = options.errorResId = R.color.black_f;
        options.width = options.height = size;
        // The loop stops at whichever limit comes first: six photos give four squares and two
        // photos give two. Each square is 80 dp with a 4 dp gap on its right.
        for (int i = 0; i < photos.size() && i < MAX_PHOTOS; i++) {
            LoaderImageView photo = new LoaderImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = DensityUtil.dip2px(getContext(), 4);
            photoRow.addView(photo, params);
            ImageLoader.getInstance().displayImage(getContext(), photo, photos.get(i), options, null);
        }
    }
}

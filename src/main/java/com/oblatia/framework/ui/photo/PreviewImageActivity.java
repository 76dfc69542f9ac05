package com.oblatia.framework.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of a list of images (a web page's "preview image" call, or a page's own
 * pictures): swipe between them, the title shows "n/total", a tap on an image closes the preview.
 * Opened with an OnDeleteListener, the title bar offers to delete the image in sight.
 */
public class PreviewImageActivity extends VelmefenActivity {
    public static final String EXTRA_CONFIG = "preview_ui_config";

    /** Hears the index (in the list as it stands then) of each image deleted in the preview. */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    /** The listener of the preview being opened; its page takes it over in onCreate. */
    private static OnDeleteListener pendingDeleteListener;

    private final List<PhotoModel> images = new ArrayList<>();
    private ViewPager pager;
    private OnDeleteListener deleteListener;

    public static void enterActivity(Context context, PreviewUiConfig config) {
        start(context, config, null);
    }

    /**
     * Opens the preview of the images at position; a non-null listener makes them deletable. The
     * two flags and the style are display options whose effect no caller or class in the tree
     * shows, so the preview shows the images the same way whatever they are.
     */
    public static void enterActivity(Context context, boolean flag1, boolean flag2, int style,
                                     List<PreviewImageModel> images, int position, OnDeleteListener listener) {
        PreviewUiConfig config = new PreviewUiConfig();
        if (images != null) {
            for (PreviewImageModel image : images) {
                PhotoModel model = new PhotoModel();
                model.Url = image.url;
                config.images.add(model);
            }
        }
        config.position = position;
        start(context, config, listener);
    }

    private static void start(Context context, PreviewUiConfig config, OnDeleteListener listener) {
        if (context == null || config == null || config.images == null || config.images.isEmpty()) {
            return;
        }
        pendingDeleteListener = listener;
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreviewUiConfig config = (PreviewUiConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null || config.images == null || config.images.isEmpty()) {
            finish();
            return;
        }
        images.addAll(config.images);
        deleteListener = pendingDeleteListener;
        pendingDeleteListener = null;
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setBackgroundColor(0xFF000000);
        setContentView(pager);
        pager.setAdapter(new PhotoPagerAdapter(this, images, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
        int position = Math.max(0, Math.min(images.size() - 1, config.position));
        pager.setCurrentItem(position, false);
        updateTitle(position);
        if (deleteListener != null && titleBarCommon != null) {
            titleBarCommon.setRightTextContent(getString(R.string.fwmembers_preview_delete));
            titleBarCommon.setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
        }
    }

    /** Drops the image in sight, tells the listener its index, and closes after the last one. */
    private void deleteCurrent() {
        int position = pager.getCurrentItem();
        images.remove(position);
        deleteListener.onDelete(position);
        if (images.isEmpty()) {
            finish();
            return;
        }
        pager.getAdapter().notifyDataSetChanged();
        updateTitle(pager.getCurrentItem());
    }

    private void updateTitle(int position) {
        if (titleBarCommon != null) {
            titleBarCommon.setTitle((position + 1) + "/" + images.size());
        }
    }
}

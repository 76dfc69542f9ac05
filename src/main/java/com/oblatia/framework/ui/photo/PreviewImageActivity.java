package com.oblatia.framework.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of a list of images (a web page's "preview image" call): swipe between
 * them, the title shows "n/total", a tap on an image closes the preview.
 */
public class PreviewImageActivity extends VelmefenActivity {
    public static final String EXTRA_CONFIG = "preview_ui_config";

    private final List<PhotoModel> images = new ArrayList<>();
    private ViewPager pager;

    public static void enterActivity(Context context, PreviewUiConfig config) {
        if (context == null || config == null || config.images == null || config.images.isEmpty()) {
            return;
        }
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
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setBackgroundColor(0xFF000000);
        setContentView(pager);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
        int position = Math.max(0, Math.min(images.size() - 1, config.position));
        pager.setCurrentItem(position, false);
        updateTitle(position);
    }

    private void updateTitle(int position) {
        if (titleBarCommon != null) {
            titleBarCommon.setTitle((position + 1) + "/" + images.size());
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LoaderImageView imageView = new LoaderImageView(PreviewImageActivity.this);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            String url = images.get(position).Url;
            if (url == null) {
                url = images.get(position).path;
            }
            ImageLoader.getInstance().displayImage(PreviewImageActivity.this, imageView, url, new ImageOptions(),
                    (com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener) null);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

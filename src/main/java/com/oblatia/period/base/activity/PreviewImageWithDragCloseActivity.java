/*
 * Shows a full-screen pager of images that closes on a tap, on back, or by dragging. enterActivity
 * fills the static imageList and currentPosition before starting the activity, and initView later
 * builds the pager adapter on that same list, so enterActivity must run first. The adapter
 * inflates one zoomable view per page and loads the thumbnail URL when present, or the full URL
 * otherwise. It reports taps and long presses back to the activity, which closes or offers to save
 * the image. DragRelativeLayout hands drag gestures to a DragCloseListener, which is given the
 * adapter so it can reach the visible page.
 */
package com.oblatia.period.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.photo.ImageSaver;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.photo.UrlUtils;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.framework.ui.views.LoadingSmallView;
import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.framework.ui.widgets.dialog.date.ListPickerDialog;
import com.oblatia.framework.ui.widgets.switchbutton.ui.UriResolver;
import com.oblatia.period.base.R;
import com.oblatia.seeyoubaby.common.widget.preview.DragCloseListener;
import com.oblatia.seeyoubaby.common.widget.preview.DragRelativeLayout;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 可拖拽关闭的图片预览
 */
public class PreviewImageWithDragCloseActivity extends VelmefenActivity {

    private static final String EMPTY_TEXT = "";
    /**
     * These are static so enterActivity can pass the images and start index to the new instance
     * without Intent extras; every instance shares them, and onPageSelected writes currentPosition
     * back.
     */
    private static List<PhotoModel> imageList = new ArrayList<>();
    private static int currentPosition = 0;

    private CustomViewPager viewPager;
    private TextView indicatorView;
    private PreviewPagerAdapter adapter;

    /**
     * Replaces the shared list with config.images and sets the start page, then starts the
     * activity with FLAG_ACTIVITY_NEW_TASK, which Android requires when context is not an
     * Activity. Any exception, such as a null config, is printed and swallowed; a null images list
     * throws after clear, leaving imageList empty.
     */
    public static void enterActivity(Context context, PreviewUiConfig config) {
        try {
            imageList.clear();
            imageList.addAll(config.images);
            currentPosition = config.position;
            Intent intent = new Intent(context, PreviewImageWithDragCloseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        bUseCustomAnimation = true;
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onCreate(savedInstanceState);
        // initView looks up views in this layout, so it has to follow setContentView.
        setContentView(R.layout.act_common_image_preview);
        initView();
    }

    private void initView() {
        titleBarCommon.setCustomTitleBar(-1);
        viewPager = (CustomViewPager) findViewById(R.id.news_image_preview_vp);
        // The adapter keeps the static list itself rather than a copy, so markDownloaded updates
        // the same PhotoModel objects that enterActivity stored.
        adapter = new PreviewPagerAdapter(this, imageList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        indicatorView = (TextView) findViewById(R.id.news_image_preview_indicator_tv);
        // With zero or one image the indicator is hidden; with two or more it shows the position
        // and the count.
        if (imageList.size() <= 1) {
            indicatorView.setVisibility(View.GONE);
        } else {
            indicatorView.setVisibility(View.VISIBLE);
        }
        updateIndicator();
        bindListeners();

        // The background is the skin's black, set as a ColorDrawable on the parent view. That
        // parent view is also passed to DragCloseListener along with the adapter and the
        // indicator, and the status bar gets the same color.
        DragRelativeLayout dragRelativeLayout = (DragRelativeLayout) findViewById(R.id.layout_news_image_preview_drag_layout);
        int bgColor = SkinManager.getInstance().getColor(R.color.black);
        ColorDrawable colorDrawable = new ColorDrawable(
                bgColor);
        getParentView().setBackgroundDrawable(colorDrawable);
        DragCloseListener dragScaleListener = new DragCloseListener(this, adapter, getParentView(), indicatorView);
        dragRelativeLayout.setDragListener(dragScaleListener);
        StatusBarManager.getInstance().setStatusBarColor(this, bgColor);
    }

    private void bindListeners() {
        // 切换图片
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Keeps the shared index in step with the pager so updateIndicator shows the new
                // page; selecting any page other than index 0 turns the activity's swipe-back off.
                currentPosition = pos;
                updateIndicator();
                if (currentPosition == 0) {//第一张图时才允许右滑返回
                    setSwipeBackEnable(true);
                } else {
                    setSwipeBackEnable(false);
                }
            }
        });
        adapter.setListener(new PreviewPagerAdapter.ItemActionListener() {

            @Override
            public void onItemClick(int index, String url) {
                // A tap on any page closes the preview with the same exit as back.
                finishWithAnimation();
            }

            @Override
            public void onItemLongClick(int index, final String url, Bitmap bitmap) {
                // The adapter always passes a null bitmap, so only the URL matters here; a null
                // URL shows no dialog.
                if (url == null) {
                    return;
                }

                showSaveDialog(url);
            }

        });
    }

    private void updateIndicator() {
        // Nothing to show for an empty list. Otherwise the text is the one-based position, then
        // EMPTY_TEXT, then the count: with currentPosition 2 of 5 images it starts with 3 and ends
        // with 5.
        if (imageList.size() == 0) {
            return;
        }
        String stateText = (currentPosition + 1) + EMPTY_TEXT + imageList.size();
        indicatorView.setText(stateText);
    }

    /**
     * 保存图片的弹出框
     */
    private void showSaveDialog(final String url) {
        // A single-entry picker; only index 0 exists, and choosing it saves url.
        List<DialogItem> titles = new ArrayList<>();
        DialogItem title = new DialogItem();
        title.text = EMPTY_TEXT;
        titles.add(title);
        ListPickerDialog dialog = new ListPickerDialog(this, titles);
        dialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {

            @Override
            public void onItemSelected(int index, String data) {
                if (index == 0) {
                    saveImage(url);
                }
            }
        });
        dialog.show();
    }

    private void saveImage(String url) {
        LogUtil.log("PreviewImageActivity", EMPTY_TEXT + url);
        Context app = this.getApplicationContext();
        // URLs that UrlUtils reports as GIF go to saveGif and all others to saveImage, with the
        // application context passed rather than the activity.
        if (UrlUtils.isGifUrl(url)) {
            ImageSaver.getInstance(app).saveGif(url);
        } else {
            ImageSaver.getInstance(app).saveImage(url);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    private void finishWithAnimation() {
        // overridePendingTransition has to come after finish so the exit animation applies to this
        // close.
        finish();
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_preview_image_out);
    }

    /**
     * Keeps a reference to the list it was given and to the view last made primary, which
     * getCurrentView returns to DragCloseListener.CurrentViewProvider callers.
     */
    @SuppressLint("InflateParams")
    private static class PreviewPagerAdapter extends PagerAdapter implements DragCloseListener.CurrentViewProvider {

        private List<PhotoModel> items;
        private ItemActionListener listener;
        private View currentView;

        private Activity activity;

        private PreviewPagerAdapter(Activity activity, List<PhotoModel> images) {
            this.activity = activity;
            items = images;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Inflated with a null root and then added to the container by hand; destroyItem
            // removes this same view, and isViewFromObject matches it by identity.
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_image_preview_item_news, null);
            bindItem(position, view);

            ((ViewGroup) container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }

        private void bindItem(final int position, View view) {
            PhotoDraweeView zoomableImageView = (PhotoDraweeView) view.findViewById(R.id.zoomImage);
            zoomableImageView.setEnableDraweeMatrix(true);
            final LoadingSmallView lodingView = (LoadingSmallView) view.findViewById(R.id.loadingView);
            // The loading view starts hidden, is shown just before the load begins, and is hidden
            // again by loadImage on success, on failure, or when the URL is empty.
            lodingView.hide();
            final PhotoModel image = items.get(position);

            zoomableImageView.setOnPhotoTapListener(new me.relex.photodraweeview.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Exceptions thrown by the listener are printed rather than propagated out of
                    // the tap callback.
                    try {
                        if (listener != null) {
                            listener.onItemClick(position, image.Url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            zoomableImageView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    try {
                        if (listener != null) {
                            listener.onItemLongClick(position, image.Url, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });


            // A non-empty thumbnail always wins; an item without a thumbnail loads its Url
            // instead.
            String thumbUrl = image.UrlThumbnail;
            String intermedUrl = image.Url;

            lodingView.show(1);
            if (!StringUtils.isEmpty(thumbUrl)) {
                loadImage(thumbUrl, zoomableImageView, lodingView);
            } else {
                loadImage(intermedUrl, zoomableImageView, lodingView);
            }

            // Tags the page view with its position.
            view.setTag(position);
        }

        private void loadImage(final String url, final PhotoDraweeView zoomableImageView, final LoadingSmallView lodingView) {
            try {
                // An empty URL shows the no-image drawable instead of loading. Otherwise the URL
                // is resolved through UriResolver and set on the view; on load the URL is marked
                // downloaded and the spinner hidden, and on failure only the spinner is hidden.
                if (!StringUtils.isEmpty(url)) {
                    ImageOptions options = new ImageOptions();
                    options.placeholderResId = DensityUtil.getScreenHeight(activity);
                    options.errorResId = DensityUtil.getScreenWidth(activity);
                    options.circle = true;
                    options.animated = true;
                    zoomableImageView.setPhotoUri(UriResolver.resolve(activity, url), null, new PhotoDraweeView.OnPhotoLoadListener() {
                        //加载完成时
                        @Override
                        public void onLoaded(String id, Object... objects) {
                            markDownloaded(url);
                            lodingView.hide();
                        }

                        //加载失败时
                        @Override
                        public void onFailed(String id, Object... objects) {
                            lodingView.hide();
                        }
                    });
                } else {
                    lodingView.hide();
                    zoomableImageView.setImageResource(R.drawable.apk_remind_noimage);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 标记该URL已下载
         */
        private void markDownloaded(String url) {
            try {
                // Marks every item whose UrlThumbnail equals url, duplicates included. Only
                // thumbnails are compared, so a page that loaded its full Url because it had no
                // thumbnail marks nothing.
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                for (PhotoModel item : items) {
                    if (!StringUtils.isEmpty(item.UrlThumbnail) && item.UrlThumbnail.equals(url)) {
                        item.isDownloaded = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        private void setListener(ItemActionListener listener) {
            this.listener = listener;
        }

        private interface ItemActionListener {
            void onItemClick(int index, String url);

            void onItemLongClick(int index, String url, Bitmap bitmap);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Records the page the pager currently treats as primary, so getCurrentView can return
            // it.
            currentView = (View) object;
        }

        @Override
        public View getCurrentView() {
            return currentView;
        }

    }

}

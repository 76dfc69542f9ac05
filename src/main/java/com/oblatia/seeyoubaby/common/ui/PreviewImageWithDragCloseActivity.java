/*
 * Shows a list of images in a full-screen pager with a page indicator, optional deletion and an
 * optional long-press save. A caller starts it through enterActivity, passing a parcelable list of
 * PreviewImageModel, a start index and two flags. onCreate reads these extras and then builds the
 * pager. The activity and its adapter hold the same list object, so removing an image in
 * removeCurrentImage immediately changes the adapter's page count. Every finish call sets a result
 * intent telling the caller whether images were removed, and includes the surviving list when they
 * were.
 */
package com.oblatia.seeyoubaby.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.photo.ImageSaver;
import com.oblatia.framework.ui.photo.UrlUtils;
import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.framework.ui.views.LoadingSmallView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.common.helper.CommonUtil2;
import com.oblatia.seeyoubaby.common.helper.GlideUtil;
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper;
import com.oblatia.seeyoubaby.common.widget.preview.DragCloseListener;
import com.oblatia.seeyoubaby.common.widget.preview.DragRelativeLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PreviewImageWithDragCloseActivity extends BabyBaseActivity {
    /**
     * These four extra keys are written by both enterActivity overloads and read back in
     * initArguments.
     */
    private static final String EXTRA_IMAGES = "key_images";
    private static final String EXTRA_CUR_POS = "key_cur_pos";
    private static final String EXTRA_SHOW_DELETE = "key_show_delete";
    private static final String EXTRA_SHOW_SAVE_PIC = "key_show_save_pic";
    /**
     * These result keys are public so the launching activity can read them in onActivityResult.
     */
    public static final String KEY_RESULT_CHANGED = "key_result_changed";
    public static final String KEY_RESULT_IMAGES = "key_result_images";
    private static final String TAG = "PreviewImageActivity";
    /**
     * This object is replaced by the intent's list in initArguments before the adapter is created.
     * The adapter then keeps a reference to that same list.
     */
    private ArrayList<PreviewImageModel> images = new ArrayList<>();
    /**
     * Index of the page on screen. It is updated on page selection and wrapped to 0 by
     * removeCurrentImage.
     */
    private int curPos;
    /**
     * Size at launch. finish compares it with the current size to detect deletions.
     */
    private int originalCount;
    private boolean showDelete;
    private boolean showSavePic;
    private int screenWidth;
    private TextView indicatorView;
    private CustomViewPager viewPager;
    private PreviewImageAdapter adapter;
    private ImageView rightButton;

    /**
     * Launches for a result, so the caller receives the KEY_RESULT_* extras when the preview
     * finishes. Exceptions are only printed.
     */
    public static void enterActivity(Activity context, ArrayList<PreviewImageModel> images, int curPos, boolean showDelete, boolean showSavePic, int requestCode) {
        try {
            Intent intent = new Intent(context, PreviewImageWithDragCloseActivity.class);
            intent.putParcelableArrayListExtra(EXTRA_IMAGES, images);
            intent.putExtra(EXTRA_CUR_POS, curPos);
            intent.putExtra(EXTRA_SHOW_DELETE, showDelete);
            intent.putExtra(EXTRA_SHOW_SAVE_PIC, showSavePic);
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses startActivity, so the result set in finish is delivered to no caller.
     */
    public static void enterActivity(Context context, ArrayList<PreviewImageModel> images, int curPos, boolean showDelete, boolean showSavePic) {
        try {
            Intent intent = new Intent(context, PreviewImageWithDragCloseActivity.class);
            intent.putParcelableArrayListExtra(EXTRA_IMAGES, images);
            intent.putExtra(EXTRA_CUR_POS, curPos);
            intent.putExtra(EXTRA_SHOW_DELETE, showDelete);
            intent.putExtra(EXTRA_SHOW_SAVE_PIC, showSavePic);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        bUseCustomAnimation = true;
        overridePendingTransition(R.anim.bbj_fade_in, R.anim.bbj_fade_out);
        super.onCreate(savedInstanceState);
        // Must run before initViews, because the adapter, the indicator and the delete button all
        // depend on images and the flags.
        initArguments();
        setContentView(R.layout.bbj_activity_preview_dragclose);
        initViews();
    }

    @Override
    protected int getStatusCor() {
        return Color.parseColor("#f5f5f5");
    }

    private void initArguments() {
        // The images extra is required. Without it images is null and the size call below throws.
        images = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        curPos = getIntent().getIntExtra(EXTRA_CUR_POS, 0);
        originalCount = images.size();
        showDelete = getIntent().getBooleanExtra(EXTRA_SHOW_DELETE, false);
        showSavePic = getIntent().getBooleanExtra(EXTRA_SHOW_SAVE_PIC, false);
    }

    private void initViews() {
        screenWidth = DensityUtil.getScreenWidth(this);
        viewPager = (CustomViewPager) findViewById(R.id.pager_dragclose);
        // The adapter receives the same list instance, not a copy, so later removals change
        // getCount directly.
        adapter = new PreviewImageAdapter(PreviewImageWithDragCloseActivity.this, images);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(curPos);

        indicatorView = (TextView) findViewById(R.id.indicator_dragclose);
        rightButton = (ImageView) findViewById(R.id.ivRight);
        // The delete button and the title bar are shown or hidden together.
        if (showDelete) {
            rightButton.setVisibility(View.VISIBLE);
            findViewById(R.id.fl_preview_titlebar).setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
            findViewById(R.id.fl_preview_titlebar).setVisibility(View.GONE);
        }
        // Runs once before any page change. For example, a start index of 2 with 5 images shows
        // "3/5".
        updateIndicator();
        setListeners();
        DragRelativeLayout dragAble_container = (DragRelativeLayout) findViewById(
                R.id.container_dragclose);
        // The drag listener gets the adapter, which implements CurrentViewProvider by returning
        // the primary page view. It also gets the base layout and the indicator view.
        dragAble_container.setDragListener(new DragCloseListener(this, adapter,
                findViewById(R.id.ll_preview_dragclose_base),
                indicatorView));
    }

    private void setListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curPos = position;
                updateIndicator();
                // Swipe-back is enabled only while the first page is selected; any other page
                // turns it off.
                if (curPos == 0) {
                    setSwipeBackEnable(true);
                } else {
                    setSwipeBackEnable(false);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        adapter.setListener(new PreviewImageAdapter.ImageActionListener() {

            @Override
            public void onImageClick(
                    int position, String url) {
                // A single tap on any image leaves the preview the same way the back key does.
                exitPreview();
            }

            @Override
            public void onImageLongClick(int position, final String url, Bitmap bitmap) {
                // The adapter always passes a null bitmap here. Saving works from the URL alone
                // and is offered only when the URL is present and the save flag was set.
                if (url != null && showSavePic) {
                    showSaveMenu(url);
                }
            }
        });
        // Delete clicks go through DeleteClickListener and its confirmation dialog before
        // removeCurrentImage runs.
        rightButton.setOnClickListener(new DeleteClickListener(this));
    }

    private void updateIndicator() {
        // The indicator is shown only for two or more images. After deleting down to one image it
        // is hidden.
        if (images.size() > 1) {
            indicatorView.setVisibility(View.VISIBLE);
            String indicatorTxt = (curPos + 1) + "/" + images.size();
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.setText(indicatorTxt);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the image on the current page. If the removed page was the last one, the position
     * wraps to 0. Example: with 3 images at index 2, removal leaves size 2, and 2 >= 2 resets
     * curPos to 0, so the indicator shows "1/2". Deleting index 1 of 3 keeps curPos 1, which now
     * shows the former third image. Removing the last remaining image finishes the activity.
     */
    final void removeCurrentImage() {
        images.remove(curPos);
        final int size = images.size();
        if (curPos >= size) {
            curPos = 0;
        }
        if (size == 0) {
            finish();
        } else {
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page, so each
            // page rebinds to the shifted list positions.
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(curPos);
            updateIndicator();
        }
    }


    @Override
    public void finish() {
        // Every exit path goes through here, including the finish triggered by deleting the last
        // image. Only removals change the list, so a count difference means at least one deletion.
        // The images are attached only in that case.
        Intent intent = new Intent();
        int imgCount = images.size();
        boolean isChanged = (originalCount != imgCount);
        if (isChanged) {
            intent.putExtra(KEY_RESULT_CHANGED, true);
            intent.putParcelableArrayListExtra(KEY_RESULT_IMAGES, images);
        } else {
            intent.putExtra(KEY_RESULT_CHANGED, false);
        }
        // RESULT_OK is set whether or not anything changed; callers must check KEY_RESULT_CHANGED.
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @SuppressLint("CheckResult")
    private void showSaveMenu(final String url) {
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.bbj_common_share_download));
        // The dialog has one entry, so index 0 is the only choice that starts the save flow.
        com.oblatia.seeyoubaby.common.widget.ListDialogHelper.showItemListDialog(this, null, items, (index) -> onSaveMenuItemClick(url, index));
    }

    @SuppressLint("CheckResult")
    private void onSaveMenuItemClick(final String url, int index) {
        if (index == 0) {
            // RxPermissions delivers the grant result to onNext. A denial or an error does nothing
            // and shows no message.
            new com.tbruyelle.rxpermissions2.RxPermissions(this)
                    .request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Observer<Boolean>() {
                                 @Override
                                 public void onComplete() {
                                 }

                                 @Override
                                 public void onError(Throwable e) {
                                 }

                                 @Override
                                 public void onSubscribe(Disposable d) {

                                 }

                                 @Override
                                 public void onNext(Boolean granted) {
                                     if (granted) {
                                         saveImage(url);
                                     }
                                 }
                             }
                    );
        }
    }

    private void saveImage(String url) {
        LogUtil.log(TAG, "保存图片：" + url);
        Context appContext = getApplicationContext();
        // GIF URLs go to saveGif and every other URL goes to saveImage. Both use the application
        // context, not the activity.
        if (UrlUtils.isGifUrl(url)) {
            ImageSaver.getInstance(appContext).saveGif(url);
        } else {
            ImageSaver.getInstance(appContext).saveImage(url);
        }
    }


    @Override
    public void onBackPressed() {
        // Back goes through exitPreview, so it uses the same closing animation as a tap.
        exitPreview();
    }

    private void exitPreview() {
        finish();
        // Called right after finish so these animations apply to this activity's exit.
        PreviewImageWithDragCloseActivity.this.overridePendingTransition(
                R.anim.bbj_activity_animation_none,
                R.anim.bbj_activity_preview_image_out);
    }

    @Override
    protected boolean isBabyCustomLayout() {
        return true;
    }

    /**
     * Builds one page per list entry, inflating a fresh layout on every instantiateItem. It
     * remembers the primary page view for the drag listener.
     */
    @SuppressLint("InflateParams")
    private static class PreviewImageAdapter extends PagerAdapter
            implements DragCloseListener.CurrentViewProvider {

        private interface ImageActionListener {

            public void onImageClick(int position, String url);

            public void onImageLongClick(int position, String url, Bitmap bitmap);

        }

        /**
         * This is the same list instance the activity mutates, so getCount always reflects
         * deletions.
         */
        private List<PreviewImageModel> images;
        private Activity activity;
        private ImageActionListener listener;
        /**
         * Passed to PictureUrlHelper when rewriting HTTP image URLs.
         */
        private int screenWidth;

        private PreviewImageAdapter(Activity activity, List<PreviewImageModel> images) {
            this.activity = activity;
            this.images = images;
            screenWidth = DensityUtil.getScreenWidth(activity);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View layout;
            layout = LayoutInflater.from(activity).inflate(
                    R.layout.bbj_item_common_image_preview_news, null);
            bindImageView(position, layout);
            ViewGroup viewPager = (ViewGroup) container;
            viewPager.addView(layout);
            return layout;

        }

        @SuppressLint("StaticFieldLeak")
        private void bindImageView(final int position, View root) {
            PhotoView imageView = (PhotoView) root
                    .findViewById(R.id.zoomImage);
            imageView.setZoomable(true);
            final LoadingSmallView loadingView = (LoadingSmallView) root
                    .findViewById(R.id.loadingView);
            loadingView.hide();
            final PreviewImageModel photoBean = images.get(position);
            imageView.setOnViewTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v1) {
                    if (listener != null) {
                        listener.onImageClick(position, photoBean.strUrl);
                    }
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        if (listener != null) {
                            listener.onImageLongClick(position,
                                    photoBean.strUrl, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            loadingView.setStatus(1);
            loadImage(photoBean.strUrl, imageView, loadingView);
        }

        /**
         * An empty URL gets the no-image placeholder without a network load. Otherwise Glide loads
         * the URL, and success or failure both hide the loading view. On failure the image stays
         * empty, and exceptions are only printed.
         */
        private void loadImage(String url, final PhotoView imageView, final LoadingSmallView loadingView) {
            try {
                if (!StringUtils.isEmpty(url)) {
                    if (CommonUtil2.isHttpUrl(url)) {
                        // Only HTTP URLs are rewritten through PictureUrlHelper with the screen
                        // width; other URLs load as given.
                        url = PictureUrlHelper.resizeLongSideUrl(url, screenWidth);
                    }

                    LogUtil.log(TAG, "url:" + url);
                    GlideUtil.loadUrlWithCallback(activity, url,
                            new GlideUtil.ImageCallback() {
                                @Override
                                public void onSuccess(Drawable resource) {
                                    loadingView.hide();
                                    imageView.setImageDrawable(resource);
                                }

                                @Override
                                public void onFailure(
                                        Drawable errorDrawable) {
                                    loadingView.hide();
                                }
                            });
                } else {
                    loadingView.hide();
                    imageView
                            .setImageResource(R.drawable.apk_remind_noimage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void setListener(ImageActionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            this.primaryView = (View) object;
        }

        private View primaryView;

        @Override
        public View getCurrentView() {
            return primaryView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewGroup viewPager = (ViewGroup) container;
            // The object is the page view itself, so removing it from the container is enough.
            viewPager.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so notifyDataSetChanged destroys and recreates all
            // pages instead of keeping stale positions.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, matching what instantiateItem returns.
            return view == object;
        }

    }

    /**
     * Carries one image's URL and id through the intent extras and the result intent. The fields
     * are written in a fixed order that the Parcel constructor reads back in the same order.
     */
    public static class PreviewImageModel implements Parcelable {

        /**
         * Required for getParcelableArrayListExtra to rebuild the list on the receiving side.
         */
        public static final Parcelable.Creator<PreviewImageModel> CREATOR = new Parcelable.Creator<PreviewImageModel>() {
            @Override
            public PreviewImageModel createFromParcel(Parcel source) {
                return new PreviewImageModel(source);
            }

            @Override
            public PreviewImageModel[] newArray(int size) {
                return new PreviewImageModel[size];
            }
        };
        public String strUrl;
        /**
         * Stays -1 unless set by the caller or read from a parcel.
         */
        public int id = -1;

        public PreviewImageModel() {

        }

        /**
         * Reads the string first and then the int, the order writeToParcel writes them. Swapping
         * either side would corrupt both fields.
         */
        protected PreviewImageModel(Parcel in) {
            this.strUrl = in.readString();
            this.id = in.readInt();

        }

        @Override
        public int describeContents() {
            // No file descriptors are carried, so the flag value is 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.strUrl);
            dest.writeInt(this.id);
        }
    }
}

/*
 * Shows the title row of a first- or second-level category section, reusing the single-column
 * coupon binding it extends. For the item's brand tab it asks mallManager for a background image
 * URL, falling back to a default one. It shows a text title only when no tab image exists or the
 * brand id is 0. With a URL, loadTitleBackground fetches the picture asynchronously, resizes the
 * row to fit it and sets it as the background. A per-bind token lets a late load for an earlier
 * bind be dropped. Without any URL the row gets a fixed height and a solid color.
 */
package com.oblatia.ecomain.holder;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.utils.ColorParseUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SpecialBaseAdapter;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;

/**
 * 一级/二级类目导航title
 *
 */

public class SpecialTabCategoryTitleHolder extends SpecialCouponSingeHolder {
    private static final String TAG = "SpecialTabCategoryTitleHolder";

    private TextView titleView;

    /**
     * This token is a new identity object per background load. A load callback applies its bitmap
     * only while its own token is still the current one.
     */
    private Object bgLoadToken;

    public SpecialTabCategoryTitleHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_item_special_tab_category);
    }

    @Override
    public void bindData(SpecialBaseAdapter adapter, int position) {
        super.bindData(adapter, position);
        // Clearing the token first makes any pending load from a previous bind ignored, even when
        // this bind returns early below.
        bgLoadToken = null;
        TaeChildItemModel model = (TaeChildItemModel) adapter.getItem(position);
        // mallManager is not set here; without it, or without a model, the title row is left as
        // the parent binding set it.
        if (model == null || mallManager == null) {
            return;
        }

        int brandId = model.brand_area_tab_id;
        boolean isTabTitle = true;
        // Key 1 gives the tab's background image URL. An empty value means the tab has no image of
        // its own.
        String tabBg = mallManager.getTabValue(brandId, 1);
        // 设置tab背景
        if (TextUtils.isEmpty(tabBg)) {
            // 设置默认title
            isTabTitle = false;
            // The default title value is used as the background URL from here on, with isTabTitle
            // false so the text title is shown and the image is cropped, not stretched.
            tabBg = mallManager.getDefaultTitle();
        }

        // Brand id 0 always shows the fixed text 其他 ("other"), even if a tab image exists.
        if (brandId == 0) {
            // 如果品牌id为0，则输出“其他”字样
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("其他");
        } else if (!isTabTitle) {
            // 如果tab title未加载
            titleView.setVisibility(View.VISIBLE);
            // Key 2 gives the tab's title text. The text color comes from mallManager when set,
            // with black_at as the fallback for empty or unparseable values.
            titleView.setText(mallManager.getTabValue(brandId, 2));
            String textColor = mallManager.getTitleColor();
            if (!TextUtils.isEmpty(textColor)) {
                titleView.setTextColor(ColorParseUtils.parseColor(textColor, getContext().getResources().getColor(R.color.black_at)));
            } else {
                SkinManager.getInstance().applyTextColor(titleView, R.color.black_at);
            }
        } else if (isTabTitle){
            // 如果tab title已加载
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tabBg)) {
            loadTitleBackground(tabBg, isTabTitle);
        } else {
            // Without any image, the row is forced to the standard title height, building new
            // params if the view has none yet.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) getContext().getResources().getDimension(R.dimen.special_tab_list_item_title_height));
            } else {
                lp.height = (int) getContext().getResources().getDimension(R.dimen.special_tab_list_item_title_height);
            }
            itemView.setLayoutParams(lp);
            String bgColor = mallManager.getBackgroundColor();
            if (TextUtils.isEmpty(bgColor)) {
                SkinManager.getInstance().applyBackgroundColor(itemView, R.color.white_an);
            } else {
                itemView.setBackgroundColor(ColorParseUtils.parseColor(bgColor, getContext().getResources().getColor(R.color.white_an)));
            }
            // An error is logged so a missing background URL shows up in the logs.
            LogUtils.e(TAG, " brand tab bg do not set, picture url is empty !");
        }
    }

    private void loadTitleBackground(@NonNull String bgUrl, final boolean fitWidth) {
        final Object token = new Object();
        bgLoadToken = token;
        ImageLoadOptions options = new ImageLoadOptions();
        options.defaultHolder = R.color.black_f;
        options.failHolder = R.color.bg_transparent;
        options.retryHolder = R.color.bg_transparent;
        options.animate = false;
        // An image owned by the tab is stretched to the row (FIT_XY). A default image is requested
        // at screen width by title height and center-cropped.
        if (fitWidth) {
            options.scaleType = ImageView.ScaleType.FIT_XY;
        } else {
            options.width = DisplayUtils.getScreenWidth(getContext());
            options.height = (int) getContext().getResources().getDimension(R.dimen.special_tab_list_item_title_height);
            options.scaleType = ImageView.ScaleType.CENTER_CROP;
        }
        ImageLoader.getInstance().displayImage(getContext(), bgUrl, options, new AbstractImageLoader.ImageLoadListener() {
            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... params) {
                // A null bitmap or a token replaced by a later bind means the result is dropped,
                // so a late load can't paint a recycled row.
                if (bitmap != null && token == bgLoadToken) {
                    LogUtils.debug(TAG, " title holder get title bg success ");
                    int w;
                    int h;
                    // Crop mode, or a bitmap reporting zero height, uses a fixed screen-width by
                    // title-height box. cropBitmap runs only if the bitmap is smaller than that
                    // box in either dimension.
                    if (!fitWidth || bitmap.getHeight() <= 0) {
                        w = DisplayUtils.getScreenWidth(getContext());
                        h = (int) getContext().getResources().getDimension(R.dimen.special_tab_list_item_title_height);
                        if (bitmap.getWidth() < w || bitmap.getHeight() < h) {
                            bitmap = cropBitmap(bitmap, w, h);
                        }
                    } else {
                        w = ViewGroup.LayoutParams.MATCH_PARENT;
                        // Fit mode keeps the picture's aspect ratio across the screen width: a
                        // 750x150 bitmap on a 1080 px screen gives 1080 * 150 / 750 = 216 px of
                        // height.
                        h = DisplayUtils.getScreenWidth(getContext()) * bitmap.getHeight() / bitmap.getWidth();
                    }

                    ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                    if (lp == null) {
                        lp = new ViewGroup.LayoutParams(w, h);
                    } else {
                        lp.width = w;
                        lp.height = h;
                    }
                    LogUtils.debug(TAG, " tab title width: " + w + ", height: " + h);
                    itemView.setLayoutParams(lp);

                    // setBackground exists from API 16; older devices use setBackgroundDrawable.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        itemView.setBackground(new BitmapDrawable(bitmap));
                    } else {
                        itemView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            }

            @Override
            public void onExtend(Object... params) {
            }

            @Override
            public void onFail(String msg, Object... params) {

            }
        });
    }

    /**
     * Scales up a bitmap that is too small and cuts the centered band that fits the target. The
     * result is scaled to the target size, or the original bitmap is returned if the crop fails.
     */
    private Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
        try {
            Bitmap bm = bitmap;
            if (bitmap.getWidth() < width) {
                // The bitmap is too narrow, so it is scaled to the target width and cut to a
                // centered band of rows. For 540x200 into 1080x120: scale 2, y 100, cropH 30, rows
                // 70 to 130, giving 1080x120.
                float scale = (float) width / bitmap.getWidth();
                int y = bitmap.getHeight() / 2;
                int cropH = (int) (height / (2 * scale));
                Bitmap cropped;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                cropped = Bitmap.createBitmap(bm, 0, y - cropH, bm.getWidth(), cropH * 2, matrix, false);
                bm = cropped;
            } else {
                // The width is enough but the height is short, so it is scaled to the target
                // height and cut to a centered band of columns. For 1200x60 into 1080x120: scale
                // 2, x 600, cropW 270, columns 330 to 870, giving 1080x120.
                float scale = (float) height / bitmap.getHeight();
                int x = bitmap.getWidth() / 2;
                int cropW = (int) (width / (2 * scale));
                Bitmap cropped;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                cropped = Bitmap.createBitmap(bm, x - cropW, 0, cropW * 2, bm.getHeight(), matrix, false);
                bm = cropped;
            }

            // The source is recycled only when a different bitmap came back, so the returned one
            // is never recycled.
            if (bm != bitmap) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = bm;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}

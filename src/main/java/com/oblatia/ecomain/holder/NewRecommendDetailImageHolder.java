/*
 * Shows one full-width picture in a recommendation detail list. bindImage takes the URL from the
 * bound DetailData. When the URL carries a width/height pair, it sizes the view from that ratio
 * and loads through ImageLoader. Otherwise it prefetches the bitmap through FrescoPainter and
 * sizes the view from the decoded bitmap. The prefetch callbacks compare their URL with the
 * holder's current data, so a result that arrives after a rebind is dropped.
 */
package com.oblatia.ecomain.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavolix.frescopainter.CacheFlags;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.LoadCallback;
import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;

public class NewRecommendDetailImageHolder extends NewRecommendDetailHolder {

    private LoaderImageView detailImage;

    private DetailData data = new DetailData();

    public NewRecommendDetailImageHolder(View itemView) {
        super(itemView);
    }

    public NewRecommendDetailImageHolder(View itemView, int parentLayoutType) {
        super(itemView, parentLayoutType);
    }

    @Override
    protected void initView(View itemView) {
        // Does not call super.initView, whose body is empty.
        detailImage = (LoaderImageView) itemView.findViewById(R.id.iv_recommend_detail_img);
    }

    @Override
    public void bindData(DetailData data) {
        // A null argument keeps the earlier data instead of clearing it.
        if (data != null) {
            this.data = data;
        }
    }

    @Override
    public void ensureData() {
        if (data == null) {
            data = new DetailData();
        }
    }

    @Override
    public void bindView(int position) {
        super.bindView(position);
        bindImage(position);
    }

    public void bindImage(final int position) {
        ensureData();
        final String pictureUrl = this.data.pictureUrl;
        if (TextUtils.isEmpty(pictureUrl)) {
            // Returns without hiding or clearing the view, so it stays as the previous bind left
            // it.
            LogUtils.e(tag, "bindImageViewHolder, pic url is null ");
            return;
        }
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        int[] imageSize = ImageSizeParser.parseSize(pictureUrl);
        if (imageSize == null || imageSize.length != 2) {
            // Height 0 is passed, but loadImage uses only the width and takes the height from the
            // bitmap.
            loadImage(pictureUrl, screenWidth, 0);
            return;
        }

        int targetWidth = screenWidth;
        // Integer arithmetic, multiplying before dividing: a 750x1000 picture on a 1080 screen
        // gives 1000*1080/750 = 1440. A zero width yields height 0 instead of a division by zero.
        int targetHeight = imageSize[0] != 0 ? (imageSize[1] * targetWidth / imageSize[0]) : 0;
        showSizedImage(pictureUrl, targetWidth, targetHeight);
    }

    /**
     * The view size and the requested image size are set to the same target, and FIT_XY stretches
     * the picture to exactly that box. The view is made visible again because an earlier failed
     * load may have hidden it.
     */
    private void showSizedImage(String pictureUrl, int targetWidth, int targetHeight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailImage.getLayoutParams();
        ImageLoadOptions options = new ImageLoadOptions();
        options.defaultHolder = R.color.bg_transparent;
        options.retryHolder = R.color.bg_transparent;
        options.failHolder = R.color.bg_transparent;
        options.backgroundHolder = R.color.black_f;
        options.animate = false;
        layoutParams.width = targetWidth;
        layoutParams.height = targetHeight;
        options.height = targetHeight;
        options.width = targetWidth;

        // The layout params were changed in place, so requestLayout is what applies them.
        detailImage.requestLayout();
        ViewUtils.setVisible(detailImage, true);
        options.scaleType = ImageView.ScaleType.FIT_XY;

        ImageLoader.getInstance().displayImage(getContext(), detailImage, pictureUrl, options, null);
    }

    private void loadImage(final String pictureUrl, final int width, int height) {
        FrescoPainter.getInstance().prefetch(pictureUrl, new CacheFlags(), new LoadCallback() {
            @Override
            public void onSuccess(String id, Bitmap bitmap) {
                // A result for a URL the holder no longer shows is ignored.
                if (!TextUtils.equals(pictureUrl, NewRecommendDetailImageHolder.this.data.pictureUrl)) {
                    return;
                }
                // A null bitmap hides the view rather than leaving an empty box.
                if (bitmap == null) {
                    ViewUtils.setVisible(detailImage, false);
                } else {
                    ViewUtils.setVisible(detailImage, true);
                    int targetWidth = width;
                    // The height follows the bitmap's ratio: a 500x250 bitmap at width 1080 gives
                    // 0.5*1080 = 540.
                    int targetHeight = (int)(bitmap.getHeight() / (float) bitmap.getWidth() * targetWidth);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailImage.getLayoutParams();
                    layoutParams.width = targetWidth;
                    layoutParams.height = targetHeight;
                    detailImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    detailImage.setLayoutParams(layoutParams);
                    detailImage.setImageBitmap(bitmap);
                }

            }
            @Override
            public void onFailure(String id, Throwable throwable) {
                // On failure the image is hidden instead of being left as an empty box, unless the
                // holder shows another URL by now.
                if (TextUtils.equals(pictureUrl, NewRecommendDetailImageHolder.this.data.pictureUrl)) {
                    ViewUtils.setVisible(detailImage, false);
                }
            }
            @Override
            public void onSize(String id, int width, int height) {

            }
        });
    }


}

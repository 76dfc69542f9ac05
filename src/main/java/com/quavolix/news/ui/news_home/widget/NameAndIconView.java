/*
 * Compound header view showing an avatar image, a name, an optional tag image and a close button
 * inside a RelativeLayout. initView inflates the layout into this view through the skin manager's
 * inflater and caches the child views, so every constructor must run it before any setter is used.
 * The loaders hand image URLs to the shared image loader, and the tag image resizes itself once
 * its bitmap arrives. Close visibility is tracked in a flag so getCloseView can hide the button
 * from callers as well as from the screen.
 */
package com.quavolix.news.ui.news_home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.fresco.ImageLoader;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 名字标签
 */
public class NameAndIconView extends RelativeLayout {
    private LinearLayout titleLayout;
    private LoaderImageView headerImage;
    private TextView nameView;
    private LoaderImageView tagImage;
    private ImageView closeView;
    /**
     * Starts true so getCloseView returns the button until setCloseVisible(false) is called.
     */
    private boolean closeVisible = true;

    public NameAndIconView(Context context) {
        super(context);
        initView();
    }

    public NameAndIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NameAndIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this view,
        // which the findViewById calls below depend on.
        SkinManager2.getInstance(AppContext.getContext()).getLayoutInflater().inflate(R.layout.layout_news_name_and_icon_view, this);
        titleLayout = (LinearLayout) findViewById(R.id.linear_title);
        headerImage = (LoaderImageView) findViewById(R.id.iv_header);
        nameView = (TextView) findViewById(R.id.tv_name);
        tagImage = (LoaderImageView) findViewById(R.id.iv_tag);
        closeView = (ImageView) findViewById(R.id.iv_close);
    }

    public void loadHeaderImage(String url) {
        // An empty or null URL leaves the header image as it was; nothing is loaded or cleared.
        if(headerImage == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageOptions options = new ImageOptions();
        options.animated = false;
        options.width = R.color.black_f;
        options.progressive = true;
        if (DeviceUtil.isRoundCornerEnabled(getContext())) {
            options.fadeDuration = AppContext.getContext().getResources().getInteger(R.integer.image_radius);
        }
        ImageLoaderUtils.displayImage(AppContext.getContext(), headerImage, url, options, null);
    }

    public void setName(String name) {
        // An empty name keeps any earlier text rather than clearing it.
        if(nameView == null || TextUtils.isEmpty(name)) {
            return;
        }
        nameView.setText(name);
    }

    public void loadTagImage(String url) {
        // An empty URL hides the tag image entirely, so it takes no space in the title row.
        if(tagImage == null || TextUtils.isEmpty(url)) {
            tagImage.setVisibility(GONE);
            return;
        }
        tagImage.setVisibility(VISIBLE);
        ImageOptions options = new ImageOptions();
        options.animated = false;
        if (DeviceUtil.isRoundCornerEnabled(getContext())) {
            options.fadeDuration = AppContext.getContext().getResources().getInteger(R.integer.image_radius);
        }
        ImageLoaderUtils.displayImage(AppContext.getContext(), tagImage, url, options, new ImageLoader.ImageLoadListener() {
            @Override
            public void onProgress(int currentPercent, int totalPercent) {

            }

            @Override
            public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... params) {
                // The tag is fixed at 15dp high with wrap-content width, and the aspect ratio from
                // the bitmap decides its shape. Example: a 60x20 image gives a ratio of 3.0.
                tagImage.getLayoutParams().height = DensityUtil.dp2px(AppContext.getContext(), 15.0F);
                tagImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                // params carry the loaded image's width and height
                float ratio = (float) ((Integer)params[0]/(float)(Integer)params[1]);
                tagImage.setAspectRatio(ratio);
            }

            @Override
            public void onFail(String reason, Object... params) {

            }

            @Override
            public void onExtend(Object... params) {

            }
        });
    }

    public void setCloseVisible(boolean closeVisible) {
        if(closeView != null) {
            // The flag only changes when the close view exists, so it always matches what is
            // shown.
            this.closeVisible = closeVisible;
            closeView.setVisibility(closeVisible ? VISIBLE: GONE);
        }
    }

    public LinearLayout getTitleLayout() {
        return titleLayout;
    }

    public ImageView getCloseView() {
        // Returns null while the close button is hidden, so callers must null-check before
        // attaching a click listener.
        return closeVisible ? closeView : null;
    }
}

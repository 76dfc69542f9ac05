/*
 * Shows a small-video cover image that fills the view, with a skin-themed play icon centred over
 * it. Each constructor calls init, which adds the cover first so the icon draws on top of it.
 * loadCover only swaps the image, loading it through the AppContext application context with the
 * caller's options.
 */
package com.quavolix.news.view.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.news.R;
import com.quavolix.news.util.ImageLoaderUtils;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * <p/>
 * 描述：专题中的小视频item
 */
public class SmallVideoItemView extends RelativeLayout {

    private LoaderImageView coverView;

    public SmallVideoItemView(Context context) {
        super(context);
        init(context);
    }

    public SmallVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmallVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        coverView = new LoaderImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The cover is added before the icon, so the icon is drawn above it.
        addView(coverView, layoutParams);
        ImageView playIconView = new ImageView(context);
        SkinManager.getInstance().setDrawable(playIconView, R.drawable.tata_icon_aggregation_play);
        LayoutParams iconViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT keeps the icon centred whatever size the view is given.
        iconViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(playIconView, iconViewLayoutParams);
    }

    /**
     * 加载封面图
     */
    public void loadCover(ImageOptions imageOptions, String coverUrl) {
        ImageLoaderUtils.displayImage(AppContext.getContext(), coverView, coverUrl, imageOptions, null);
    }
}

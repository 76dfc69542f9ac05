/*
 * Puts one image view into a LinearLayout and loads a URL into it, and turns a TextView into a
 * small dot badge. loadImageInto empties the layout, adds a fresh ImageView bounded by maxWidth,
 * and asks the shared ImageLoader for the bitmap. The anonymous callback shows the bitmap first,
 * then passes every callback on to the caller's listener when one is given. The single eager
 * instance holds no fields, so calls share no state.
 */
package com.oblatia.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;

/**
 * Puts a picture message's image into its layout: one ImageView, at most maxWidth wide, keeping
 * the picture's proportions; a tap goes to the given listener, the load's result to the other.
 */
public class ViewUtilController {

    private static final ViewUtilController INSTANCE = new ViewUtilController();

    public static ViewUtilController getInstance() {
        return INSTANCE;
    }

    public void loadImageInto(Activity activity, LinearLayout layout, final String url, final int maxWidth, boolean circle,
                              View.OnClickListener clickListener, View.OnLongClickListener longClickListener,
                              final ImageLoadListener listener) {
        // Clearing first means a repeated call replaces the old image instead of stacking a second
        // view.
        layout.removeAllViews();
        final ImageView imageView = new ImageView(activity);
        // maxWidth and maxHeight only take effect with adjustViewBounds, which also keeps the
        // drawable's aspect ratio.
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(maxWidth);
        // The height is capped by maxWidth too. An 800x1600 picture with maxWidth 400 ends up 200
        // wide and 400 tall.
        imageView.setMaxHeight(maxWidth);
        imageView.setOnClickListener(clickListener);
        imageView.setOnLongClickListener(longClickListener);
        // WRAP_CONTENT lets the view take the scaled image size, not the full layout width.
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageOptions options = new ImageOptions();
        options.circle = circle;
        // No view is handed to the loader, so nothing appears until onSuccess sets the bitmap on
        // the captured view.
        ImageLoader.getInstance().displayImage(activity.getApplicationContext(), url, options, new ImageLoadListener() {
            @Override
            public void onSuccess(ImageView view, Bitmap bitmap, String imageUrl, Object... extra) {
                imageView.setImageBitmap(bitmap);
                if (listener != null) {
                    listener.onSuccess(imageView, bitmap, imageUrl, extra);
                }
            }

            @Override
            public void onFail(String imageUrl, Object... extra) {
                // On failure the view is left empty; no placeholder is set here.
                if (listener != null) {
                    listener.onFail(imageUrl, extra);
                }
            }

            @Override
            public void onProgress(int loaded, int total) {
                if (listener != null) {
                    listener.onProgress(loaded, total);
                }
            }

            @Override
            public void onExtend(Object... extra) {
                if (listener != null) {
                    listener.onExtend(extra);
                }
            }
        });
    }

    /**
     * Shows the view as a small red dot (9dp, no text); a background other than 0 replaces the
     * dot's picture.
     */
    public void showSmallRedDot(Context context, TextView view, int bgRes) {
        // The view must already have layout params. They are edited in place and set back at the
        // end so the new size takes effect.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // 9dp is converted to pixels for the screen density, and the height copies it, so the dot
        // is square.
        params.width = DensityUtil.dip2px(context, 9f);
        params.height = params.width;
        view.setText("");
        // A bgRes of 0 falls back to the default dot drawable.
        SkinManager.getInstance().setDrawableBackground(view, bgRes != 0 ? bgRes : R.drawable.apk_all_newsbg);
        view.setLayoutParams(params);
    }
}

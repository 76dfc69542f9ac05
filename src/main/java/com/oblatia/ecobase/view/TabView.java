package com.oblatia.ecobase.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * A channel tab of the shop home: the channel's picture (when it has one) or its name
 * (R.id.tab_item_tv). setIconAlpha fades it, the pinned tab row's unselected tabs being paler.
 */
public class TabView extends LinearLayout {

    private final TextView textView;
    private final LoaderImageView iconView;

    public TabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        iconView = new LoaderImageView(context);
        iconView.setVisibility(GONE);
        addView(iconView);
        textView = new TextView(context);
        textView.setId(R.id.tab_item_tv);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    /** The name, or the picture (height 24dp, width by its ratio radio) when there is one. */
    public void setContent(String name, String picture, float radio, int textColor) {
        textView.setText(name);
        textView.setTextColor(textColor);
        boolean image = !TextUtils.isEmpty(picture) && radio > 0;
        textView.setVisibility(image ? GONE : VISIBLE);
        iconView.setVisibility(image ? VISIBLE : GONE);
        if (image) {
            int height = (int) (24 * getResources().getDisplayMetrics().density);
            iconView.setLayoutParams(new LayoutParams((int) (height * radio), height));
            ImageLoadOptions options = new ImageLoadOptions();
            options.scaleType = ImageView.ScaleType.FIT_CENTER;
            ImageLoader.getInstance().displayImage(getContext(), iconView, picture, options, null);
        }
    }

    /** 0 transparent to 255 opaque. */
    public void setIconAlpha(int alpha) {
        float value = alpha / 255f;
        textView.setAlpha(value);
        iconView.setAlpha(value);
    }
}

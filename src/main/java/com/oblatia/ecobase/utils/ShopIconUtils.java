package com.oblatia.ecobase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageLoadOptions;

/**
 * A goods title led by its shop's icon: the text shows at once, and the icon (loaded from its
 * link) goes in front of it at the size given once it has come.
 */
public class ShopIconUtils {

    public static void setTextWithIcon(final Context context, final TextView textView, final String text,
                                       String iconUrl, final int width, final int height) {
        textView.setText(text);
        textView.setTag(iconUrl);
        final String url = iconUrl;
        ImageLoader.getInstance().displayImage(context, iconUrl, new ImageLoadOptions(),
                new com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(ImageView imageView, Bitmap loadedImage, String imageUrl, Object... extra) {
                        if (loadedImage == null || !url.equals(textView.getTag())) {
                            return;
                        }
                        BitmapDrawable icon = new BitmapDrawable(context.getResources(), loadedImage);
                        icon.setBounds(0, 0, width, height);
                        SpannableString title = new SpannableString("  " + (text == null ? "" : text));
                        title.setSpan(new ImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(title);
                    }

                    @Override
                    public void onFail(String imageUrl, Object... extra) {
                    }

                    @Override
                    public void onExtend(Object... extra) {
                    }

                    @Override
                    public void onProgress(int total, int progress) {
                    }
                });
    }

    /** The text with its characters from start to end in the given size (dp). */
    public static SpannableString buildSizeSpan(String text, int sizeDp, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}

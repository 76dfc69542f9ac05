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
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

/**
 * A goods title led by its shop's icon: the text shows at once, and the icon (loaded from its
 * link) goes in front of it at the size given once it has come. A tab's icon is loaded the same
 * way in front of its text, or as an image view's background.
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

    /** The icon at the link in front of the text view's text, once it has come. */
    public static void loadCompoundIcon(final Context context, final TextView textView, String iconUrl) {
        ImageLoader.getInstance().displayImage(context, iconUrl, new ImageLoadOptions(),
                new AbstractImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(ImageView imageView, Bitmap loadedImage, String imageUrl, Object... extra) {
                        if (loadedImage != null) {
                            BitmapDrawable icon = new BitmapDrawable(context.getResources(), loadedImage);
                            textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                        }
                    }
                });
    }

    /** The icon at the link as the image view's background, once it has come. */
    public static void loadImageIcon(final Context context, final ImageView view, String iconUrl) {
        ImageLoader.getInstance().displayImage(context, iconUrl, new ImageLoadOptions(),
                new AbstractImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(ImageView imageView, Bitmap loadedImage, String imageUrl, Object... extra) {
                        if (loadedImage != null) {
                            view.setBackground(new BitmapDrawable(context.getResources(), loadedImage));
                        }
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

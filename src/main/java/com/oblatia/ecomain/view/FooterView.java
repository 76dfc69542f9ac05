/*
 * A vertical, centred column built in code, with 10dp padding around it: a spinner, a line of text
 * and a 100dp square picture. onComplete only hides the spinner. The text and the picture each
 * show or hide by whether the string passed in is empty. The three calls are independent of one
 * another, so callers may make them in any order.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.ecomain.R;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * The last row of the channel list, built in code: loading shows while more goods come; once they
 * have come (onComplete) it shows the server's footer text and its picture, when there is one.
 */
public class FooterView extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;
    private final LoaderImageView imageView;

    public FooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_value_10);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        imageView = new LoaderImageView(context);
        // The picture starts hidden, so no blank square shows before a URL arrives.
        imageView.setVisibility(GONE);
        int side = getResources().getDimensionPixelOffset(R.dimen.dp_value_100);
        addView(imageView, new LayoutParams(side, side));
    }

    public void onComplete() {
        // No method of this class shows the spinner again, so once called, the footer stays in its
        // finished state.
        progressBar.setVisibility(GONE);
    }

    public void updateListViewFooter(String text) {
        textView.setText(text);
        // Null or empty text hides the view, so it takes no height.
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void showImgFooter(String url) {
        // A null or empty URL hides the picture and skips loading, so a row that had a picture can
        // lose it again.
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(GONE);
            return;
        }
        imageView.setVisibility(VISIBLE);
        ImageLoader.getInstance().displayImage(getContext(), imageView, url, new ImageLoadOptions(), null);
    }
}

package com.oblatia.framework.ui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

import java.util.regex.Matcher;

/**
 * A TextView for message and feed text whose web addresses can be tapped: each address opens in
 * the app's web page. A tap on an address doesn't also count as a tap on the view (the row under
 * it), since {@link ClickableLinkMovement} marks it with {@link #setLinkClicked}.
 */
public class CustomUrlTextView extends TextView {

    private int linkColorRes = R.color.framework_auto_link_color;
    private boolean linkClicked;

    public CustomUrlTextView(Context context) {
        super(context);
    }

    public CustomUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomUrlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The colour resource of the addresses. */
    public void setUrlColor(int colorRes) {
        this.linkColorRes = colorRes;
    }

    public void setLinkColor(int colorRes) {
        setUrlColor(colorRes);
    }

    public void setLinkClicked(boolean linkClicked) {
        // Only a clickable view's performClick follows the tap and clears the mark.
        this.linkClicked = linkClicked && isClickable();
    }

    /** Shows text with its web addresses made tappable. */
    public void setUrlText(String text) {
        setSpannableText(linkify(text));
    }

    public void setTextWithUrl(String text) {
        setUrlText(text);
    }

    public void setTipText(String text) {
        setUrlText(text);
    }

    public void setSystemText(String text) {
        setUrlText(text);
    }

    /** Shows a chat message's text, with its addresses tappable only when parseUrl is set. */
    public void setContentText(String text, boolean parseUrl) {
        if (parseUrl) {
            setUrlText(text);
        } else {
            setMovementMethod(null);
            setText(text);
        }
    }

    /** Shows text that already holds its clickable spans. */
    public void setSpannableText(CharSequence text) {
        boolean clickable = isClickable();
        boolean longClickable = isLongClickable();
        setMovementMethod(ClickableLinkMovement.getInstance());
        // The movement method makes the view focusable and clickable; taps beside the addresses
        // stay the row's (or the view's own listener's).
        setFocusable(false);
        setClickable(clickable);
        setLongClickable(longClickable);
        setText(text);
    }

    private CharSequence linkify(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new UrlSpan(matcher.group()), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @Override
    public boolean performClick() {
        // The tap ended on an address, which the span has opened.
        if (linkClicked) {
            linkClicked = false;
            return true;
        }
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        if (linkClicked) {
            linkClicked = false;
            return true;
        }
        return super.performLongClick();
    }

    private class UrlSpan extends UnderlineFreeSpan {
        private final String url;

        UrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            String target = url.contains("://") ? url : "http://" + url;
            WebViewActivity.enterActivity(widget.getContext(), WebViewParams.newBuilder().withUrl(target).build());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(getContext(), linkColorRes));
        }
    }
}

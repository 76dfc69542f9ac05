/*
 * Fluent wrapper that creates one IconTextSpan in its constructor and forwards each setter to it,
 * returning itself so calls can chain. getSpan returns that same instance on every call, so any
 * later change affects every string already using it. The order of setters matters as it does for
 * IconTextSpan: the width is measured at construction and measured again only by setTextSize with
 * true.
 */
package com.quavolix.news.view.news_home;

import android.content.Context;

public class IconTextSpanBuilder {

    IconTextSpan span;

    public IconTextSpanBuilder(Context context, int backgroundColor, String text) {
        span = new IconTextSpan(context, backgroundColor, text);
    }

    public IconTextSpanBuilder setTextSize(float textSize, boolean textSizeDp){
        span.setTextSize(textSize, textSizeDp);
        return this;
    }

    public IconTextSpanBuilder setHeight(int height){
        span.setHeight(height);
        return this;
    }

    public IconTextSpanBuilder setWidth(int width){
        span.setWidth(width);
        return this;
    }

    public IconTextSpanBuilder setCornerRadius(int cornerRadius){
        span.setCornerRadius(cornerRadius);
        return this;
    }

    public IconTextSpanBuilder setTrailingSpace(int trailingSpace){
        span.setTrailingSpace(trailingSpace);
        return this;
    }

    public IconTextSpanBuilder setLeadingSpace(int leadingSpace){
        span.setLeadingSpace(leadingSpace);
        return this;
    }

    public IconTextSpanBuilder setTextColor(int textColor){
        span.setTextColor(textColor);
        return this;
    }

    public IconTextSpan getSpan(){
        return span;
    }

}

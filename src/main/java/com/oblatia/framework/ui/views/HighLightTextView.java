package com.oblatia.framework.ui.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class HighLightTextView extends TextView {
    String keyword;
    String colorHex = "0xffffff";
    CharSequence lastText;


    public HighLightTextView(Context context) {
        super(context);
    }

    public HighLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        lastText = text;
    }


    public void highlightKeyword(String word) {
        // The word is used as a regular expression in replaceAll, so words containing ".", "(" or
        // ")" are ignored and the text stays as it is.
        if (word.length() > 0 && word.indexOf(".") == -1 && word.indexOf("(") == -1
                && word.indexOf(")") == -1) {
            if (TextUtils.isEmpty(word)) {
                return;
            }

            keyword = word;
            refreshHighlight();
        }
    }

    public void highlightKeywords(String[] keywords) {
        try {
            // The text is read as a plain string, so spans from an earlier highlight are dropped
            // before the new tags are applied.
            String strBuffer = getText().toString();

            for (int i = 0; i < keywords.length; i++) {
                if (keywords[i].length() > 0 && keywords[i].indexOf(".") == -1) {
                    if (TextUtils.isEmpty(keywords[i])) {
                        continue;
                    }

                    // Each keyword is matched as a regular expression against the text built so
                    // far, and every match gets its own font tag.
                    strBuffer = strBuffer.replaceAll(keywords[i], wrapInColorTag(keywords[i]));
                }
            }

            setText(Html.fromHtml(strBuffer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshHighlight() {
        // This only runs when the keyword occurs literally in the current text.
        if (getText().toString().indexOf(keyword) != -1) {
            setText(Html.fromHtml(getText().toString().replaceAll
                    (keyword, wrapInColorTag(keyword))));
        }
    }

    // Stores the color as hex without its leading alpha byte
    public void setKeywordColor(int color) {
        // For example, 0xFFFF0000 gives "ffff0000", which becomes "ff0000" here.
        colorHex = Integer.toHexString(color);
        colorHex = colorHex.substring(2);
    }

    private String wrapInColorTag(Object keyword) {
        return "<font color='#" + colorHex + "'>" + keyword + "</font>";
    }
}

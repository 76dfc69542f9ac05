/*
 * Recolors each occurrence of one or more keywords in the view's current text by rebuilding it as
 * HTML with font tags. highlightKeyword stores a word and calls refreshHighlight, which quotes it
 * for highlightKeywords. That method joins keywords into one alternation regex, escapes matched
 * and unmatched text, and sets the result through Html.fromHtml. The color comes from the shared
 * colorHex field, so setKeywordColor only affects highlights applied after it.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighLightTextView extends TextView {
    String keyword;
    /**
     * Six hex digits, RGB only; by default matches render white.
     */
    String colorHex = "ffffff";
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
        // Words containing ".", "(" or ")" are ignored and the text stays as it is.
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
            // Plain string of what is shown, so font spans from an earlier highlight are dropped
            // and replaced rather than nested.
            String text = getText().toString();
            StringBuilder pattern = new StringBuilder();

            for (int i = 0; i < keywords.length; i++) {
                if (keywords[i].length() > 0 && keywords[i].indexOf(".") == -1) {
                    if (TextUtils.isEmpty(keywords[i])) {
                        continue;
                    }

                    // Each keyword is matched as a regular expression against the original text,
                    // and every match gets its own font tag.
                    pattern.append(pattern.length() > 0 ? "|" : "").append("(?:").append(keywords[i]).append(")");
                }
            }

            StringBuilder strBuffer = new StringBuilder();
            int last = 0;
            if (pattern.length() > 0) {
                Matcher matcher = Pattern.compile(pattern.toString()).matcher(text);
                while (matcher.find()) {
                    // Escaping each piece keeps characters such as < or & in the text from being
                    // read as markup by Html.fromHtml.
                    strBuffer.append(TextUtils.htmlEncode(text.substring(last, matcher.start())));
                    strBuffer.append(wrapInColorTag(TextUtils.htmlEncode(matcher.group())));
                    last = matcher.end();
                }
            }
            // Tail after the last match; with no matches this is the whole text.
            strBuffer.append(TextUtils.htmlEncode(text.substring(last)));

            setText(Html.fromHtml(strBuffer.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshHighlight() {
        if (getText().toString().indexOf(keyword) != -1) {
            // Matched literally; the text around it is escaped as in highlightKeywords.
            highlightKeywords(new String[]{Pattern.quote(keyword)});
        }
    }

    // Stores the color as hex without its leading alpha byte
    public void setKeywordColor(int color) {
        // For 0xFF336699 the format gives ff336699 and dropping two characters leaves 336699;
        // negative ints still print as eight digits.
        colorHex = String.format("%08x", color);
        colorHex = colorHex.substring(2);
    }

    private String wrapInColorTag(Object keyword) {
        return "<font color='#" + colorHex + "'>" + keyword + "</font>";
    }
}

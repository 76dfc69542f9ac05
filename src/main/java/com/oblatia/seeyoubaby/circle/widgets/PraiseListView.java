/*
 * A TextView that shows the users who liked a post as one run of clickable names separated by
 * full-width commas. Its colors come from the BbjPraiseListView styled attributes, which only the
 * two constructors taking an AttributeSet read; those constructors also install SpanMovementMethod
 * and make the view clickable. setLikes stores the list and rebuilds the text. Each name gets a
 * PraiseClickableSpan that carries its list index and, when tapped, calls clickListener with that
 * index.
 */
package com.oblatia.seeyoubaby.circle.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeLikes;
import com.oblatia.seeyoubaby.circle.span.SpanMovementMethod;

import java.util.List;

public class PraiseListView extends TextView {

    private List<BabyCircleHomeLikes> likes;
    private int itemColor;
    private int labelColor;
    private int selectorColor;
    /**
     * Package-private so PraiseClickableSpan can read it at click time; when it is null, taps on
     * names are ignored.
     */
    OnPraiseClickListener clickListener;

    public OnPraiseClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnPraiseClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * A view created this way reads no attributes: the three colors stay 0 and no movement method
     * is set.
     */
    public PraiseListView(Context context) {
        super(context);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(attrs);
    }

    public PraiseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        Resources.Theme theme = this.getContext().getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.BbjPraiseListView, 0, 0);

        // Each color falls back to its resource default when the attribute is absent. The finally
        // block recycles the TypedArray even if a lookup throws.
        try {
            this.itemColor = typedArray.getColor(R.styleable.BbjPraiseListView_bbj_item_color, this.getResources().getColor(R.color.bbj_praise_item_default));
            this.selectorColor = typedArray.getColor(R.styleable.BbjPraiseListView_bbj_item_selector_color, this.getResources().getColor(R.color.bbj_praise_item_selector_default));
            this.labelColor = typedArray.getColor(R.styleable.BbjPraiseListView_bbj_item_label_color, this.getResources().getColor(R.color.bbj_praise_item_label_default));
        } finally {
            typedArray.recycle();
        }

        // Both color arguments are the selector color.
        this.setMovementMethod(new SpanMovementMethod(selectorColor, selectorColor));
        this.setClickable(true);
    }

    public List<BabyCircleHomeLikes> getLikes() {
        return likes;
    }

    /**
     * Keeps the caller's list itself rather than a copy. If that list changes later, call
     * updateText to redraw.
     */
    public void setLikes(List<BabyCircleHomeLikes> likes) {
        this.likes = likes;
        updateText();
    }

    /**
     * Rebuilds the text from the current likes.
     */
    public void updateText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // A null or empty list produces empty text, which clears any names shown before.
        int size = likes != null ? likes.size() : 0;
        if (likes != null) {
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    BabyCircleHomeLikes likes = this.likes.get(i);
                    if (likes != null) {
                        // The span's position is the list index i, so null entries are skipped but
                        // still use up an index: [A, null, B] gives spans with positions 0 and 2.
                        ssb.append(buildClickableText(likes.getUser_name(), i));
                        if (i != size - 1) {
                            ssb.append(buildColoredText("，"));//这是全角
                        }
                    }
                }
            }
        }

        this.setText(ssb);
    }

    @NonNull
    private SpannableString buildColoredText(String text) {
        SpannableString spannableString = new SpannableString(text);
        // Separators are drawn in labelColor, while names use itemColor.
        spannableString.setSpan(new ForegroundColorSpan(labelColor), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private SpannableString buildLikeIcon() {
        SpannableString spannable = new SpannableString("  ");
        spannable.setSpan(new ImageSpan(this.getContext(), R.drawable.bbj_like_full, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @NonNull
    private SpannableString buildClickableText(String text, int position) {
        SpannableString spannableString = new SpannableString(text);
        // The span covers the whole name, so tapping any character of it reports the same
        // position.
        spannableString.setSpan(new PraiseClickableSpan(this, itemColor, position), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public interface OnPraiseClickListener {
        /**
         * @param position 点击位置
         */
        void onPraiseClick(int position);
    }

}

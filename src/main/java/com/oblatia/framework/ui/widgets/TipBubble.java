/*
 * Provides a single-line, centered badge whose text can be capped at a length set in XML, either
 * cut short or replaced by a mask string, while getText still returns the full text. The number
 * and dot methods change the background and text size to show a count or a bare dot, and they hide
 * the view for zero or less. show and hide only change visibility and do not run the animations.
 */
package com.oblatia.framework.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.StringUtils;

/**
 * 提示（泡泡）
 */

public class TipBubble extends TextView {
    private int maxLength;// 最大长度
    private String maxLengthMask;// 超过最大长度显示的文字
    private CharSequence originalText;// 原文本内容
    private CharSequence displayText;// 当前显示的文本内容
    private Animation showAnimation;// 显示动画
    private Animation hideAnimation;// 隐藏动画

    public TipBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable
                .tip_bubble, defStyleAttr, 0);
        this.maxLength = a.getInt(R.styleable.tip_bubble_maxLength, 0);
        this.maxLengthMask = a.getString(R.styleable.tip_bubble_maxLengthMask);
        a.recycle();
        // A mask without a positive maxLength could never apply, so that combination is rejected
        // when the view is built.
        if (StringUtils.isNotEmpty(maxLengthMask) && this.maxLength <= 0) throw new IllegalArgumentException
                ("使用maxLengthMask属性时，必须指定maxLength属性为大于0的值");

        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.apk_all_newsbg);
    }

    public TipBubble(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipBubble(Context context) {
        this(context, null);
    }

    /**
     * 得到最原始的文本
     *
     * @return 原始文本内容
     */
    @Override
    public CharSequence getText() {
        return originalText;
    }

    /**
     * 得到当前显示的文本
     *
     * @return 显示的文本内容
     */
    public CharSequence getDisplayText() {
        return displayText;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text is stored as empty, and the normalized full text is kept for getText.
        originalText = text == null ? "" : StringUtils.normalize(text.toString());
        displayText = originalText;
        // Text longer than maxLength is cut to its first maxLength characters or replaced whole by
        // the mask: with maxLength 2, "123" shows "12" without a mask and the mask text with one.
        if (maxLength > 0 && displayText.length() > maxLength) {
            if (StringUtils.isEmpty(maxLengthMask)) {
                displayText = originalText.subSequence(0, maxLength);
            } else {
                displayText = maxLengthMask;
            }
        }

        super.setText(displayText, type);
    }

    /**
     * 显示动画
     */
    public void startShowAnimation() {
        // Loaded on first use and reused afterward; startHideAnimation does the same.
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.tip_bubble_show);
        }
        startAnimation(showAnimation);
    }

    /**
     * 隐藏动画
     */
    public void startHideAnimation() {
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.tip_bubble_hide);
        }
        startAnimation(hideAnimation);
    }

    /**
     * 显示
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    public void showNumber(int number) {
        if (number <= 0) {
            hide();
        } else {
            // TextView's one-argument setText passes on to the overridden two-argument setText, so
            // the count is stored as the original text and capped like any other text.
            super.setText(number + "");
            int resid = R.drawable.apk_all_newsbg;
            // Counts above 10 get the larger background, so 10 uses the regular one and 11 the
            // large one.
            if (number > 10) {
                resid = R.drawable.apk_all_newsbigbg;
            }
            // Restores a readable size after a dot method has shrunk it.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            setBackgroundResource(resid);
            show();
        }
    }

    public void showMsgDot(int number) {
        if (number <= 0) {
            hide();
        } else {
            setBackgroundResource(R.drawable.ic_new_msg);
            // A 1-pixel text size keeps any leftover text from showing, so only the dot background
            // is seen; the number is only checked for being positive.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
            show();
        }

    }

    public void showNewDot(int number) {
        if (number <= 0) {
            hide();
        } else {
            setBackgroundResource(R.drawable.ic_new_bg);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
            show();
        }
    }
}

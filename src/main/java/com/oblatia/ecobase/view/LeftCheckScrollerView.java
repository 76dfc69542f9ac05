/*
 * Makes an abstract horizontal row that places a subclass-supplied left view and right view side
 * by side and hides the left one by scrolling the content by its width. doExpand and doClose
 * animate between offset 0 (left shown) and getLeftWidth (left hidden) with a Scroller that
 * computeScroll advances each frame; the Immediately variants jump there at once.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public abstract class LeftCheckScrollerView extends LinearLayout {
    private Scroller scroller;

    public LeftCheckScrollerView(Context context) {
        super(context);
        scroller = new Scroller(context);
        initViews();
    }

    public LeftCheckScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scroller = new Scroller(context);
        initViews();
    }


    /**
     * Runs inside the superclass constructor, so the four abstract getters are called before
     * subclass fields are initialized. Any exception is printed and leaves the row partly built.
     */
    private void initViews() {
        try {
            View left = getLeftView();
            View mRight = getRightView();
            this.setOrientation(HORIZONTAL);
            LinearLayout.LayoutParams leftParams = new LayoutParams(getLeftWidth(), LayoutParams.MATCH_PARENT);
            leftParams.gravity = Gravity.CENTER;
            this.addView(left, leftParams);
            LinearLayout.LayoutParams rightParams = new LayoutParams(getRightWidth(), LayoutParams.WRAP_CONTENT);
            rightParams.gravity = Gravity.CENTER;
            this.addView(mRight, rightParams);
            scrollTo(getLeftWidth(), 0);//这是隐藏第一个左边的布局
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void computeScroll() {
        // Scroller only computes positions; each frame applies the current offset and posts
        // another invalidate until the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }


    /**
     * 展开
     */
    public void doExpand(int duration) {
        // With a left width of 120, this scrolls from 120 by -120 to 0 to reveal the left view; it
        // starts from 120 whatever the current offset is.
        scroller.startScroll(getLeftWidth(), 0, -getLeftWidth(), 0, duration);
        invalidate();
    }

    /**
     * 关闭
     */
    public void doClose(int duration) {
        // Always starts at 0 and moves by getLeftWidth, ending with the left view hidden.
        scroller.startScroll(0, 0, getLeftWidth(), 0, duration);
        invalidate();
    }

    public void doExpandImmediately() {
        scrollTo(0, 0);
    }

    public void doCloseImmediately() {
        scrollTo(getLeftWidth(), 0);
    }

    public abstract int getLeftWidth();

    public abstract int getRightWidth();

    public abstract View getLeftView();

    public abstract View getRightView();

}

/*
 * Flow layout that places tag views left to right and starts a new row whenever the next view
 * would cross the right padding. Tags come from a BaseAdapter: setAdapter registers an observer
 * whose onChanged rebuilds every child. Each child gets a TagClickListener holding its index, so
 * clicks reach onTagClickListener. Row and column gaps are read from AutoFixTagConfig in the
 * constructors.
 */
package com.quavolix.news.view.FixTag;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class AutoFixTagLayout extends ViewGroup {

    // 水平
    private int horizontalSpacing;
    // 垂直
    private int verticalSpacing;
    /**
     * Set at most once; later setAdapter calls are ignored.
     */
    private BaseAdapter adapter;
    private AdapterDataObserver adapterObserver;
    /**
     * Package-visible so TagClickListener can read it; when null, tag clicks do nothing.
     */
    OnTagClickListener onTagClickListener;

    public interface OnTagClickListener{
        void onTagClick(ViewGroup parent, View view, int position);
    }

    public AutoFixTagLayout(Context context) {
        super(context);
        loadConfig(context, null, 0);
    }

    public AutoFixTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadConfig(context, attrs, 0);
    }

    public AutoFixTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadConfig(context, attrs, defStyle);
    }

    private void loadConfig(Context context, AttributeSet attrs, int defStyle){
        AutoFixTagConfig config = new AutoFixTagConfig(context, attrs);
        verticalSpacing = config.getVerticalSpacing();
        horizontalSpacing = config.getHorizontalSpacing();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //记录当前行的高度
        int totalHeight = 0;
        // resolveSize with 0 returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED,
        // so the layout takes all offered width.
        int width = resolveSize(totalHeight, widthMeasureSpec);

        int currentX = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        // 记录当前行的top
        int lastTop = top;
        int bottom = getPaddingBottom();

        int childWidth;
        int childHeight;
        // 处理每个子view
        for (int i=0; i<getChildCount(); i++){
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Children get the parent's specs minus padding, so a match_parent tag can be as wide
            // as the content area.
            child.measure(
                    getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + right, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, top + bottom, lp.height));
            // 测试真实宽高
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            // The row height is raised to this child's height before the wrap test.
            totalHeight = Math.max(childHeight, totalHeight);
            // 占位超出剩余最大宽度，则换行
            if (currentX + childWidth + right > width){
                totalHeight = childHeight;
                // 位置复位
                currentX = getPaddingLeft();
                // The next row's top moves down by the spacing plus the height of the child that
                // wrapped.
                lastTop += verticalSpacing + childHeight;
             }
            // 重定位
            currentX += childWidth + horizontalSpacing;
        }

        // Height is the last row's top plus that row's height plus bottom padding, then clamped by
        // resolveSize against the height spec.
        setMeasuredDimension(width, resolveSize(totalHeight + lastTop + bottom, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // 当前行开始
        int lineStartPosX = getPaddingLeft();
        // 当前行开始高度
        int lineStartPosY = getPaddingTop();
        int right = getPaddingRight();
        // 当前行高度
        int totalHeight = 0;
        int childWidth, childHeight;

        for (int i=0; i<getChildCount(); i++){
            View child = getChildAt(i);
            // GONE children take no space in this pass.
            if (child.getVisibility() == GONE){
                continue;
            }
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            // The max includes the current child before the wrap test, so a wrap advances by the
            // taller of the previous row and the wrapping child.
            totalHeight = Math.max(childHeight, totalHeight);


            // 换行
            if (lineStartPosX + childWidth + right > width){
                // 更新一下当前高度
                lineStartPosY += verticalSpacing + totalHeight;
                lineStartPosX = getPaddingLeft();
                // 重置
                totalHeight = childHeight;
            }
            // Each child keeps its measured size and is top-aligned in its row.
            child.layout(lineStartPosX, lineStartPosY, lineStartPosX + childWidth, lineStartPosY + (childHeight));
            // 设置空格
            lineStartPosX += childWidth + horizontalSpacing;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Needs a non-empty adapter; otherwise it returns before touching the current children. Old
     * children lose their tag and click listener before removal, then one new view per item is
     * built with getView(i, null, null), so no view is reused.
     */
    private void rebuildTags() {
        if (this.adapter == null || this.adapter.getCount() == 0)
            return;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View oldView = getChildAt(i);
            if (oldView != null) {
                oldView.setTag(null);
                oldView.setOnClickListener(null);
            }
        }
        removeAllViews();
        for (int i = 0; i < this.adapter.getCount(); i++) {
            View tagView = adapter.getView(i, null, null);
            // The listener captures i, so the position reported on click is the index at build
            // time.
            tagView.setOnClickListener(new TagClickListener(this, i));
            addView(tagView);
        }
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * The first call stores the adapter, registers the observer and builds the tags; once an
     * adapter is stored, later calls return without change.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            return;
        } else {
            this.adapter = adapter;
            if (adapterObserver == null) {
                adapterObserver = new AdapterDataObserver();
                this.adapter.registerDataSetObserver(adapterObserver);
            }
            rebuildTags();
        }

    }


    class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Any data change rebuilds all tag views from the adapter.
            rebuildTags();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }
}

/*
 * Lays hot-word TextViews out in a grid with columnCount equal-width cells per row and at most
 * limitLines rows. setData rebuilds the children from a list, optionally truncating each word, and
 * attaches statistics binding and an index-based click callback to each one. onMeasure sets every
 * child's width and adds up the row heights. onLayout groups the children into rows in mAllViews
 * and mLineHeight and positions them; children beyond the row limit are not placed. Styled
 * attributes give the limits, with defaults of 1 line and 4 columns.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.ecobase.model.HomeHotWordModel;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecomain.R;

import java.util.ArrayList;
import java.util.List;

public class AverageViewGroup extends ViewGroup {

   //保存所有的View

    protected List<List<View>> mAllViews = new ArrayList<List<View>>();

    /**
     * Height of each row built in onLayout, kept parallel to mAllViews by index.
     */
    protected List<Integer> mLineHeight = new ArrayList<Integer>();

    /**
     * Row being filled during onLayout; it is replaced by a new list each time a row is committed.
     */
    private List<View> currentLineViews = new ArrayList<>();

    private int limitLines = 1;

    private int lineSpace;
    private int itemSpace;
    private int columnCount;
    /**
     * Maximum characters per word; 0 means words are shown untruncated.
     */
    private int textLength;

    /**
     * 点击的回调
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives the child's index in the list passed to setData.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private String viewPath;

    public AverageViewGroup(Context context) {
        this(context, null);
    }

    public AverageViewGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AverageViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the row limit, line spacing, item spacing and column count once. The TypedArray is
        // recycled right after reading.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable
                .AverageViewGroup);
        limitLines = mTypedArray.getInt(R.styleable.AverageViewGroup_averageLimitLines,1);
        lineSpace = (int) mTypedArray.getDimension(R.styleable.AverageViewGroup_averageLineSpace, 0);
        itemSpace = (int) mTypedArray.getDimension(R.styleable.AverageViewGroup_averageItemSpace, 0);
        columnCount = mTypedArray.getInt(R.styleable.AverageViewGroup_averageCount,4);
        mTypedArray.recycle();
    }

    /**
     * Removes the old children first, so each call fully replaces the grid. The fixed height comes
     * from dp_value_29; the width is overwritten in onMeasure.
     */
    public void setData(List<HomeHotWordModel.HotWordList> list) {
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final HomeHotWordModel.HotWordList hotWord = list.get(i);
            LayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.dp_value_29));
            TextView tvWord = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_tv_recommend_word, null, false);
            // Highlighted words get red text and the hot_word_sign background; other words keep
            // the inflated layout's style.
            if (hotWord.is_high_light) {
                tvWord.setTextColor(getResources().getColor(R.color.eco_red_b));
                tvWord.setBackgroundDrawable(getResources().getDrawable(R.drawable.hot_word_sign));
            }
            tvWord.setLayoutParams(params);

            if (textLength==0){
                tvWord.setText(list.get(i).word);
            }else {
                tvWord.setText(truncateWord(list.get(i).word));
            }
            // The keyword parameter is set just before bindView, so each view is bound with its
            // own displayed, possibly truncated, word.
            NodeEventStatistics.getInstance().putParam("keyword", tvWord.getText().toString());
            NodeEventStatistics.getInstance().bindView(tvWord,getViewPath());
            // Copies the index into a final local so that each click listener reports its own
            // position.
            final int j = i;
            tvWord.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onItemClick(j);
                    }
                }
            });
            addView(tvWord);
        }
    }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    /**
     * Null or empty words become "". Words longer than textLength are cut to their first
     * textLength characters; for example, "smartphone" with textLength 5 becomes "smart".
     */
    private String truncateWord(String word){
        if (!TextUtils.isEmpty(word)){
            int wordLength = word.length();
            if (wordLength>textLength){
                word = word.substring(0,textLength);
            }
        }else {
            word = "";
        }
        return word;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = 0;
        View childView;
        for (int i = 0; i < count; i++) {
            childView = getChildAt(i);
            // Each cell is (width − padding − (columnCount−1)·itemSpace) / columnCount wide. For
            // example, 1080 px wide, no padding, 4 columns and itemSpace 20 gives (1080−60)/4 =
            // 255 px. Setting the width before measureChild makes the measurement use that width.
            final MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            //计算每个childView的宽度
            int measuredWidth = (sizeWidth - getPaddingLeft()-getPaddingRight() - (columnCount - 1) * itemSpace) / columnCount;
            //重新设置childView的LayoutParams
            childView.getLayoutParams().width = measuredWidth;
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // Rows past limitLines are not laid out, so they add no height.
            if (i / columnCount >= limitLines) {
                continue;
            }
            //计算childView占用的高度
            int measuredHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + lineSpace;
            //每行第一个累加高度，其余取最大值
            if (i % columnCount == 0) {
                height += measuredHeight;
            } else {
                height = Math.max(height, measuredHeight);
            }

        }
        // Only the height is computed; the width is taken from the spec size as given.
        setMeasuredDimension(sizeWidth,height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt from scratch on every layout pass, so earlier groupings never leak into
        // later ones.
        mAllViews.clear();
        mLineHeight.clear();
        currentLineViews.clear();
        int count = getChildCount();

        int lineHeight = 0;

        View child ;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            // Gone children are skipped but keep their index, so i % columnCount still follows
            // child order.
            if (child.getVisibility() == View.GONE){
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childHeight = child.getMeasuredHeight();

            // A new row starts at every multiple of columnCount. For example, with limitLines 2,
            // columnCount 4 and 10 children, index 4 commits row one. Index 8 breaks, leaving
            // children 8 and 9 unplaced.
            if (i % columnCount == 0 && i > 0) {
                //更新子view的所在行
                if (mAllViews.size() < limitLines - 1){
                    mLineHeight.add(lineHeight);
                    mAllViews.add(currentLineViews);
                    currentLineViews = new ArrayList<>();
                    lineHeight = childHeight + lp.bottomMargin + lineSpace;
                }else {
                    break;
                }
            }

            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);

            currentLineViews.add(child);
        }

        // The row in progress is committed after the loop. This covers the last partial row and
        // the row that was open when the loop broke.
        mLineHeight.add(lineHeight);
        mAllViews.add(currentLineViews);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineNum = mAllViews.size();

        for (int i = 0; i < lineNum; i++) {
            // 每一行
            currentLineViews = mAllViews.get(i);
            lineHeight = mLineHeight.get(i);

            // 设置每一行中的View坐标
            int childLeft = getPaddingLeft();

            for (int j = 0; j < currentLineViews.size(); j++) {
                child = currentLineViews.get(j);

                if (child.getVisibility() == View.GONE)
                    continue;

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // Rows after the first are pushed down by lineSpace through their top margin.
                if (i > 0) {
                    lp.topMargin = lineSpace;
                }

                // The first column starts flush at the left padding, and every later column is
                // offset by itemSpace.
                if (j==0) {
                    lp.leftMargin = 0;
                } else {
                    lp.leftMargin = itemSpace;
                }
                int lc = childLeft + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                // Advances the x position by the child's width plus its horizontal margins to
                // reach the next cell.
                childLeft += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += lineHeight;
        }
    }

    /**
     * 与当前ViewGroup对应的LayoutParams
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The measure and layout code casts children's params to MarginLayoutParams, so all three
        // generators produce that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    public String getViewPath() {
        return viewPath;
    }

    public void setViewPath(String viewPath) {
        this.viewPath = viewPath;
    }
}

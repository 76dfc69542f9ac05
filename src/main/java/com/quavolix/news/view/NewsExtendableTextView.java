/*
 * Shows text folded to a fixed number of lines, ending in an ellipsis and an "unfold" tail, or
 * fully expanded with a "fold" tail. Every outside setText stores its text as originalText and
 * clears contentReady, and the next onDraw then runs applyFoldState. applyFoldState lays out the
 * original with buildLayout and replaces the shown text through setFoldedText. Its folded form
 * comes from tailorText's binary search over cut positions, checked by compareFoldLine, with
 * tailorTextFallback used when no exact cut is found. setFoldedText raises settingFoldedText so
 * the processed text does not overwrite originalText. onMeasure shrinks the folded height to the
 * first foldLine lines, and a click on the tail span flips expanded so the next draw rebuilds the
 * text.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.quavolix.news.R;

public class NewsExtendableTextView extends LastLineNoSpaceTextView {
    private static final String TAG = "NewsExtendableTextView";
    // 省略号
    private static final String ELLIPSIS_TEXT = "...";
    // “收起”的默认文本
    private static final String DEFAULT_FOLD_TEXT = "收起";
    // “全文”的默认文本
    private static final String DEFAULT_UNFOLD_TEXT = "全文";
    // 折叠默认显示的行数
    private static final int DEFAULT_FOLD_LINE = 2;
    // “全文”或“收起”的默认颜色
    private static final int DEFAULT_TAIL_COLOR = Color.GRAY;
    // 是否能再次折叠的默认值
    private static final boolean DEFAULT_CAN_FOLD_AGAIN = true;

    // “收起”的文本
    private String foldText;
    // “全文”文本
    private String unFoldText;
    // 存储原始文本
    private CharSequence originalText;

    // 折叠的行数
    private int foldLine;
    // “收起”或“全文”文本颜色
    private int tailTextColor;
    // 是否能再次折叠
    private boolean canFoldAgain;
    // 是否可以点击
    private boolean canClick;

    // 是否展开
    private boolean expanded = false;
    // 当前状态下的文本已处理完成
    private boolean contentReady = false;
    // 正在设置处理后的文本
    private boolean settingFoldedText = false;

    /**
     * Kept in step with the view's own spacing by setLineSpacing, so layouts from buildLayout wrap
     * and measure lines the way the view draws them.
     */
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    /**
     * These counters only feed log messages; they grow with every search step, fallback call and
     * draw.
     */
    private int binarySearchCount = 0;
    private int tailorBackupCount = 0;
    private int drawCount = 0;

    /**
     * 收起 & 全文
     */
    private ClickableSpan toggleSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (!canClick()) return;
            // Clearing contentReady makes the next onDraw run applyFoldState again, which rebuilds
            // the text for the new expanded state.
            expanded = !expanded;
            contentReady = false;
            invalidate();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set and super is not called, so the tail gets no underline or
            // default link colour.
            ds.setColor(tailTextColor);
        }
    };

    /**
     * 收起 & 全文文本颜色
     */
    ForegroundColorSpan tailColorSpan = new ForegroundColorSpan(tailTextColor) {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(tailTextColor);
        }
    };

    public NewsExtendableTextView(Context context) {
        this(context, null);
    }

    public NewsExtendableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 控件构造函数
     *
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle int
     */
    public NewsExtendableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewsExtendableTextView);
        foldText = a.getString(R.styleable.NewsExtendableTextView_foldText);
        if (foldText == null) {
            foldText = DEFAULT_FOLD_TEXT;
        }
        unFoldText = a.getString(R.styleable.NewsExtendableTextView_unFoldText);
        if (unFoldText == null) {
            unFoldText = DEFAULT_UNFOLD_TEXT;
        }
        foldLine = a.getInt(R.styleable.NewsExtendableTextView_foldLine, DEFAULT_FOLD_LINE);
        // foldLine must be at least 1 because onMeasure and tailorTextFallback read
        // getLineEnd(foldLine - 1).
        if (foldLine < 1) {
            throw new RuntimeException("foldLine must not less than 1");
        }
        tailTextColor = a.getColor(R.styleable.NewsExtendableTextView_tailTextColor, DEFAULT_TAIL_COLOR);
        canFoldAgain = a.getBoolean(R.styleable.NewsExtendableTextView_canFoldAgain, DEFAULT_CAN_FOLD_AGAIN);
        // Tail clicks stay off unless the canClick attribute is true, and no setter changes this
        // later.
        canClick = a.getBoolean(R.styleable.NewsExtendableTextView_canClick, false);
        a.recycle();
    }

    public boolean canClick() {
        return canClick;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every outside setText replaces originalText and forces a rebuild. Only the call from
        // setFoldedText, made while settingFoldedText is set and an original already exists, keeps
        // the old original, so processed text never becomes the new source.
        if (TextUtils.isEmpty(originalText) || !settingFoldedText) {
            contentReady = false;
            originalText = text;
        }
        super.setText(text, type);
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * 折叠状态下按折叠行数重新计算高度
     *
     * @param widthMeasureSpec  int
     * @param heightMeasureSpec int
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is cut only while folded, and only when the current layout runs past foldLine
        // lines. Example: with foldLine 2 and a 5-line layout whose second line ends at offset 40,
        // the first 40 characters are laid out alone and their height plus vertical padding
        // becomes the measured height.
        if (!expanded) {
            //折叠状态，通过测试的行数来设置折叠后的实际的总行数的高度
            Layout layout = getLayout();
            int line = getFoldLine();
            if (line < layout.getLineCount()) {
                int lastCharShown = layout.getLineEnd(line - 1);
                // An end offset of 0 means those lines show nothing, so the height from super is
                // kept.
                if (lastCharShown > 0) {
                    String strWhichHasExactlyFoldLine = getText().subSequence(0, lastCharShown).toString();
                    Log.d(TAG, "strWhichHasExactlyFoldLine-->" + strWhichHasExactlyFoldLine);
                    Layout layout2 = buildLayout(strWhichHasExactlyFoldLine);
                    int measuredHeight = layout2.getHeight();
                    measuredHeight += getPaddingTop() + getPaddingBottom();
                    setMeasuredDimension(getMeasuredWidth(), measuredHeight);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, "onDraw() " + drawCount++ + ", getMeasuredHeight() " + getMeasuredHeight());
        // The text is rebuilt only after a state change, meaning an outside setText or a tail
        // click that cleared contentReady.
        if (!contentReady) {
            applyFoldState();
        }
        super.onDraw(canvas);
        // Set after drawing so that setText calls made inside applyFoldState, which may clear
        // contentReady, do not cause another rebuild. settingFoldedText is cleared so the next
        // outside setText replaces originalText.
        contentReady = true;
        settingFoldedText = false;
    }

    public String getFoldText() {
        return foldText;
    }

    public void setFoldText(String foldText) {
        this.foldText = foldText;
        invalidate();
    }

    public String getUnFoldText() {
        return unFoldText;
    }

    public void setUnFoldText(String unFoldText) {
        this.unFoldText = unFoldText;
        invalidate();
    }

    public int getFoldLine() {
        return foldLine;
    }

    public void setFoldLine(int foldLine) {
        this.foldLine = foldLine;
        invalidate();
    }

    public int getTailTextColor() {
        return tailTextColor;
    }

    public void setTailTextColor(int tailTextColor) {
        this.tailTextColor = tailTextColor;
        invalidate();
    }

    /**
     * 是否能再次折叠
     *
     * @return boolean
     */
    public boolean isCanFoldAgain() {
        return canFoldAgain;
    }

    /**
     * 获取原始文本
     *
     * @return CharSequence
     */
    public CharSequence getOriginalText() {
        return originalText;
    }

    public void setCanFoldAgain(boolean canFoldAgain) {
        this.canFoldAgain = canFoldAgain;
        invalidate();
    }

    /**
     * 返回一个layout
     *
     * @param text CharSequence
     * @return Layout
     */
    private Layout buildLayout(CharSequence text) {
        // Uses the view's paint, its inner width (width minus horizontal padding), its line
        // spacing and font padding, so line counts match what the view shows.
        return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
    }

    /**
     * 根据折叠参数处理当前文本，并设置
     */
    private void applyFoldState() {
        Layout layout = buildLayout(this.originalText);
        final int totalLine = layout.getLineCount();
        int foldLine = getFoldLine();
        // Text that fits in foldLine lines is shown as given, with no tail, whatever the expanded
        // state.
        if (totalLine <= foldLine) {
            //如果总行数小于折叠显示的行数，不需要做任何处理，显示全部
            setText(this.originalText);
            return;
        }
        // When expanded with canFoldAgain false, this plain copy of the original is kept, so the
        // full text shows with no fold tail.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(this.originalText);
        if (expanded) {
            if (canFoldAgain) {
                stringBuilder = buildExpandedText(this.originalText);
            }
        } else {
            stringBuilder = buildFoldedText(this.originalText);
        }
        setFoldedText(stringBuilder);
        // 设置 span 是否能点击
        if (canClick()) {
            // LinkMovementMethod routes touches to toggleSpan; without it the span is drawn but
            // never receives clicks.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void setFoldedText(CharSequence charSequence) {
        settingFoldedText = true;
        setText(charSequence);
    }

    /**
     * 展开子串
     *
     * @param charSequence CharSequence
     * @return SpannableStringBuilder
     */
    private SpannableStringBuilder buildExpandedText(CharSequence charSequence) {
        // The concatenated String only serves to compute the span range over the appended
        // foldText. For a 50-character text and the default two-character fold text, the span runs
        // from 50 to 52.
        String expandText = charSequence + foldText;
        int foldFrom = expandText.length() - foldText.length();
        int foldTo = expandText.length();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(charSequence);
        spannableStringBuilder.append(foldText);

        // With canClick the tail gets the clickable toggle span; otherwise it gets only
        // tailColorSpan, which colours it.
        if (canClick()) {
            spannableStringBuilder.setSpan(toggleSpan, foldFrom, foldTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(tailColorSpan, foldFrom, foldTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * 折叠子串
     *
     * @param charSequence CharSequence
     * @return SpannableStringBuilder
     */
    private SpannableStringBuilder buildFoldedText(CharSequence charSequence) {
        // The trimming search is timed and its duration logged.
        long start = System.currentTimeMillis();
        CharSequence newText = tailorText(charSequence);
        Log.d(TAG, System.currentTimeMillis() - start + "ms");

        // The tail is assumed to end with unFoldText, which is true for every return path of
        // tailorText and tailorTextFallback.
        int foldFrom = newText.length() - unFoldText.length();
        // Example: a result "abc...全文" of length 8 gives the span range 6 to 8, which covers only
        // the tail.
        int foldTo = newText.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(newText);
        if (canClick()) {
            spannableStringBuilder.setSpan(toggleSpan, foldFrom, foldTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(tailColorSpan, foldFrom, foldTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * 对子串进行裁剪 备用方法
     * {@link com.quavolix.news.view.NewsExtendableTextView#tailorText }
     *
     * @param charSequence 需要裁剪的子串
     * @return SpannableStringBuilder
     */
    private SpannableStringBuilder tailorTextFallback(CharSequence charSequence) {
        Log.d(TAG, "使用备用方法: tailorTextBackUp() " + tailorBackupCount++);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder();
        // First tries the whole input followed by the ellipsis and unFoldText.
        strBuilder.append(charSequence).append(ELLIPSIS_TEXT).append(unFoldText);
        Layout layout = buildLayout(strBuilder);
        // 总行数
        int total = layout.getLineCount();
        if (total > getFoldLine()) {
            // The end offset of line foldLine is the most text that can stay. It is capped to the
            // input length because it may fall inside the appended ellipsis or tail.
            int lastCharShown = layout.getLineEnd(getFoldLine() - 1);
            if (charSequence.length() < lastCharShown) {
                lastCharShown = charSequence.length();// 不超过原文长度
            }
            // Dropping one more character and searching again can recurse through tailorText
            // several times, shortening the text on each pass.
            if (lastCharShown > 1) {
                return tailorText(charSequence.subSequence(0, lastCharShown - 1));
            }
            // With one character or none left, only the ellipsis and tail are returned.
            return new SpannableStringBuilder().append(ELLIPSIS_TEXT).append(unFoldText);
        } else {
            // Otherwise the whole input plus the tail already fits and is used as it is.
            return strBuilder;
        }
    }

    /**
     * 文本裁剪核心方法 二分法
     *
     * @param charText 需要裁剪的文本
     * @return SpannableStringBuilder
     */
    private SpannableStringBuilder tailorText(CharSequence charText) {
        // Binary search for a cut index in [begin, end] that compareFoldLine reports as an exact
        // fit: a positive result moves end below the probe, a negative one moves begin above it.
        // Example: 101 characters start with end 100 and probe 50; if that is too long, end
        // becomes 49 and the next probe is 24.
        int end = charText.length() - 1;
        int endIndex = end / 2;
        int compareResult = compareFoldLine(charText, endIndex);
        int begin = 0;
        // The loop stops on an exact fit or when the range closes; without an exact fit, the
        // fallback trims by line offsets instead.
        while (compareResult != 0 && end > begin) {
            Log.d(TAG, "使用二分法: tailorText() " + binarySearchCount++);

            if (compareResult > 0) {
                endIndex--;
                end = endIndex;
            } else if (compareResult < 0) {
                endIndex++;
                begin = endIndex;
            }
            endIndex = (begin + end) / 2;
            compareResult = compareFoldLine(charText, endIndex);
        }
        Log.d(TAG, "mid is: " + endIndex);
        if (compareResult == 0) {
            // The cut index is exclusive, so the first endIndex characters are kept before the
            // ellipsis and tail.
            return new SpannableStringBuilder().append(charText.subSequence(0, endIndex)).append(ELLIPSIS_TEXT).append(unFoldText);
        } else {
            return tailorTextFallback(charText);
        }
    }

    /**
     * 比较行数
     * 0  : 折叠行数 == 期望的折叠行数
     * 1  : 折叠行数 > 期望的折叠行数
     * -1 : 折叠行数 < 期望的折叠行数
     *
     * @param charText 需要比较的字符串
     * @param mid int
     * @return int
     */
    private int compareFoldLine(CharSequence charText, int mid) {
        // Lays out the prefix before mid with the ellipsis and tail, then the same string plus one
        // more character "A".
        SpannableStringBuilder str = new SpannableStringBuilder().append(charText.subSequence(0, mid)).append(ELLIPSIS_TEXT).append(unFoldText);
        Layout layout = buildLayout(str);

        SpannableStringBuilder temp = new SpannableStringBuilder().append(str).append("A");
        Layout layoutPlus = buildLayout(temp);

        int line = layout.getLineCount();
        int linePlus = layoutPlus.getLineCount();

        // An exact fit means the tail ends on line foldLine and one more character would start a
        // new line, so no longer prefix would fit. More than foldLine lines returns 1; anything
        // else, including foldLine lines with room left, returns -1.
        if (line == getFoldLine() && linePlus == getFoldLine() + 1) {
            return 0;
        }

        if (line > getFoldLine()) {
            return 1;
        }
        return -1;
    }
}

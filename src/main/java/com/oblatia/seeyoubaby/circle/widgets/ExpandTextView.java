package com.oblatia.seeyoubaby.circle.widgets;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A record's text, folded to a few lines with a "全文" switch under it once it runs longer; the
 * switch unfolds it ("收起" folds it again) and tells the expand status listener.
 */
public class ExpandTextView extends LinearLayout {

    /**
     * Lines shown while folded.
     */
    public static final int MAX_LINES = 6;

    TextView contentView;
    TextView switchView;
    boolean isExpand;
    ExpandStatusListener expandStatusListener;

    public ExpandTextView(Context context) {
        super(context);
        init();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        contentView = new TextView(getContext());
        contentView.setTextSize(15);
        contentView.setTextColor(0xFF333333);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        addView(contentView);
        switchView = new TextView(getContext());
        switchView.setTextSize(14);
        switchView.setTextColor(0xFF8290AF);
        switchView.setVisibility(GONE);
        switchView.setOnClickListener(new ExpandTextView1(this));
        addView(switchView);
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        updateState();
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        this.expandStatusListener = listener;
    }

    public void setContentText(final CharSequence content) {
        contentView.setText(content);
        updateState();
        // The line count is known once the text is laid out.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                updateState();
            }
        });
    }

    void updateState() {
        boolean foldable = contentView.getLineCount() > MAX_LINES;
        contentView.setMaxLines(isExpand || !foldable ? Integer.MAX_VALUE : MAX_LINES);
        switchView.setVisibility(foldable ? VISIBLE : GONE);
        switchView.setText(isExpand ? "收起" : "全文");
    }

    public interface ExpandStatusListener {
        void onExpandStateChanged(boolean isExpanded);
    }
}

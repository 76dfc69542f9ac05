/*
 * Relative layout that inflates a VoteProgressBar and two text labels and passes progress values,
 * label text and skin color refreshes through to them. Progress calls are guarded against a
 * missing bar; text calls have no such guard.
 */
package com.oblatia.period.base.widget.vote;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.period.base.R;

/**
 * 进度条
 */

public class VoteProgressBarWrap extends RelativeLayout {

    private VoteProgressBar progressBar;
    private TextView leftTextView;
    private TextView rightTextView;

    public VoteProgressBarWrap(Context context) {
        this(context, null);
    }

    public VoteProgressBarWrap(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteProgressBarWrap(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoteProgressBarWrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews(context);
    }

    /**
     * Inflates into this layout with the skin manager's inflater. Since a root is given, the
     * returned view is this layout, so the lookups search the inflated children.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = SkinManager2.getInstance(context.getApplicationContext()).getInflater();
        View root = inflater.inflate(R.layout.layout_vote_progress_wrap, this);
        progressBar = root.findViewById(R.id.pro_bar);
        leftTextView = root.findViewById(R.id.text_view_1);
        rightTextView = root.findViewById(R.id.text_view_2);
    }

    /**
     * Rebuilds the bar's drawable and resets both labels to black_c; meant to run after a skin
     * change.
     */
    public void refreshColors() {
        if (progressBar != null) {
            progressBar.refresh();
        }
        if (leftTextView != null) {
            leftTextView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        }
        if (rightTextView != null) {
            rightTextView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        }
    }

    public void setProgress(int progress) {
        if (progressBar != null)
            progressBar.setProgress(progress);
    }

    /**
     * Returns 0 when the layout had no bar.
     */
    public int getProgress() {
        if (progressBar != null)
            return progressBar.getProgress();
        return 0;
    }

    /**
     * Relies on the layout having provided text_view_1, as nothing here checks for null.
     */
    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }

}

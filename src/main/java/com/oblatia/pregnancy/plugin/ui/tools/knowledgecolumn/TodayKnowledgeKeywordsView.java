/*
 * Compound view with a title, a top divider and a two-column keyword grid backed by a
 * TodayKnowledgeKeywordsAdapter. The setters store the label and click callback and push them into
 * the adapter at once, and bindKeywords pushes them again together with the new keywords, the
 * title as the adapter's location and the divider state.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

public class TodayKnowledgeKeywordsView extends LinearLayout {
    private TextView titleView;
    private RecyclerView keywordsGrid;
    private TodayKnowledgeKeywordsAdapter keywordsAdapter;
    private Context context;
    private View topDivider;
    private String moreLabel = "今日建议查看更多feeds";
    private TodayKnowledgeKeywordsAdapter.KeywordClickListener clickListener;

    public TodayKnowledgeKeywordsView(Context context) {
        // Both shorter constructors end in the three-argument one, so initViews runs once per
        // instance.
        this(context, null);
    }

    public TodayKnowledgeKeywordsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayKnowledgeKeywordsView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void setMoreLabel(String moreLabel) {
        this.moreLabel = moreLabel;
        if (keywordsAdapter != null) {
            keywordsAdapter.setMoreLabel(moreLabel);
        }
    }

    public void setClickListener(TodayKnowledgeKeywordsAdapter.KeywordClickListener clickListener) {
        this.clickListener = clickListener;
        if (keywordsAdapter != null) {
            keywordsAdapter.setClickListener(clickListener);
        }
    }

    private void initViews() {
        LayoutInflater inflater = SkinManager2.getInstance(context).getLayoutInflater();
        inflater.inflate(R.layout.layout_today_knowledge_keywords, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        keywordsGrid = (RecyclerView) findViewById(R.id.grid);
        topDivider = findViewById(R.id.top_divider);
        // Two spans per row; returning false from canScrollVertically keeps the RecyclerView from
        // scrolling vertically on its own.
        GridLayoutManager gridLayoutDisplayManager = new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        keywordsGrid.setLayoutManager(gridLayoutDisplayManager);
        // The adapter keeps this empty list, and setKeywords later refills it in place.
        keywordsAdapter = new TodayKnowledgeKeywordsAdapter(context, new ArrayList<>());
        keywordsGrid.setAdapter(keywordsAdapter);
    }

    /**
     * Clicks read location, label and callback from the adapter when they happen, so setting them
     * after setKeywords still reaches every bound row.
     */
    public void bindKeywords(String title, List<String> keywords, int position, boolean hasMore) {
        titleView.setText(title);
        this.keywordsAdapter.setKeywords(keywords, hasMore);
        this.keywordsAdapter.setLocation(title);
        // Row 0 hides the top divider; any other position shows it.
        topDivider.setVisibility(position == 0 ? GONE : VISIBLE);
        if (clickListener != null) {
            keywordsAdapter.setClickListener(clickListener);
        }
        // TextUtils.isEmpty is true for null or an empty string, so only a non-empty stored label
        // is reapplied; setMoreLabel has already pushed any value, null included.
        if (!TextUtils.isEmpty(moreLabel)) {
            keywordsAdapter.setMoreLabel(moreLabel);
        }
    }
}

/*
 * Grid adapter that shows one text row per keyword and gives each row a KeywordItemClickListener
 * holding the adapter and the row's position. The keyword list is the one passed to the
 * constructor and setKeywords refills it in place, while moreLabel, location and clickListener are
 * read by that listener when a row is clicked.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodayKnowledgeKeywordsAdapter extends RecyclerView.Adapter {
    List<String> keywords;
    /**
     * Defaults passed to the click callback and, for location, into the search parameters; both
     * are replaced through their setters.
     */
    String moreLabel = "今日建议查看更多feeds";
    String location = "今日知识关键词";
    KeywordClickListener clickListener;
    private Context context;
    private boolean showDividers;

    public TodayKnowledgeKeywordsAdapter(Context context, List<String> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    public void setMoreLabel(String moreLabel) {
        this.moreLabel = moreLabel;
    }

    public void setClickListener(KeywordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setKeywords(List<String> keywords, boolean showDividers) {
        // Refills the same list in place; a null argument leaves it empty, and passing this
        // adapter's own list clears it before copying, which also leaves it empty.
        this.keywords.clear();
        this.showDividers = showDividers;
        if (keywords != null) {
            this.keywords.addAll(keywords);
        }
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = SkinManager2.getInstance(context).getLayoutInflater();
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = inflater.inflate(R.layout.item_totay_knowledge_keywords, parent, false);
        KeywordViewHolder holder = new KeywordViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KeywordViewHolder viewHolder = (KeywordViewHolder) holder;
        viewHolder.titleView.setText(keywords.get(position));
        // A new listener per bind captures the position current at that bind.
        viewHolder.itemView.setOnClickListener(new KeywordItemClickListener(this, position));
        // Divider shows on even positions 0, 2, 4, which in the two-column grid built by
        // TodayKnowledgeKeywordsView are the left cells.
        viewHolder.divider.setVisibility(position % 2 == 0 ? View.VISIBLE : View.GONE);

    }

    private void trackEvent(String info, String more) {
        Map<String, String> param = new HashMap<>();
        param.put("", more);
        EventTracker.trackEventMap(PregnancyToolApp.getContext(), info, param);
    }

    public void setLocation(String location) {
        this.location = location;
    }

    interface KeywordClickListener {
        void onKeywordClick(int position, String word, String more);
    }

    class KeywordViewHolder extends RecyclerView.ViewHolder {
        View divider;
        private TextView titleView;

        public KeywordViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

}

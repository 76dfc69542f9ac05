/*
 * RecyclerView adapter for a list of search keywords. Each row shows one keyword from the caller's
 * list, and a tap is reported with the row's bound position to the listener set through
 * setOnItemClickListener. The list reference is stored as given, so the caller's later edits
 * appear only after the adapter is notified.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.supportfood;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.ybbtools.R;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setOnItemClickListener is called; taps are dropped while it is null.
     */
    OnItemClickListener2 listener = null;
    private Context context;
    private List<String> keywords;

    public SearchHistoryAdapter(Context context, List<String> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = SkinManager2.from(context)
                .getLayoutInflater()
                .inflate(R.layout.ybb_item_search_historyy, parent, false);
        return new SearchHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SearchHistoryViewHolder viewHolder = (SearchHistoryViewHolder) holder;
        viewHolder.keywordText.setText(keywords.get(position));
        // Each bind creates a listener holding this position, so a tap reports the position from
        // the row's latest bind.
        viewHolder.itemView.setOnClickListener(new SearchHistoryClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    private class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView keywordText;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            keywordText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Callback that receives the tapped row view and its bound position.
     */
    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }
}

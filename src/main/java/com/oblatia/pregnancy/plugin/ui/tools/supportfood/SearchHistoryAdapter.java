/*
 * Shows the search-history strings as a RecyclerView list, one title per row, and reports row taps
 * to an optional OnItemClickListener2. The list is stored as passed, not copied, and each bind
 * attaches a fresh SearchHistoryAdapter$1 carrying that row's position.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private class ViewHolder extends RecyclerView.ViewHolder
    {

        private TextView titleView;


        public ViewHolder(View view)
        {
            super(view);
            titleView = (TextView)view.findViewById(R.id.tv_title);
        }
    }

    public static interface OnItemClickListener2
    {

        public abstract void onItemClick(View view, int position);
    }


    private Context context;
    private List<String> items;
    /**
     * Package-private so the row listener can read it; it stays null until setOnItemClickListener
     * is called, and clicks are ignored until then.
     */
    OnItemClickListener2 itemClickListener = null;

    public SearchHistoryAdapter(Context context, List<String> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.titleView.setText(items.get(position));
        // A new listener per bind keeps the reported position in step with the row's current
        // index.
        viewHolder.itemView.setOnClickListener(new SearchHistoryAdapter$1(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row itself; viewType is ignored as
        // every row uses one layout.
        View view = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.item_search_historyy, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }
}

/*
 * Keeps its own list of one category's children, replaced whole by setClassifyModel, and binds
 * each to a name row whose tap records a statistics event and opens the child's redirect_url.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.entitys.ClassifyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The second-level categories of the selected category, in a grid; a tap opens the category's
 * link.
 */
public class ClassifyContentAdapter extends RecyclerView.Adapter<ClassifyContentAdapter.Holder> {

    private final Context context;
    /**
     * Filled by copying, so later changes to the model's child list do not reach the grid.
     */
    private final List<ClassifyModel> items = new ArrayList<>();

    public ClassifyContentAdapter(Context context) {
        this.context = context;
    }

    public void setClassifyModel(ClassifyModel model) {
        // Cleared first so no child of the previous category stays; a null model or a null child
        // list leaves the grid empty.
        items.clear();
        if (model != null && model.child != null) {
            items.addAll(model.child);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_classify_content, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ClassifyModel item = items.get(position);
        holder.name.setText(item.name);
        // Set again on each bind because holders are reused; the listener holds this position's
        // item, not the holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NodeEventStatistics.onEvent("classify");
                UrlRouter.open(context, item.redirect_url);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.classify_content_name);
        }
    }
}

/*
 * Binds each first-level category to a name row coloured by its isSelect flag, and on a tap moves
 * the flag to that category before telling the listener.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.entitys.ClassifyModel;

/**
 * The first-level categories on the left of the categories page. A tap selects that category
 * alone and tells the listener its position.
 */
public class ClassifyNavigationAdapter extends BaseQuickAdapter<ClassifyModel, BaseViewHolder> {

    public interface onNavigationClickListener {
        void onItemSelected(int position);
    }

    private final Context context;
    private onNavigationClickListener navigationClickListener;

    public ClassifyNavigationAdapter(Context context) {
        super(R.layout.item_classify_navigation);
        this.context = context;
    }

    public void setOnNavigationClickListener(onNavigationClickListener listener) {
        navigationClickListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ClassifyModel item) {
        helper.setText(R.id.classify_navigation_name, item.name);
        // Selected: red_bt text on opaque white; otherwise black_at text on a fully transparent
        // background (alpha 0).
        helper.setTextColor(R.id.classify_navigation_name, context.getResources()
                .getColor(item.isSelect ? R.color.red_bt : R.color.black_at));
        helper.setBackgroundColor(R.id.classify_navigation_name, item.isSelect ? 0xFFFFFFFF : 0x00000000);
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, not bind time, so it follows rows that moved since they were
                // bound.
                int position = helper.getAdapterPosition();
                // Compared by identity, so only the tapped model stays selected even if two share
                // a name; the rows are not redrawn here.
                for (ClassifyModel model : getData()) {
                    model.isSelect = model == item;
                }
                // With no listener set the selection still changes, but nothing is told.
                if (navigationClickListener != null) {
                    navigationClickListener.onItemSelected(position);
                }
            }
        });
    }
}

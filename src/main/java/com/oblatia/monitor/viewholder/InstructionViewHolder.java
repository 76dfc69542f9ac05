/*
 * Row showing a titled instruction whose text can be expanded or collapsed. A
 * ReferenceClickListener flips the state, and setExpanded keeps the details view and the
 * more-details indicator in step.
 */
package com.oblatia.monitor.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.monitor.R;
import com.oblatia.monitor.adapter.ViewHolderCallback;
import com.oblatia.monitor.bean.TitledText;
import com.oblatia.monitor.widget.DisplayLeakConnectorView;
import com.oblatia.monitor.widget.MoreDetailsView;

/**
 * 展示说明信息，点击展开或收起详情
 */
public class InstructionViewHolder extends MonitorViewHolder {
    private TextView titleView;
    private TextView detailsView;
    private DisplayLeakConnectorView connectorView;
    /**
     * Package-visible so ReferenceClickListener can read whether the row is open.
     */
    MoreDetailsView moreDetails;

    public InstructionViewHolder(ViewGroup parent, ViewHolderCallback callback) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_ref_row,
                parent, false), callback);
        // The listener keeps this holder, not the view, so it toggles whatever is currently bound.
        itemView.setOnClickListener(new ReferenceClickListener(this));
        connectorView = itemView.findViewById(R.id.row_connector);
        moreDetails = itemView.findViewById(R.id.row_more);
        titleView = itemView.findViewById(R.id.row_title);
        detailsView = itemView.findViewById(R.id.row_details);
    }

    protected void bindReference(int position, TitledText data) {
        titleView.setText(data.title);
        detailsView.setText(data.text);
        connectorView.setType(DisplayLeakConnectorView.Type.HELP);
    }


    public void setExpanded(boolean expanded) {
        moreDetails.setOpened(expanded);
        // GONE removes the collapsed text from layout, so the row shrinks instead of leaving a
        // gap.
        detailsView.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onBindData(int position, Object data) {
        // The raw base type passes Object, so items of this view type must be TitledText or the
        // cast fails.
        bindReference(position, (TitledText) data);
    }

}

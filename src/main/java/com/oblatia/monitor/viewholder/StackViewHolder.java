/*
 * Row showing one log entry as its tag and interval, with its message as expandable details. A
 * StackClickListener toggles the details. A connector drawn beside each row marks its place in the
 * list, based on its position and the callback's item count.
 */
package com.oblatia.monitor.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.monitor.R;
import com.oblatia.monitor.adapter.ViewHolderCallback;
import com.oblatia.monitor.services.model.LogEntry;
import com.oblatia.monitor.widget.DisplayLeakConnectorView;
import com.oblatia.monitor.widget.MoreDetailsView;

/**
 * 展示栈中的内容
 */
public class StackViewHolder extends MonitorViewHolder<LogEntry> {
    private TextView titleView;
    private TextView detailsView;
    private DisplayLeakConnectorView connectorView;
    /**
     * Package-visible so StackClickListener can read whether the row is open.
     */
    MoreDetailsView moreDetails;

    public StackViewHolder(ViewGroup parent, ViewHolderCallback callback) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_ref_row,
                parent, false), callback);
        itemView.setOnClickListener(new StackClickListener(this));
        connectorView = itemView.findViewById(R.id.row_connector);
        moreDetails = itemView.findViewById(R.id.row_more);
        titleView = itemView.findViewById(R.id.row_title);
        detailsView = itemView.findViewById(R.id.row_details);
    }

    protected void bindStack(int position, LogEntry data) {
        // A tag of onCreate with an elapsed value of 12 shows as "onCreate interval:12ms".
        titleView.setText(new StringBuilder(data.tag).append(" interval:").append(data.elapsed).append("ms"));
        detailsView.setText(data.message);
        DisplayLeakConnectorView.Type type = getConnectorType(position);
        connectorView.setType(type);
    }

    private DisplayLeakConnectorView.Type getConnectorType(int position) {
        // With 5 items, position 2 is the start, 4 is the end, and the others are plain nodes.
        // With 3 items, position 2 is both, and start wins because it is checked first.
        if (position == 2) {
            return DisplayLeakConnectorView.Type.START_LAST_REACHABLE;
        } else if (position == callback.getItemCount() - 1) {
            return DisplayLeakConnectorView.Type.END_FIRST_UNREACHABLE;
        } else {
            return DisplayLeakConnectorView.Type.NODE_UNKNOWN;
        }
    }

    public void setExpanded(boolean expanded) {
        moreDetails.setOpened(expanded);
        detailsView.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onBindData(int position, LogEntry data) {
        bindStack(position, data);
    }

}

/*
 * Row showing one frame-drop report as its formatted time, an estimated dropped-frame count, and
 * the date it happened. A DropFramesClickListener opens the report's detail screen.
 */
package com.oblatia.monitor.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.monitor.R;
import com.oblatia.monitor.adapter.ViewHolderCallback;
import com.oblatia.monitor.bean.FrameReport;
import com.oblatia.monitor.util.FrameTimeFormatter;
import com.oblatia.monitor.util.TimeFormatter;

/**
 * 展示报警对象并跳转到详情界面
 */
public class DisplayDropFramesViewHolder extends MonitorViewHolder<FrameReport> {
    private TextView contentView;
    private TextView dateView;

    public DisplayDropFramesViewHolder(ViewGroup parent, ViewHolderCallback callback) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_display_drop_frames_row
                , parent, false), callback);
        // The listener reads the holder's data at click time, so it always opens the report that
        // is currently bound.
        itemView.setOnClickListener(new DropFramesClickListener(this));
        contentView = itemView.findViewById(R.id.content);
        dateView = itemView.findViewById(R.id.date);
    }

    protected void bindDropFrames(int position, FrameReport data) {
        StringBuilder builder = new StringBuilder();
        builder.append(FrameTimeFormatter.format(data.dropFrames, false));
        builder.append(" drop ");
        // The cost is divided by 16666666 and one is subtracted. A cost of 50,000,000 gives 3 - 1
        // = 2, shown as "2 frames".
        builder.append(data.dropFrames.frameCostTime / 16666666L - 1L);
        builder.append(" frames");
        contentView.setText(builder);
        dateView.setText(TimeFormatter.formatDateTime(data.dropFrames.happensTime));
    }


    @Override
    protected void onBindData(int position, FrameReport data) {
        bindDropFrames(position, data);
    }

}

/*
 * Renders the header row of a liked-products list in one of two layouts. A HeaderState passed in
 * through bindData supplies a label and an off-line flag. bindView shows the off-line header when
 * offLineState is 1 and the normal header for any other value, writing getLabel(label) into the
 * visible title.
 */
package com.oblatia.ecomain.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecomain.R;

/**
 * 喜欢商品集合头部
 *
 */

public class ChannelCollectionHeaderHolder extends NewRecommendDetailHolder {
    private LinearLayout loveHeader;
    private TextView titleView;  //标题

    private RelativeLayout offLineHeader;  //只显示标题
    private TextView offLineView;   //下线商品的标题


    private HeaderState state;


    public ChannelCollectionHeaderHolder(View itemView) {
        super(itemView);
        state = new HeaderState();
    }


    @Override
    public void bindData(NewRecommendDetailHolder.DetailData data) {
        // Data of any other type is ignored, so the holder keeps its previous or default state.
        if (data != null && data instanceof HeaderState) {
            state = (HeaderState) data;
        }
    }

    @Override
    public void ensureData() {
        if (state == null) {
            state = new HeaderState();
        }
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        loveHeader = (LinearLayout) itemView.findViewById(R.id.ll_love_header);
        titleView = (TextView) itemView.findViewById(R.id.tv_item_title);

        offLineHeader = (RelativeLayout) itemView.findViewById(R.id.rl_off_line_header);
        offLineView = (TextView) itemView.findViewById(R.id.tv_off_line);
    }

    @Override
    public void bindView(int position) {
        super.bindView(position);
        ensureData();
        // Only the value 1 selects the off-line layout; 0 and any other value fall through to the
        // normal header.
        if (state.offLineState == 1) {
            //下线时只显示标题
            loveHeader.setVisibility(View.GONE);
            offLineHeader.setVisibility(View.VISIBLE);
            offLineView.setText(getLabel(state.label));
        } else {
            loveHeader.setVisibility(View.VISIBLE);
            offLineHeader.setVisibility(View.GONE);
            titleView.setText(getLabel(state.label));
        }
    }

    /**
     * subtitle is not read by this holder's bindView.
     */
    public static class HeaderState extends NewRecommendDetailHolder.DetailData {
        public String label;
        public String subtitle;
        public int offLineState;    //0代表上线，1代表下线
    }
}

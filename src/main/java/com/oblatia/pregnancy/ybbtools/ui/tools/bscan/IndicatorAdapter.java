/*
 * Renders a multi-type list with header, middle and footer rows. convert picks a bind method from
 * the holder's view type. bindIndicator shows or hides the hcg and progesterone blocks, and the
 * middle and footer binds each build a fresh nested adapter. Each bind also attaches an
 * IndicatorAdapter$N listener that reads this adapter's context and pregnancyType.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.CommonModel;
import com.oblatia.pregnancy.data.PandHDO;
import com.oblatia.pregnancy.data.ScanModel;
import com.oblatia.pregnancy.data.YHModel;
import com.oblatia.pregnancy.ybbtools.R;

import java.util.List;

public class IndicatorAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Each view type pairs with the model class convert casts it to: header YHModel, middle
     * ScanModel, footer CommonModel.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_MIDDLE = 1;
    public static final int TYPE_FOOTER = 2;
    /**
     * Read directly by the IndicatorAdapter$N listeners when they start activities.
     */
    Context context;
    int pregnancyType;

    public IndicatorAdapter(List<MultiItemEntity> data, int pregnancyType, Context context) {
        super(data);
        this.pregnancyType = pregnancyType;
        this.context = context;
        addItemType(TYPE_HEADER, R.layout.ybb_layout_indicator_header);
        addItemType(TYPE_MIDDLE, R.layout.ybb_layout_indicator_middle);
        addItemType(TYPE_FOOTER, R.layout.ybb_layout_indicator_footer);
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        // An item whose class does not match its view type throws ClassCastException; any other
        // view type is left unbound.
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                YHModel yhModel = (YHModel) item;
                bindIndicator(holder, yhModel);
                break;
            case TYPE_MIDDLE:
                ScanModel scanModel = (ScanModel) item;
                bindMiddle(holder, scanModel);
                break;
            case TYPE_FOOTER:
                CommonModel commonModel = (CommonModel) item;
                bindFooter(holder, commonModel);
                break;
        }
    }

    private void bindIndicator(BaseViewHolder holder, YHModel yhModel) {
            // yhModel must carry a non-null PandHDO, as both its values are read below.
            PandHDO pandh = yhModel.getYhEntity();
        if (TextUtils.isEmpty(pandh.getHcg())) {
            holder.getView(R.id.rl_hcg).setVisibility(View.GONE);
        } else {
            // hcg标记
            holder.setText(R.id.tv_hcg_number, pandh.getHcg()).addOnClickListener(R.id.tv_hcg_number);
            // Example: hcg set, progesterone empty and two items in the list hides rl_yuntong and
            // hcg_divider, while a one-item list keeps the divider.
            if(getData().size()>1 && TextUtils.isEmpty(pandh.getProgesterone())){
                holder.getView(R.id.hcg_divider).setVisibility(View.GONE);
            }
        }
        // A new listener is set on each bind, replacing the previous one on a recycled view.
        holder.getView(R.id.tv_transform).setOnClickListener(new IndicatorAdapter$1(this));
        // 孕酮标记
        if (TextUtils.isEmpty(pandh.getProgesterone())) {
            holder.getView(R.id.rl_yuntong).setVisibility(View.GONE);
        } else {
            holder.setText(R.id.tv_yuntong_number, pandh.getProgesterone()).addOnClickListener(R.id.tv_yuntong_number);
            if(getData().size()>1 && TextUtils.isEmpty(pandh.getHcg())){
                holder.getView(R.id.yuntong_divider).setVisibility(View.GONE);
            }
        }
        holder.getView(R.id.tv_estimate).setOnClickListener(new IndicatorAdapter$2(this));
    }


    private void bindMiddle(BaseViewHolder holder, ScanModel scanModel) {
        RecyclerView recyclerView = holder.getView(R.id.rv_middle);
        List<BScanDO> mData = scanModel.getListData();
        // The divider is hidden when the whole list has fewer than three items, for example header
        // plus middle only.
        if(getData().size()<3){
            holder.getView(R.id.divider).setVisibility(View.GONE);
        }
        // The listener keeps mData so a clicked position maps to the same list the nested adapter
        // shows.
        ListAdapter2 listAdapter = new ListAdapter2(mData);
        listAdapter.setOnItemClickListener(new IndicatorAdapter$3(this, mData));
        recyclerView.setAdapter(listAdapter);
    }

    private void bindFooter(BaseViewHolder holder, CommonModel commonModel) {
        RecyclerView recyclerView = holder.getView(R.id.rv_footer);
        List<BScanDO> mData = commonModel.getGrideData();
        // Same pattern as bindMiddle, using GridAdapter and IndicatorAdapter$4 over the
        // CommonModel's grid list.
        GridAdapter gridAdapter = new GridAdapter(mData);
        gridAdapter.setOnItemClickListener(new IndicatorAdapter$4(this, mData));
        recyclerView.setAdapter(gridAdapter);
    }

}

/*
 * Wraps a VoteFooterView as a list row and fills it from an ItemModuleBean whose data is a
 * VoteLinkDO. The hasPadding flag set at construction widens the row by dp_value_5 on both sides
 * and is also passed to initData on every bind. Each bind supplies a statistics callback that
 * records the HOME_VOTE home module, then hides the footer's top and more views.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.oblatia.pregnancy.data.VoteLinkDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean.ItemModuleBean;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.ui.IStatistics;
import com.oblatia.pregnancy.ybbtools.ui.tools.vote.VoteFooterView;

public class SplitVoteFooterViewHolder extends RecyclerView.ViewHolder {
    private VoteFooterView voteFooterView;
    private final boolean hasPadding;

    public SplitVoteFooterViewHolder(Context ctx, boolean hasPadding) {
        super(new VoteFooterView(ctx, 1001));
        this.hasPadding = hasPadding;

        // itemView is the VoteFooterView handed to super, so this cast cannot fail.
        voteFooterView = (VoteFooterView) itemView;
        if (hasPadding) {
            int inset = itemView.getResources().getDimensionPixelSize(R.dimen.dp_value_5);
            // The extra inset is added to the view's existing padding, and only in the
            // constructor, so it does not build up across rebinds.
            itemView.setPadding(itemView.getPaddingLeft() + inset, itemView.getPaddingTop(),
                    itemView.getPaddingRight() + inset, itemView.getPaddingBottom());
        }
    }

    @SuppressWarnings("unchecked")
    public void bindData(ItemModuleBean itemModuleBean) {
        // Unchecked cast; data other than a VoteLinkDO throws ClassCastException.
        VoteLinkDO voteFooterData = (VoteLinkDO) itemModuleBean.getData();
        voteFooterView.initData(voteFooterData, new IStatistics() {
            @Override
            public void onStatistics() {
                PregnancyHomeStatisticsController.getInstance().recordHomeModule(PregnancyHomeStatisticsController.HomeModule.HOME_VOTE);
            }
        }, hasPadding);
        // Called after initData on every bind, so the row always ends with its top and more views
        // hidden.
        voteFooterView.setTopViewVisible(false);
        voteFooterView.setMoreViewVisible(false);
    }
}

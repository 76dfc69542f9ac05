/*
 * Handles a tap on one option's check box. With a network, it counts the vote locally,
 * recalculates every option's rate, tells the adapter's listener, and schedules the fade-and-grow
 * animation for all rows. Without a network, it clears the box's selected state and shows a toast.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.vote;

import android.view.View;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * Holds the adapter, the tapped option and that row's holder, so the delayed refresh can reach
 * every row through the adapter.
 */
class OptionClickListener implements View.OnClickListener {
    final VoteAdapter adapter;
    final VoteOptionsDO option;
    final VoteAdapter.ViewHolder holder;

    OptionClickListener(VoteAdapter adapter, VoteOptionsDO option, VoteAdapter.ViewHolder holder) {
        super();
        this.adapter = adapter;
        this.option = option;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.VOTE.getToolId(), 1, 2);
        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            // 统计
            StatisticsManager.onEvent(ToolInjector.getContext(), "");
            // This is set before the rates and listener run, so any later rebind of rows shows
            // percentages instead of check boxes.
            adapter.hasSelected = true;
            // The count is raised first, so recalculateRates always sees a total of at least one.
            option.setVote_count((option.getVote_count() + 1));
            option.setIsSelected(true);
            adapter.recalculateRates();
           adapter. notifySelected(option);
            // The fade starts 150 ms later, run through the check box's view queue.
            holder.checkBox.postDelayed(new VoteRefreshRunnable(this), 150);
        } else {
            holder.checkBox.setSelected(false);
            ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.network_broken));
        }
    }
}

/*
 * Header row for a vote block: inflates the vote header layout and, on bind, shows the bean's data
 * as the vote title. When hasPadding is set, the title's left and right padding are replaced with
 * dp_value_20. Each holder creation also calls loadStaticTool for the vote tool id.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean.ItemModuleBean;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;

public class SplitVoteHeaderViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;

    public SplitVoteHeaderViewHolder(ViewGroup parent, boolean hasPadding) {
        super(ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.ybb_vote_header, parent, false));
        titleView = (TextView) itemView.findViewById(R.id.vote_title);
        if (hasPadding) {
            int inset = titleView.getResources().getDimensionPixelSize(R.dimen.dp_value_20);
            // Replaces the left and right padding rather than adding to it; top and bottom are
            // kept.
            titleView.setPadding(inset, titleView.getPaddingTop(), inset, titleView.getPaddingBottom());
        }

        // Runs once per holder creation, not per bind, so it repeats whenever the list creates a
        // new header holder.
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.VOTE.getToolId(), 1, 1);

    }

    @SuppressWarnings("unchecked")
    public void bindData(ItemModuleBean itemModuleBean) {
        // The bean's data must be a String here, otherwise the cast throws.
        String voteTitle = (String)itemModuleBean.getData();
        titleView.setText(voteTitle);
    }
}

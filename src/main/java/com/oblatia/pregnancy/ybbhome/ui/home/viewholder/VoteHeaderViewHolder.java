/*
 * Shows a vote module's title as a header row. The constructor inflates the header, optionally
 * adds horizontal padding from a dimension resource, and asks YbbPregnancyToolDock to load the
 * vote tool. bindHeader expects the item's data to be a String.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.ObjectHomeItem;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;

public class VoteHeaderViewHolder extends RecyclerView.ViewHolder {
    private TextView voteTitle;

    public VoteHeaderViewHolder(ViewGroup parent, boolean withPadding) {
        super(ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater()
                .inflate(R.layout.ybb_vote_header, parent, false));
        voteTitle = (TextView) itemView.findViewById(R.id.vote_title);

        if (withPadding) {
            int padding = voteTitle.getResources().getDimensionPixelSize(R.dimen.dp_value_20);
            voteTitle.setPadding(padding, voteTitle.getPaddingTop(), padding, voteTitle.getPaddingBottom());
        }

        // Runs once for each holder created, not on each bind.
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.VOTE.getToolId(), 1, 1);
    }

    public void bindHeader(ObjectHomeItem obj) {
        // The data must be a String, or this cast throws.
        String header = (String) obj.getData();
        voteTitle.setText(header);
    }
}

/*
 * Hosts a VoteFooterView as the whole row. withPadding widens the view's horizontal padding once
 * at construction and is passed on to every bind. bindVote binds a VoteLinkDO with a callback that
 * reports the home vote module on click, then hides the footer's divider and "more" parts.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.oblatia.pregnancy.data.VoteLinkDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.ObjectHomeItem;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.ui.VoteCallback;
import com.oblatia.pregnancy.ybbtools.ui.tools.vote.VoteFooterView;

public class VoteViewHolder extends RecyclerView.ViewHolder {
    private final boolean withPadding;
    private VoteFooterView voteView;

    public VoteViewHolder(Context context, boolean withPadding) {
        super(new VoteFooterView(context, 1001));
        this.withPadding = withPadding;
        // itemView is the VoteFooterView passed to super, so this cast always matches.
        voteView = (VoteFooterView) itemView;

        if (withPadding) {
            int padding = itemView.getResources().getDimensionPixelSize(R.dimen.dp_value_5);
            // The padding is added to the existing value once in the constructor, so binding many
            // times does not make it grow.
            itemView.setPadding(itemView.getPaddingLeft() + padding, itemView.getPaddingTop(),
                    itemView.getPaddingRight() + padding, itemView.getPaddingBottom());
        }
    }

    public void bindVote(ObjectHomeItem core) {
        VoteLinkDO vote = (VoteLinkDO) core.getData();

        voteView.bind(vote, new VoteCallback() {
            @Override
            public void onClick() {

                // Reports the home vote module to the statistics controller whenever the vote view
                // invokes this callback.
                PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_VOTE);

            }
        }, withPadding);


        // Both are hidden after bind on every call.
        voteView.setDiverVisible(false);
        voteView.setMoreVisible(false);
    }
}

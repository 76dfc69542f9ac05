/*
 * Runs once after a vote to start the fade of every row's check box, with each fade followed by
 * that row's bar animation.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.vote;

import com.oblatia.pregnancy.data.VoteOptionsDO;

class VoteRefreshRunnable implements Runnable {
    final OptionClickListener clickListener;

    VoteRefreshRunnable(OptionClickListener cl) {
        this.clickListener = cl;
    }

    @Override
    public void run() {
        for (int i = 0; i < clickListener.adapter.data.size(); i++) {
            VoteOptionsDO option = clickListener.adapter.data.get(i);
            // Rows are looked up by position in the adapter's holder map, so each option pairs
            // with the holder last bound at its position.
            clickListener.adapter.animateToZero(clickListener.adapter.viewHolders.get(i), option);
        }
    }
}

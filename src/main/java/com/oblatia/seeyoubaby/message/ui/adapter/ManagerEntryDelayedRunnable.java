/*
 * Runs after the manager entry tap's delay and calls showEmptyView on the header view, reached
 * through the listener's holder when it runs.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

 class ManagerEntryDelayedRunnable implements Runnable {
    final ManagerEntryClickListener listener;

     ManagerEntryDelayedRunnable(ManagerEntryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.holder.followBabyView.showEmptyView();
    }

}

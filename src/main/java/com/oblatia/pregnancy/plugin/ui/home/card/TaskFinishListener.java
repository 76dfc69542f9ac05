/*
 * Wraps a TaskClickListener as the FinishTaskDialog.FinishListener callback, which
 * TaskClickListener creates when a task is ticked off.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import com.oblatia.pregnancy.plugin.ui.tools.FinishTaskDialog;

class TaskFinishListener implements FinishTaskDialog.FinishListener {
    final TaskClickListener listener;

    TaskFinishListener(TaskClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onFinish() {
    }
}

/*
 * An after-show callback for the task finish dialog that keeps a reference to its click listener
 * and has no action of its own.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyTaskFinishDialog;

class TaskItem$1$1 implements PregnancyTaskFinishDialog.AfterShowAction {

    final /* synthetic */ TaskItem$1 clickListener;

    TaskItem$1$1(TaskItem$1 taskItem1) {
        this.clickListener = taskItem1;
    }

    @Override
    public void onAfterShow() {

    }
}

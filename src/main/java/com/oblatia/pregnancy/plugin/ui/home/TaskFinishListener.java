/*
 * Finish callback for the dialog TaskAdapter creates when a task is checked; it keeps a reference
 * to that adapter.
 */
package com.oblatia.pregnancy.plugin.ui.home;

class TaskFinishListener implements com.oblatia.pregnancy.plugin.ui.tools.FinishTaskDialog.FinishListener {
	final TaskAdapter adapter;

	TaskFinishListener (TaskAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onFinish() {

	}
}

/*
 * Finish callback given to the punch-in dialog; it keeps the click listener that created it, and
 * finishing does nothing further.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_class;

import com.oblatia.pregnancy.plugin.ui.tools.FinishTaskDialog;

class PunchInFinishListener implements FinishTaskDialog.FinishListener {
    final PunchInClickListener parent;

    @Override
    public void onFinish() {
    }

    PunchInFinishListener(PunchInClickListener listener) {
        parent = listener;
    }
}

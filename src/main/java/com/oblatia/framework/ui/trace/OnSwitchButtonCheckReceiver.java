/*
 * Forwards switch-button check events to ViewTraceHelper.reportClick when the receiving object is
 * a SwitchNewButton.OnCheckListener, adding the checked state under isChecked.
 */
package com.oblatia.framework.ui.trace;

import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.WuKongReceiver;
import com.quavolix.wukong.ViewTraceHelper;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;

import java.util.HashMap;

@AnnaReceiver(value = "** onSwitchButtonCheck")
public class OnSwitchButtonCheckReceiver extends WuKongReceiver {
    @Override
    public void onEvent(Object obj, Object[] args) {
        if (obj == null || args == null) return;
        if (obj instanceof SwitchNewButton.OnCheckListener) {
            HashMap<String, Object> extMap = new HashMap<>();
            // Takes the checked state from the second argument, so the matched call must pass at
            // least two arguments.
            extMap.put("isChecked", args[1]);
            ViewTraceHelper.reportClick(1, args, extMap);
        }
    }
}

/*
 * Reports a click to ViewTraceHelper.reportClick with type 1 and the full argument array when the
 * target implements CompoundButton.OnCheckedChangeListener and neither the target nor the
 * arguments are null.
 */
package com.quavolix.wukong.receiver;

import android.widget.CompoundButton;

import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.WuKongReceiver;
import com.quavolix.wukong.ViewTraceHelper;

@AnnaReceiver("** onCheckedChanged")
public class OnCheckedChangedReceiver extends WuKongReceiver {
    @Override
    public void onEvent(Object obj, Object[] objects) {
        if (obj != null && objects != null) {
            if (obj instanceof CompoundButton.OnCheckedChangeListener) {
                ViewTraceHelper.reportClick(1, objects, null);
            }
        }

    }
}

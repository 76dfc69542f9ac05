/*
 * Reports a long click, type 2, with the whole argument array when the target is a
 * View.OnLongClickListener, and answers every interception query with true.
 */
package com.quavolix.wukong.receiver;

import android.view.View;

import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.WuKongReceiver;
import com.quavolix.wukong.ViewTraceHelper;

@AnnaReceiver("** onLongClick")
public class OnLongClickReceiver extends WuKongReceiver {
    @Override
    public void onEvent(Object obj, Object[] objects) {
        if (objects != null) {
            // A null target fails the instanceof check, so nothing is reported.
            if (obj instanceof View.OnLongClickListener) {
                ViewTraceHelper.reportClick(2, objects, null);
            }
        }

    }

    @Override
    public Object onIntercept(String s, Object o, String s1, Object[] objects, String s2) {
        return true;
    }
}

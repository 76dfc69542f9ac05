/*
 * Reports a long click on the item view at objects[1] of a four-argument
 * AdapterView.OnItemLongClickListener call. It passes 2 to reportClick where the click receivers
 * pass 1; other call shapes are ignored.
 */
package com.quavolix.wukong.receiver;

import android.view.View;
import android.widget.AdapterView;

import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.WuKongReceiver;
import com.quavolix.wukong.ViewTraceHelper;

@AnnaReceiver("** onItemLongClick")
public class OnItemLongClickReceiver extends WuKongReceiver {
    @Override
    public void onEvent(Object obj, Object[] objects) {
        if (obj != null && objects != null) {
            if (obj instanceof AdapterView.OnItemLongClickListener && objects != null && objects.length == 4) {
                Object view = objects[1];
                if (view != null && view instanceof View) {
                    ViewTraceHelper.reportClick(2, (View) view, null);
                }
            }
        }

    }

    @Override
    public Object onIntercept(String s, Object o, String s1, Object[] objects, String s2) {
        // Returns true for every call, whatever the arguments.
        return true;
    }
}

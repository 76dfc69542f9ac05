/*
 * Reports an item selection as a type 1 click on the view at objects[1] when the target is an
 * AdapterView.OnItemSelectedListener called with four arguments. A null or non-View value there,
 * or any other call shape, reports nothing.
 */
package com.quavolix.wukong.receiver;

import android.view.View;
import android.widget.AdapterView;

import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.WuKongReceiver;
import com.quavolix.wukong.ViewTraceHelper;

@AnnaReceiver("** onItemSelected")
public class OnItemSelectedReceiver extends WuKongReceiver {
    @Override
    public void onEvent(Object obj, Object[] objects) {
        if (obj != null && objects != null) {
            if (obj instanceof AdapterView.OnItemSelectedListener && objects != null && objects.length == 4) {
                Object view = objects[1];
                if (view != null && view instanceof View) {
                    ViewTraceHelper.reportClick(1, (View) view, null);
                }
            }
        }

    }

}

/*
 * Reports a tab selection as a type 1 click by passing reportClick an array whose first slot holds
 * the selected tab's custom view.
 */
package com.quavolix.wukong.receiver;

import android.support.design.widget.TabLayout;

import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.WuKongReceiver;
import com.quavolix.wukong.ViewTraceHelper;

@AnnaReceiver("** onTabSelected")
public class OnTabSelectedReceiver extends WuKongReceiver {
    @Override
    public void onEvent(Object obj, Object[] objects) {
        if (objects != null) {
            // Only TabLayout tab-selected listeners are tracked.
            if (obj instanceof TabLayout.OnTabSelectedListener) {
                // The new array keeps the original length, but only slot 0 is filled. When several
                // Tab arguments are present the last one wins; with no Tab argument, or a tab
                // without a custom view, slot 0 stays null.
                Object[] targetObjects=new Object[objects.length];
                for(Object o:objects){;
                    if(o instanceof TabLayout.Tab){
                        targetObjects[0]=((TabLayout.Tab) o).getCustomView();
                    }
                }
                ViewTraceHelper.reportClick(1, targetObjects, null);
            }
        }

    }
}

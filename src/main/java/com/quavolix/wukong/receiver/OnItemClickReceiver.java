/*
 * Reports an item click with type 1 for the row view when the target is an
 * AdapterView.OnItemClickListener called with four arguments, read as onItemClick(parent, view,
 * position, id). Any other call shape returns before reporting. In debug builds with
 * ViewUtil2.enabled set, it then toasts the second semicolon-separated segment of the item view's
 * bi_viewkey tag.
 */
package com.quavolix.wukong.receiver;

import android.view.View;
import android.widget.AdapterView;

import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.R;
import com.quavolix.wukong.WuKongReceiver;
import com.quavolix.wukong.ViewTraceHelper;
import com.quavolix.wukong.analytics.view.ViewUtil2;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.StringUtils;

@AnnaReceiver("** onItemClick")
public class OnItemClickReceiver extends WuKongReceiver {
    @Override
    public void onEvent(Object obj, Object[] objects) {
        if (obj != null && objects != null) {
            if (obj instanceof AdapterView.OnItemClickListener && objects != null && objects.length == 4) {
                // Index 1 holds the row view; a null or non-View value there ends the call with
                // nothing reported or shown.
                Object view = objects[1];
                if (view != null && view instanceof View) {
                    ViewTraceHelper.reportClick(1, (View) view, null);
                } else {
                    return;
                }
            }else{
                return;
            }
            // Debug-only toast; the loop picks the first View argument after the AdapterView
            // parent, which is the item.
            if(ConfigManager.isDebug(AppContext.getContext())&& ViewUtil2.enabled) {
                View view=null;
                for(Object o:objects){;
                    if(o instanceof View && o != objects[0]){
                        view=(View)o;
                        break;
                    }
                }
                if(view!=null&&view.getTag(R.id.bi_viewkey)!=null&& StringUtils.isNotEmpty((String)view.getTag(R.id.bi_viewkey))){
                    String[] msg=((String)view.getTag(R.id.bi_viewkey)).split(";");
                    // With a tag such as "list;Item title" the split gives two segments and "Item
                    // title" is toasted; a single-segment tag shows nothing.
                    if(msg.length>1&&StringUtils.isNotEmpty(msg[1])){
                        ToastUtils.show(AppContext.getContext(),msg[1]);
                    }

                }
            }
        }
    }
}

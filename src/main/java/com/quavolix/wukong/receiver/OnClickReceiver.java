/*
 * Reports a click with type 1 and the raw argument array when the event target is a
 * View.OnClickListener; any other target returns at once. In debug builds with ViewUtil2.enabled
 * set, it also finds the first View among the arguments and toasts part of its bi_viewkey tag.
 */
package com.quavolix.wukong.receiver;

import android.view.View;

import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.R;
import com.quavolix.wukong.WuKongReceiver;
import com.quavolix.wukong.ViewTraceHelper;
import com.quavolix.wukong.analytics.view.ViewUtil2;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.StringUtils;

@AnnaReceiver("** onClick")
public class OnClickReceiver extends WuKongReceiver {
    @Override
    public void onEvent(Object obj, Object[] objects) {
        if (objects != null) {
            if (obj instanceof View.OnClickListener) {
                ViewTraceHelper.reportClick(1, objects, null);
            } else {
                return;
            }
            if(ConfigManager.isDebug(AppContext.getContext())&& ViewUtil2.enabled) {
                View view=null;
                for(Object o:objects){;
                    if(o instanceof View){
                        view=(View)o;
                        break;
                    }
                }
                // The tag is read as a semicolon-separated string and only its second segment is
                // shown; for example a tag of "page;Buy button" toasts "Buy button", while a tag
                // with no semicolon shows nothing.
                if(view!=null&&view.getTag(R.id.bi_viewkey)!=null&& StringUtils.isNotEmpty((String)view.getTag(R.id.bi_viewkey))){
                    String[] msg=((String)view.getTag(R.id.bi_viewkey)).split(";");
                    if(msg.length>1&&StringUtils.isNotEmpty(msg[1])){
                        ToastUtils.show(AppContext.getContext(),msg[1]);
                    }

                }
            }
        }
    }
}

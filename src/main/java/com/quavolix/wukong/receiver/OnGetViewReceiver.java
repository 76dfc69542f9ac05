/*
 * Reports exposure of every child currently in the parent ViewGroup after a BaseAdapter event,
 * reading the third argument as that parent, as in getView(position, convertView, parent).
 * Reporting happens only when the simple class name of the parent's context equals the top
 * activity name from the session watcher. Each child goes to ViewTraceHelper.reportExpose with the
 * parent, and the elapsed milliseconds are logged.
 */
package com.quavolix.wukong.receiver;

import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavolix.wukong.WuKongAfterReceiver;
import com.quavolix.wukong.analytics.view.BiLog;
import com.quavolix.wukong.ViewTraceHelper;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;

/**
 * 上报列表子控件曝光
 */
public class OnGetViewReceiver extends WuKongAfterReceiver {
    @Override
    public void onEvent(Object obj, Object[] objects) {
        try {
            if (obj != null && objects != null) {
                if (obj instanceof BaseAdapter && objects != null) {
                    long time=System.currentTimeMillis();
                    // With fewer than three arguments, or a non-ViewGroup third argument, this
                    // line throws and the outer handler prints it; a null parent returns without
                    // reporting.
                    ViewGroup viewGroup= (ViewGroup) objects[2];
                    if(viewGroup==null){
                        return;
                    }
                    String className=viewGroup.getContext().getClass().getSimpleName();
                    //只上报当前栈顶Activity脚标为0
                    String topActivityClassName=ActivityWatcherHub.getInstance().getSessionWatcher().getActivityNameFromTop(0);
                    if(topActivityClassName!=null&&className!=null&&className.equals(topActivityClassName)) {
                        for(int i=0;i<viewGroup.getChildCount();i++){
                            try{
                                ViewTraceHelper.reportExpose(viewGroup.getChildAt(i),viewGroup);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        BiLog.logDebug("无痕时间", (System.currentTimeMillis()-time)+"");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Reports exposure of every child view currently attached to a RecyclerView after an event whose
 * target is both a RecyclerView.Adapter and a RecyclerViewProvider. The RecyclerView comes from
 * the provider. Reporting happens only when the simple class name of the view's context equals the
 * top activity name from the session watcher. Each child then goes to ViewTraceHelper.reportExpose
 * with its parent, and the elapsed milliseconds are logged.
 */
package com.quavolix.wukong.receiver;

import android.support.v7.widget.RecyclerView;

import com.quavolix.wukong.WuKongAfterReceiver;
import com.quavolix.wukong.ViewTraceHelper;
import com.quavolix.wukong.analytics.view.BiLog;
import com.quavolix.wukong.ui.RecyclerViewProvider;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;

/**
 * 上报列表子控件曝光
 */
public class OnBindViewReceiver extends WuKongAfterReceiver {

    @Override
    public void onEvent(Object obj, Object[] objects) {
        try {
            if (obj != null && objects != null) {
                if (obj instanceof RecyclerView.Adapter && obj instanceof RecyclerViewProvider&& objects != null) {
                    long time=System.currentTimeMillis();
                    // A provider that has no RecyclerView yet ends the call with nothing reported.
                    RecyclerView recyclerView= ((RecyclerViewProvider) obj).getRecyclerView();
                    if(recyclerView==null){
                        return;
                    }
                    String className=recyclerView.getContext().getClass().getSimpleName();
                    //只上报当前栈顶Activity脚标为0
                    String topActivityClassName=ActivityWatcherHub.getInstance().getSessionWatcher().getActivityNameFromTop(0);
                    if(topActivityClassName!=null&&className!=null&&className.equals(topActivityClassName)) {
                        // A failure on one child is printed and the loop moves on, so the
                        // remaining children are still reported.
                        for(int i=0;i<recyclerView.getChildCount();i++){
                            try{
                                ViewTraceHelper.reportExpose(recyclerView.getChildAt(i),recyclerView);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        BiLog.logDebug("无痕时间", (System.currentTimeMillis()-time)+"");
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}

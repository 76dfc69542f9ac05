/*
 * Forwards a tap on a baby row to the adapter's item listener, which is the handler
 * BBjBabySwitchPopupWindow installs. Each bind creates one with the row's position. onClick builds
 * a JoinPoint and hands a BabyListItemClickClosure to AspectJFixAspect, and onClickAdvice runs
 * only when that closure is invoked.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 宝宝列表项的点击监听，把位置回调给适配器的监听
 */
class BabyListItemClickListener implements View.OnClickListener {
    final BBjBabySwitchPopupWindow.BbjBabyListAdapter adapter;
    final int position;

    /**
     * The position is captured at bind time; a rebind replaces the listener.
     */
    BabyListItemClickListener(BBjBabySwitchPopupWindow.BbjBabyListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("BBjBabySwitchPopupWindow.java",BabyListItemClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,factory.makeMethodSig("1","onClick","com.oblatia.pregnancy.plugin.ui.widget.BBjBabySwitchPopupWindow$BbjBabyListAdapter$1","android.view.View","v","","void"),202);
    }

    /**
     * Does nothing when the adapter has no item listener; otherwise it passes the captured
     * position, not the view.
     */
    static final void onClickAdvice(BabyListItemClickListener listener, View v, JoinPoint joinPoint) {
        if (listener.adapter.itemClickListener != null) {
            listener.adapter.itemClickListener.onItemClick(listener.position);
        }
    }


    @Override
    public void onClick(View v) {
        try{
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart,this,this,v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object state[] = {this,v,joinPoint};
            aspect.aroundOnClick(new BabyListItemClickClosure(state).linkClosureAndJoinPoint(69648));
        }catch(Throwable throwable){
            throw rethrow$(throwable);
        }
    }

    /**
     * Erased generic cast: any Throwable leaves onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

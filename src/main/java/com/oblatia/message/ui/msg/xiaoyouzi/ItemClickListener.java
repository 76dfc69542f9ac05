/*
 * Routes a list row's click through the AspectJ aspect before acting on it. onClick builds a join
 * point from the static part that the class initializer prepares, packs the listener, the view and
 * that join point into a ClickJoinPointClosure in the order its run method reads them, and passes
 * the linked closure to AspectJFixAspect.aroundOnClick. When the closure runs, handleClick tells
 * the controller which model was clicked and, for uri type 100000, hides the row's divider and
 * action area.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;

import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 用于监听item响应点击事件
 *
 */
class ItemClickListener implements View.OnClickListener{

    final XiaoyouziAdapter adapter;
    final MessageAdapterModel model;
    final XiaoyouziAdapter.ViewHolder holder;

    ItemClickListener(XiaoyouziAdapter adapter, final MessageAdapterModel model, final XiaoyouziAdapter.ViewHolder holder){
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ClickJoinPointClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow throws the caught throwable itself, checked or not, so this throw
            // statement is never reached.
            throw sneakyThrow(throwable);
        }
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final void handleClick(ItemClickListener listener, View v,
        JoinPoint joinPoint) {
        try {
            XiaoyouziController.getInstance().onItemClicked(listener.adapter.activity, listener.model,true);

            // Matches bindAction, which also hides these two views for this type at bind time.
            if(listener.model.getUri_type()==100000){
                listener.holder.dividerLine.setVisibility(View.GONE);
                listener.holder.actionLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;

    private static void initJoinPoint(){
        Factory factory = new Factory("",ItemClickListener.class);

        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 213);
    }

    static {
        initJoinPoint();
    }

}

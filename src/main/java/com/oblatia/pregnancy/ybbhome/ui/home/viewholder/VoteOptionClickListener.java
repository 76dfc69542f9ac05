/*
 * Click handler for a vote option checkbox that sends each click through an AspectJ around advice.
 * onClick builds a join point from a static part prepared when the class loads. It wraps itself,
 * the view and that join point in a VoteClickClosure and gives the linked closure to
 * AspectJFixAspect.aroundOnClick. The click work itself is in handleClick, which runs when that
 * closure runs.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.content.Context;
import android.view.View;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class VoteOptionClickListener implements View.OnClickListener {
    final VoteOptionViewHolder viewHolder;
    final VoteOptionViewHolder.VoteSelectListener listener;

    VoteOptionClickListener(VoteOptionViewHolder viewHolder, VoteOptionViewHolder.VoteSelectListener listener) {
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    /**
     * When online, passes the holder's current voteOption to the listener. When offline, it
     * unchecks the box, undoing the toggle the click just made, and shows the network-broken
     * toast.
     */
    static final void handleClick(VoteOptionClickListener linkClosure, View v, JoinPoint jPoint) {
        Context context = v.getContext();
        // Runs before the network check, so it happens on every click, online or not.
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.VOTE.getToolId(), 1, 2);
        if (NetworkUtils.isNetworkConnected(context)) {
            linkClosure.listener.onSelect(linkClosure.viewHolder.voteOption);
        } else {
            linkClosure.viewHolder.checkBox.setChecked(false);
            ToastUtils.show(context, context.getString(R.string.network_broken));
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint linkClosureAndJoinPoint =
                    Factory.makeJP(joinPoint, this, this, v);

            // the click body runs inside the aspect's around advice
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = new Object[]{
                    this,
                    v,
                    linkClosureAndJoinPoint
            };

            AroundClosure closureContainer = new VoteClickClosure(args);

            aspect.aroundOnClick(closureContainer.linkClosureAndJoinPoint(
                    69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows any Throwable, checked or not, without wrapping it; its return
            // value is never produced.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        // Runs once at class load, so joinPoint is set before any onClick can use it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SplitVoteOptionItemViewHolder.java", VoteOptionClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder.SplitVoteOptionItemViewHolder$1",
                        "android.view.View", "v",
                        "", "void"), 102);
    }

}

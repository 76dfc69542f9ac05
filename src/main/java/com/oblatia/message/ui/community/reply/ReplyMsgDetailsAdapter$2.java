/*
 * Opens a user's home page through BackHomeClosure.enterHomePage for the reply item captured at
 * creation. As in the sibling row listeners, onClick wraps this listener, the view and a join
 * point built from the static description in an OnClickClosure for AspectJFixAspect.aroundOnClick.
 * onClickBody does the work.
 */
package com.oblatia.message.ui.community.reply;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyMsgDetailsAdapter$2 implements View.OnClickListener
{
    /**
     * Filled by the static initializer and shared by every instance of this listener.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ReplyMsgDetailsAdapter this$0;
    final ReplyMsgDetailsModel val$data;

    static
    {
        ajc$preClinit();
    }

    private static void ajc$preClinit()
    {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("ReplyMsgDetailsAdapter.java", ReplyMsgDetailsAdapter$2.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "", "", "void"), 191);
    }

    /**
     * Only the item is captured, so the page to open is fixed for a row when its listener is
     * created.
     */
    ReplyMsgDetailsAdapter$2(ReplyMsgDetailsAdapter adapter, ReplyMsgDetailsModel data)
    {
        this$0 = adapter;
        val$data = data;
    }

    /**
     * Reads is_anonymous and getUid at click time, so changes made to the item after binding are
     * reflected.
     */
    static final void onClickBody(ReplyMsgDetailsAdapter$2 clickListener, View view, JoinPoint joinPoint)
    {
        // anonymous posters open with id 0
        BackHomeClosure.getInstance().enterHomePage(clickListener.val$data.is_anonymous() ? 0 : clickListener.val$data.getUid(), 0);
    }

    // Runs onClickBody through the click aspect
    @Override
    public void onClick(View view)
    {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            executor.aroundOnClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Never returns; rethrows the caught throwable as it is, checked or not.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

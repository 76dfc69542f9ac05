/*
 * Click listener for a message row's avatar, bound to that row's model. onClick wraps itself, the
 * view and an AspectJ join point in a closure for AspectJFixAspect.aroundOnClick. onClickAdvice
 * holds the behaviour: for a deleted message whose action is 1 it only shows the model's hint as a
 * toast; otherwise it opens the follower-detail route for the message's sender and the adapter's
 * baby. The model is fixed when the listener is built, so each bind has to install a fresh
 * listener.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;

import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.message.model.RelativesMessageModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BabyRelativesMessageAdapter$5
        implements View.OnClickListener {
    /**
     * Join-point descriptor for onClick, filled once from the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final BabyRelativesMessageAdapter adapter;
    final RelativesMessageModel model;

    static {
        initPointcut();
    }

    BabyRelativesMessageAdapter$5(BabyRelativesMessageAdapter adapter, RelativesMessageModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, point};
            executor.aroundOnClick(new BabyRelativesMessageAdapter$5$HeadClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void onClickAdvice(BabyRelativesMessageAdapter$5 clickListener, View view, JoinPoint point) {
        // A deleted action-1 message never navigates, and when its hint is empty the tap does
        // nothing at all.
        if (clickListener.model.isDelete() && clickListener.model.getAction() == 1) {
            if (StringUtils.isNotEmpty(clickListener.model.getHint())) {
                ToastUtils.showToast(AppContextHolder.getContext(), clickListener.model.getHint());
            }
            return;
        }
        clickListener.adapter.openFollowerDetail(clickListener.model.getUserId(), clickListener.adapter.babyId);
    }

    private static void initPointcut() {
        Factory factory = new Factory("BabyRelativesMessageAdapter.java", BabyRelativesMessageAdapter$5.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 303);
    }

    /**
     * Throws any Throwable unchecked through the generic cast, so the catch in onClick can rethrow
     * without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

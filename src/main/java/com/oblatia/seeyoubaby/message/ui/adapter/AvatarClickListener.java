/*
 * Handles taps on a message avatar by sending them through AspectJFixAspect's around advice before
 * the real handler runs. onClick builds a join point from the static part prepared at class load
 * and packs this listener, the view and the join point into an AvatarClickClosure. It then hands
 * that closure to aroundOnClick, so handleAvatarClick runs only when the closure's run is invoked.
 * The handler either shows the model's hint or opens the follower detail page through the adapter.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.message.model.RelativesMessageModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AvatarClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer and shared by every instance; each onClick reads it to
     * build that tap's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final RelativesMessageAdapter adapter;
    final RelativesMessageModel model;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("BabyRelativesMessageAdapter.java", AvatarClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                        "android.view.View", "", "", "void"), 303);
    }
    
    AvatarClickListener(RelativesMessageAdapter adapter, RelativesMessageModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // The order listener, view, join point must match the casts in AvatarClickClosure.run,
            // or that cast fails.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new AvatarClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the given throwable unchanged, checked or not, because the cast to T is erased; the
     * RuntimeException return type only lets onClick write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * For a deleted follow message (action 1) it never navigates: it shows the hint if one is
     * present and otherwise does nothing, so a blank hint gives a silent tap.
     */
    static final void handleAvatarClick(AvatarClickListener go, View v, JoinPoint thisJoinPoint) {
        // 限制有提示语直接提示语，不去跳转
        if (go.model.isDelete() && go.model.getAction() == 1) {
            if (StringUtils.isNotEmpty(go.model.getHint())) {
                ToastUtils.show(AppContext.getContext(), go.model.getHint());
            }
        } else {
            go.adapter.openFollowerDetail(go.model.getUserId(), go.adapter.babyId);
        }
    }
}

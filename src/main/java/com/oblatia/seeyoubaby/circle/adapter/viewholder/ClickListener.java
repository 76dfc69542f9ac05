/*
 * Click listener for a baby-relation row, wired to AspectJ around advice. onClick builds a join
 * point for the click and packs this listener, the view and that join point into a
 * BabyRelationClickClosure. It hands the closure to AspectJFixAspect.aroundOnClick. When the
 * advice proceeds, the closure calls handleClick, which either toasts that the request expired or
 * opens the follower-detail page.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.circle.bean.BabyRelationInfo;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class ClickListener implements View.OnClickListener {
    final BabyRelationViewHolder holder;
    final BabyRelationInfo info;

    ClickListener(BabyRelationViewHolder holder, BabyRelationInfo info) {
        this.holder=holder;
        this.info=info;
    }

    /**
     * Status -1 stops at a toast. Any other status opens /baby/follower_detail with baby_id,
     * user_id and id, plus from set to 1 for status 0 and 0 otherwise. For example, a joined
     * relation with status 1 sends from=0.
     */
    static final void handleClick(ClickListener _this, View v, JoinPoint _ajc_aroundClosure) {
        if (_this.info.getStatus() == -1) {//已过期
            ToastUtils.showToast(AppContext.getContext(), "亲友请求已过期");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("baby_id", _this.info.getBaby_id());
            map.put("user_id", _this.info.getUser_id());
            map.put("id", _this.info.getId());
            map.put("from",_this.info.getStatus() == 0?1:0);
            UiInterpreter.getInstance().open("oblatia", "/baby/follower_detail", map);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Binds the static method-execution part to this listener as both this and target,
            // with the clicked view as the argument.
            JoinPoint _ajc_aroundClosure = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] state = new Object[]{this, v,  _ajc_aroundClosure};
            // The array order must match the indices BabyRelationClickClosure reads back: listener
            // at 0, view at 1, join point at 2.
            aspect.aroundOnClick(new BabyRelationClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from building the join point or from the advice is thrown on unchanged
            // through rethrow, so checked exceptions are not wrapped.
            throw rethrow(throwable);
        }
    }

    // Lets the advice's checked exceptions pass through unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Its null initializer runs before the static block below in textual order, so the value set
     * by initJoinPoints is the one kept.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BabyRelationViewHolder.java", ClickListener.class);
        // Describes a public-modifier onClick(View v) method returning void as a method-execution
        // join point, tied to the file name passed to the Factory.
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "onClick",
                        "com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyRelationViewHolder$1",
                        "android.view.View",
                        "v",
                        "",
                        "void"),
                62);
    }
}

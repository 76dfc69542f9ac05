/*
 * Handles taps on restriction titles by routing them through an AspectJ around aspect. onClick
 * builds a join point from a static part that is created once when the class initializes. It wraps
 * this listener, the view and the join point in a CanEatDetailClickClosure and hands it to
 * AspectJFixAspect. When the closure runs, onClickAdvice passes the bound record to the adapter's
 * listener.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.pregnancy.data.CanEatDetailRestrictionDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CanEatDetailFoodClickListener implements View.OnClickListener {

    /**
     * Set by the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart joinPointStatic = null;

    static {
        initAspect();
    }

    final CanEatDetailFoodAdapter adapter;
    final CanEatDetailRestrictionDO restriction;


    CanEatDetailFoodClickListener(CanEatDetailFoodAdapter adapter, CanEatDetailRestrictionDO restriction) {
        this.adapter = adapter;
        this.restriction = restriction;

    }

    private static void initAspect(){
        Factory factory = new Factory("CanEatDetailFoodXiangkeAdapter.java", CanEatDetailFoodClickListener.class);
        joinPointStatic = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick",
                "com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanEatDetailFoodXiangkeAdapter$1",
                "android.view.View", "v", "", "void"), 70);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStatic,this,this,view);
            // 点击交由切面处理，最终回调 onClickAdvice
            AspectJFixAspect.getInstance().aroundOnClick(
                    new CanEatDetailClickClosure(new Object[]{this, view, joinPoint})
                            .linkClosureAndJoinPoint(69648));
        }catch (Throwable throwable){
            // rethrow always throws, so the outer throw only satisfies Java's reachability rules.
            throw rethrow(throwable);
        }

    }

    /**
     * Because T is erased, any Throwable, checked or not, can leave onClick without a throws
     * clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final void onClickAdvice(CanEatDetailFoodClickListener o,View view, JoinPoint joinPoint) {
        // The adapter's listener may be null, and then the click does nothing.
        if(o.adapter.listener != null){
            o.adapter.listener.onItemClick(o.restriction);
        }
    }
}

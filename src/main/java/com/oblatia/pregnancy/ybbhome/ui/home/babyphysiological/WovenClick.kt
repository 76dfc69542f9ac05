package com.oblatia.pregnancy.ybbhome.ui.home.babyphysiological

import android.view.View
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.reflect.Factory

/**
 * A tap on one of the week page's listeners: it runs through the app's click aspect
 * (AspectJFixAspect.aroundOnClick, which drops a tap that follows another too soon), which proceeds
 * through the listener's advice (BabyPhysiologicalFinishClickAdvice, ...) to the listener's action.
 */
internal object WovenClick {
    fun run(listener: View.OnClickListener, v: View, advice: (Array<Any>) -> AroundClosure) {
        val factory = Factory(listener.javaClass.simpleName + ".kt", listener.javaClass)
        val execution = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                listener.javaClass.name, "android.view.View", "view", "", "void"), 0)
        val joinPoint = Factory.makeJP(execution, listener, listener, v)
        AspectJFixAspect.getInstance().aroundOnClick(advice(arrayOf(listener, v, joinPoint)).linkClosureAndJoinPoint(69648))
    }
}

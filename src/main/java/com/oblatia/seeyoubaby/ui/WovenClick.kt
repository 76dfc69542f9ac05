package com.oblatia.seeyoubaby.ui

import android.view.View
import android.widget.AdapterView
import com.chad.library.adapter.base.BaseQuickAdapter
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions
import org.aspectj.runtime.reflect.Factory

/**
 * A tap on a listener whose onClick the app's click aspect wraps: it runs through
 * AspectJFixAspect.aroundOnClick (which drops a tap that follows another too soon), which proceeds
 * through the listener's closure (the advice or closure class that the woven code names) to its action.
 * A tap on a list row's item listener runs the same way through aroundBaseQuickAdapterOnItemClickListener
 * (a BaseQuickAdapter's) or aroundAdapterViewOnItemClickListener (an AdapterView's).
 */
object WovenClick {
    @JvmStatic
    fun run(listener: Any, v: View, closure: (Array<Any?>) -> AroundClosure) {
        val factory = Factory(listener.javaClass.simpleName + ".kt", listener.javaClass)
        val execution = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                listener.javaClass.name, "android.view.View", "view", "", "void"), 0)
        val joinPoint = Factory.makeJP(execution, listener, listener, v)
        AspectJFixAspect.aspectOf().aroundOnClick(closure(arrayOf(listener, v, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    @JvmStatic
    fun runItemClick(listener: BaseQuickAdapter.OnItemClickListener, adapter: BaseQuickAdapter<*, *>, v: View, position: Int,
                     closure: (Array<Any?>) -> AroundClosure) {
        val factory = Factory(listener.javaClass.simpleName + ".kt", listener.javaClass)
        val execution = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", listener.javaClass.name,
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 0)
        val joinPoint = Factory.makeJP(execution, listener, listener, arrayOf(adapter, v, Conversions.intObject(position)))
        AspectJFixAspect.aspectOf().aroundBaseQuickAdapterOnItemClickListener(
                closure(arrayOf(listener, adapter, v, Conversions.intObject(position), joinPoint)).linkClosureAndJoinPoint(69648))
    }

    @JvmStatic
    fun runAdapterItemClick(listener: AdapterView.OnItemClickListener, parent: AdapterView<*>, v: View, position: Int, id: Long,
                            closure: (Array<Any?>) -> AroundClosure) {
        val factory = Factory(listener.javaClass.simpleName + ".kt", listener.javaClass)
        val execution = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", listener.javaClass.name,
                "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 0)
        val args = arrayOf(parent, v, Conversions.intObject(position), Conversions.longObject(id))
        val joinPoint = Factory.makeJP(execution, listener, listener, args)
        AspectJFixAspect.aspectOf().aroundAdapterViewOnItemClickListener(
                closure(arrayOf(listener, *args, joinPoint)).linkClosureAndJoinPoint(69648))
    }
}

/*
 * Routes taps on the reason grid through AspectJFixAspect's item-click around advice, which
 * reaches onItemClick_aroundBody0 through ItemClickJoinPoint. The body works on state owned by the
 * helper passed in. It flips the tapped model's isSelect in the helper's dataList, refreshes the
 * grid adapter when one exists, and recomputes the helper's header and button text. The join
 * point's static part is built once when the class loads and reused for every tap.
 */
package com.oblatia.pregnancy.plugin.helper;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.pregnancy.data.CloseFeedBackModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class CloseFeedBackItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Set by the static initializer before any instance exists; every tap's join point shares it.
     */
    private static JoinPoint.StaticPart onItemClickStaticPart = null;
    final HomeCloseFeedBackHelper helper;

    static {
        initJoinPointStaticParts();
    }

    private static void initJoinPointStaticParts() {
        Factory factory = new Factory("HomeCloseFeedBackHelper.java", CloseFeedBackItemClickListener.class);
        // Describes a void onItemClick(AdapterView, View, int, long); the colon-separated type and
        // name lists must stay in the same parameter order.
        onItemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.oblatia.pregnancy.plugin.helper.HomeCloseFeedBackHelper$1",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 111);
    }

    CloseFeedBackItemClickListener(HomeCloseFeedBackHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // 点击经切面转发，最终执行 onItemClick_aroundBody0
            JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // Slot order must match the casts in ItemClickJoinPoint.run: listener, parent, view,
            // boxed position, boxed id, join point.
            Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            aspect.aroundAdapterViewOnItemClickListener(new ItemClickJoinPoint(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice or the body, checked or not, leaves onItemClick
            // unchanged and unwrapped.
            throw sneakyThrow(throwable);
        }
    }


    static final void onItemClick_aroundBody0(CloseFeedBackItemClickListener closeFeedBackItemClickListener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
        // The position indexes the helper's dataList directly, the same list refreshContent hands
        // to the adapter; a position outside it throws IndexOutOfBoundsException.
        CloseFeedBackModel closeFeedBackModel = closeFeedBackItemClickListener.helper.dataList.get(position);
        closeFeedBackModel.isSelect = !closeFeedBackModel.isSelect;
        // The adapter is only created when show() received a non-empty list, so it can still be
        // null here.
        if (closeFeedBackItemClickListener.helper.adapter != null) {
            closeFeedBackItemClickListener.helper.adapter.notifyDataSetChanged();
        }
        closeFeedBackItemClickListener.helper.updateSelectionText();
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Handles a click on one `CanEatAdapter` row. `onClick` wraps the click in an AspectJ join point
 * and closure and hands it to `AspectJFixAspect.aroundOnClick`. The row's real work, in
 * `onClickBody`, runs when that closure is run, and it reads the adapter's context, mode,
 * `extraMap` and `callback`.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class CanEatAdapterClickHelper implements View.OnClickListener {
    /**
     * Describes the `onClick(View)` execution for the join points. It is built once in the static
     * initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final CanEatAdapter adapter;
    final CanEatListDO item;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("CanEatAdapter.java", CanEatAdapterClickHelper.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 161);
    }

    /**
     * Each bound row gets its own helper that holds the entry it was bound with.
     */
    CanEatAdapterClickHelper(CanEatAdapter adapter, CanEatListDO item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * Opens the detail screen for the entry's id and title with the adapter's `extraMap`. Only in
     * the reverse style does it also send tracking events, load the can-eat tool and notify the
     * adapter's callback, in that order.
     */
    final static void onClickBody(CanEatAdapterClickHelper self,
                                  final View view, JoinPoint thisJoinPoint) {
        YbbPregnancyToolDock.toolConfig.startCanEatDetail(self.adapter.context, self.item.getId(), self.item.getTitle(), self.adapter.extraMap, true);
        if (self.adapter.mode == CanEatAdapter.REVERSE_STYLE){
            EventTracker.trackWithBuilder(
                    ToolInjector.getContext(),
                    new EventTracker.UmEventBuilder("").addAttribute("from", "").addMode(ToolInjector.getContext()));
            YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.CANEAT.getToolId(), 1, 2);
            Map<String ,String> clickMap = new HashMap<>();
            clickMap.put("from", "");
            // The "mode" attribute records the current user's identity value from `UserManager`,
            // converted to a string.
            clickMap.put("mode", String.valueOf(UserManager.getInstance().getUserIdentify(ToolInjector.getContext())));
            EventTracker.trackEventMap(ToolInjector.getContext(), "", clickMap);
            // `callback` is null when the adapter was built with the first constructor, so it is
            // checked before use.
            if (self.adapter.callback != null){
                self.adapter.callback.onItemClick();
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // The order here must match the indexes read back in `CanEatAdapterClickClosure.run`:
            // helper, view, then join point.
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new CanEatAdapterClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the advice, including checked ones, propagates unchanged even
            // though `onClick` declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Handles taps on a can-eat row through AspectJ, using the same pattern as the antenatal-care
 * listener. The join-point description is built once at class load, and each onClick wraps itself,
 * the view and a new join point in a closure for the shared aspect. handleClick then opens the
 * food detail screen, records tracking events and asks the tool dock to load the can-eat tool.
 * Last, it calls the holder's click callback.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.content.Context;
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

class CanEatClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final CanEatViewHolder viewHolder;
    final Context context;
    final CanEatListDO canEatList;

    CanEatClickListener(CanEatViewHolder viewHolder, Context context, CanEatListDO canEatList) {
        this.viewHolder = viewHolder;
        this.context = context;
        this.canEatList = canEatList;
    }

    private static void initStaticParts() {
        Factory factory =
                new Factory("SplitCanEatViewHolder.java", CanEatClickListener.class);
        // Describes onClick's signature (one View parameter, void return) for the join points made
        // on every tap.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "", "android.view.View",
                "", "", "void"), 106);
    }

    static {
        initStaticParts();
    }

    // Woven click: the aspect proceeds to handleClick through the closure
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // The order must match the casts in CanEatClickClosure.run: listener, view, join
            // point.
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.aroundOnClick(new CanEatClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect throws unchanged, checked throwables included.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(CanEatClickListener canEatClickListener, View view, JoinPoint jp) {
        // Opens the detail screen for this entry's id and title, passing null and true as constant
        // extra arguments.
        YbbPregnancyToolDock.toolConfig.startCanEatDetail(canEatClickListener.context,
                canEatClickListener.canEatList.getId(),
                canEatClickListener.canEatList.getTitle(),
                null, true);
        EventTracker.track(ToolInjector.getContext(),
                new EventTracker.Builder("").addParam("from", "")
                        .build(ToolInjector.getContext()));
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.CANEAT.getToolId(), 1, 2);
        Map<String, String> map = new HashMap<>();
        map.put("from", "");
        // The mode value is the user identity number from UserManager, converted to a string.
        map.put("mode",
                String.valueOf(UserManager.getInstance().getUserIdentify(ToolInjector.getContext())));
        EventTracker.trackWithParams(ToolInjector.getContext(), "", map);
        // Checked for null because the holder's field can be reassigned; its initial value records
        // a can-eat module statistic.
        if (canEatClickListener.viewHolder.clickCallback != null) {
            canEatClickListener.viewHolder.clickCallback.onClicked();
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Handles taps on the antenatal-care set-time button through AspectJ. A static initializer
 * prepares the join-point description once, and onClick builds a join point for each tap. It packs
 * that join point, itself and the view into a closure and passes it to the shared aspect's
 * aroundOnClick. When the aspect proceeds, handleClick uses the holder, controller and care record
 * captured at bind time to post a LoadStateEvent, open the time picker and record a module
 * statistic.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.content.Context;
import android.view.View;

import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.event.LoadStateEvent;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.AntenatalCareAdapter;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import de.greenrobot.event.EventBus;

class AntenatalCareClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final AntenatalCareViewHolder viewHolder;
    final HomeFragmentController controller;
    final HomeAntenataCareDO hacdo;

    AntenatalCareClickListener(AntenatalCareViewHolder viewHolder,
                               HomeFragmentController controller,
                               HomeAntenataCareDO hacdo) {
        this.viewHolder = viewHolder;
        this.controller = controller;
        this.hacdo = hacdo;
    }

    private static void initStaticParts() {
        Factory factory =
                new Factory("SplitAntenatalCareViewHolder.java", AntenatalCareClickListener.class);
        // Describes onClick's signature (one View parameter, void return) for the join points
        // built on every tap.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "view", "", "void"), 52);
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
            // The array order must match the casts in AntenatalCareClickClosure.run: listener,
            // view, then join point.
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.aroundOnClick(new AntenatalCareClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, is rethrown unchanged rather than wrapped,
            // since onClick cannot declare them.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(AntenatalCareClickListener antenatalCareClickListener
            , View view, JoinPoint jp) {
        // With no captured context the tap does nothing: no event, no picker and no statistic.
        if (antenatalCareClickListener.viewHolder.context == null) {
            return;
        }
        HomeFragmentController fragmentController = antenatalCareClickListener.controller;

        Context context = view.getContext();
        // Usable height is the screen height minus 255 dp in pixels; if 255 dp converts to 765 px,
        // a 1920 px screen gives 1155.
        int screenHeight = DensityUtil.getScreenHeight(context) - DensityUtil.dip2px(context, 255.0F);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int elementHeight = screenHeight - view.getHeight();
        // The posted offset is the view's top on screen minus (usable height minus view height): a
        // 100 px view with its top at 1400 gives 1400 - (1155 - 100) = 345.
        EventBus.getDefault().post(new LoadStateEvent(location[1] - elementHeight, 2));
        // The picker receives the holder's row view, the care record, the style flag, the
        // controller's getYuChanQi value and the holder's context.
        AntenatalCareAdapter.showTimePicker(fragmentController,
                antenatalCareClickListener.viewHolder.itemView,
                antenatalCareClickListener.hacdo,
                antenatalCareClickListener.viewHolder.newStyle,
                fragmentController.getYuChanQi(),
                antenatalCareClickListener.viewHolder.context);
        PregnancyHomeStatisticsController.getInstance().showModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

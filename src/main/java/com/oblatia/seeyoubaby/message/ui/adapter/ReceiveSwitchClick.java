/*
 * Handles clicks on an MV row's switch area, opening the receive-switch screen for the message's
 * baby unless that baby has been removed. onClick hands a ReceiveSwitchClickClosure holding
 * itself, the view and a join point to the around-click advice, and the closure's run calls
 * handleClick.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.message.model.BabyMessageModel;
import com.oblatia.seeyoubaby.message.ui.notify.BabyMessageController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReceiveSwitchClick implements View.OnClickListener {
    final BabyNotificationAdapter adapter;
    final BabyMessageModel model;

    ReceiveSwitchClick(BabyNotificationAdapter adapter, final BabyMessageModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    /**
     * Unlike the other switch listeners it has no themeNewId filter, so every click on an MV row
     * acts. This includes themeNewId 7 and 8, whose switch area is only hidden.
     */
    static final void handleClick(ReceiveSwitchClick listener, View v, JoinPoint joinPoint) {
        if (BabyMessageController.getInstance().isBabyRemoved(listener.model.getBabyId())) {
            ToastUtils.showToast(AppContext.getContext(), "" + listener.model.getBabyNickName() + "");
            return;
        }
        // Needs a receiveSwitchModels entry for this baby. Nothing catches a failure here, so
        // onClick rethrows it.
        listener.adapter.openReceiveSwitch(listener.model);
    }

    @Override
    public void onClick(View v) {
        try {
            // Exceptions from the advice pass through unchanged; sneakyThrow avoids declaring
            // checked ones.
            AspectJFixAspect.getInstance().aroundOnClick(new ReceiveSwitchClickClosure(new Object[]{this, v, Factory.makeJP(pointcut, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows whatever the around advice throws without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initPointcuts();
    }

    /**
     * Assigned once by initPointcuts when the class loads; there is no initializer, so this line
     * leaves it as set.
     */
    private static JoinPoint.StaticPart pointcut;

    private static void initPointcuts() {
        Factory factory = new Factory("BabyNotificationAdapter.java", ReceiveSwitchClick.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 228);
    }
}

/*
 * Handles clicks on the link area of a more-menu row, for one message and its themeNewId. onClick
 * packs itself, the view and a join point into a MoreMenuLinkClickClosure and passes it to the
 * around-click advice. When the advice proceeds, the closure calls handleClick, which does the
 * work. The join point's static part is built once, in the static initializer.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;

import com.oblatia.detector.util.StringUtils;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.message.model.BabyMessageModel;
import com.oblatia.seeyoubaby.message.ui.notify.BabyMessageController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MoreMenuLinkClick implements View.OnClickListener {
    final BabyNotificationAdapter adapter;
    final int themeNewId;
    final BabyMessageModel model;

    MoreMenuLinkClick(BabyNotificationAdapter adapter, int themeNewId, BabyMessageModel model) {
        this.adapter = adapter;
        this.themeNewId = themeNewId;
        this.model = model;
    }

    static final void handleClick(MoreMenuLinkClick listener, View v, JoinPoint joinPoint) {
        // Only themeNewId 4 and 9 react; other values ignore the click.
        if (listener.themeNewId == 4 || listener.themeNewId == 9) {
            try {
                // A removed baby gets a toast with its nickname and no navigation.
                if (BabyMessageController.getInstance().isBabyRemoved(listener.model.getBabyId())) {
                    ToastUtils.showToast(AppContext.getContext(), "" + listener.model.getBabyNickName() + "");
                    return;
                }
                String referenceUrl = listener.model.getThemeUri();
                if (StringUtils.isNotEmpty(referenceUrl)) {
                    UiInterpreter.getInstance().open(referenceUrl);
                }
                // The event is chosen by contentStyle, not themeNewId, and only style 4 is
                // tracked.
                int type = listener.model.getContentStyle();
                if (type == 4)
                    EventTracker.trackEvent(listener.adapter.context, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Any Throwable from the advice, checked or not, is rethrown unchanged.
            AspectJFixAspect.getInstance().aroundOnClick(new MoreMenuLinkClickClosure(new Object[]{this, v, Factory.makeJP(pointcut, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows whatever the around advice throws without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast makes the compiler skip its checked-exception test, and the declared
        // return type lets callers write "throw sneakyThrow(...)" so that branch ends.
        throw (T) thrown;
    }

    static {
        initPointcuts();
    }

    /**
     * Has no initializer, so this declaration below the static block does not reset the value
     * initPointcuts already assigned.
     */
    private static JoinPoint.StaticPart pointcut;

    private static void initPointcuts() {
        Factory factory = new Factory("BabyNotificationAdapter.java", MoreMenuLinkClick.class);
        // Describes execution of the public void onClick(View) method; every click's join point is
        // built from this shared static part.
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 244);
    }
}

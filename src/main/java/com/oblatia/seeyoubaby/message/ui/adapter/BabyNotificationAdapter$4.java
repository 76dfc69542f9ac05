/*
 * Handles a tap on a notification item that carries a theme link, but only when themeNewId is 4 or
 * 9. The tap goes through the aspect's around advice to onClick_aroundBody0. That body skips
 * blocked babies with a toast, opens the model's theme URI through DilutionsRouter when the URI is
 * not empty, and reports a statistics event when the content style is 4. ajc$tjp_0 must be set in
 * the static block before makeJP runs.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;

import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.seeyoubaby.message.model.BabyMessageModel;
import com.oblatia.seeyoubaby.message.ui.manager.BlockedBabyManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BabyNotificationAdapter$4
        implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final BabyNotificationAdapter adapter;
    final BabyMessageModel model;
    /**
     * Fixed when the listener is created, so a listener keeps the theme type it was built with
     * even if the row is later bound to other data.
     */
    final int themeNewId;

    static {
        ajc$preClinit();
    }

    BabyNotificationAdapter$4(BabyNotificationAdapter adapter, int themeNewId, BabyMessageModel model) {
        this.adapter = adapter;
        this.themeNewId = themeNewId;
        this.model = model;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BabyNotificationAdapter.java", BabyNotificationAdapter$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 244);
    }

    static final void onClick_aroundBody0(BabyNotificationAdapter$4 listener, View view, JoinPoint point) {
        // Any other theme type makes the tap do nothing; for example, a themeNewId of 6 skips the
        // whole block.
        if ((listener.themeNewId == 4) || (listener.themeNewId == 9)) {
            // The blocked lookup, routing and statistics calls all sit inside this try. An
            // exception from any of them is printed and swallowed, so a bad URI cannot crash the
            // click.
            try {
                if (BlockedBabyManager.getInstance().isBlocked(listener.model.getBabyId())) {
                    ToastUtils.showToast(AppContextHolder.getContext(), "" + listener.model.getBabyNickName() + "");
                    return;
                }
                String uri = listener.model.getThemeUri();
                // An empty URI skips navigation, but the statistics step below still runs.
                if (StringCheckUtils.isNotEmpty(uri)) {
                    DilutionsRouter.getInstance().open(uri);
                }
                // This check is separate from the URI check, so a style-4 item is counted even
                // when it has no URI to open.
                if (listener.model.getContentStyle() == 4) {
                    StatisticsManager.onEvent(listener.adapter.context, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            // The click runs through the aspect's around advice
            AspectJFixAspect.aspectOf().aroundOnClick(new OnClickClosure(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648));
            return;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Lets checked exceptions from the advice pass out of onClick unchecked. T is inferred as
     * RuntimeException at the throw site.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

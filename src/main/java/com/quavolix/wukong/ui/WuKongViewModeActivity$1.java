/*
 * Save-button listener for WuKongViewModeActivity. onClick wraps each press in an AspectJ join
 * point and passes a ViewModeSaveClosure to AspectJFixAspect.aroundOnClick. handleClick, reached
 * when the closure runs, reads the edited event ID and name, and when both are present it syncs
 * the binding and closes the activity.
 */
package com.quavolix.wukong.ui;

import android.view.View;
import android.widget.EditText;

import com.quavolix.anna.plugin.AntiAnna;
import com.quavolix.wukong.R;
import com.quavolix.wukong.sync.SyncManager;
import com.oblatia.sdk.common.log.AppLogger;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WuKongViewModeActivity$1 implements View.OnClickListener {

    /**
     * Built once in the static initializer and reused for every press.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final WuKongViewModeActivity activity;

    static {
        initStaticParts();
    }

    /**
     * Reads both inputs afresh on each press, so the values synced are the ones the user typed,
     * not the eventID and eventName extras.
     */
    static final void handleClick(WuKongViewModeActivity$1 listener, View v, JoinPoint joinPoint) {
        String newEventID = ((EditText)listener.activity.findViewById(R.id.etEventID)).getText().toString();
        String newEventName = ((EditText)listener.activity.findViewById(R.id.etEventName)).getText().toString();

        // If either value fails the StringUtils.isNull check, only a fatal log is written and the
        // activity stays open.
        if (StringUtils.isNull(newEventID) || StringUtils.isNull(newEventName)) {
            AppLogger.fatal("悟空统计", "EventID和EventName不能为空");
            return;
        }
        // Sends the activity's viewPath, eventType and pageName together with the new ID and name;
        // finish runs only after this call returns.
        SyncManager.getInstance().syncBindingEvent(listener.activity.viewPath, newEventID, listener.activity.eventType, listener.activity.pageName, newEventName);
        listener.activity.finish();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("WuKongViewModeActivity.java", WuKongViewModeActivity$1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.wukong.ui.WuKongViewModeActivity$1", "android.view.View", "v", "", "void"), 71);
    }

    WuKongViewModeActivity$1(WuKongViewModeActivity activity) {
        this.activity = activity;
    }

    @Override
    @AntiAnna
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new ViewModeSaveClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }

    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable exception) throws T {
        throw (T)exception;
    }

}

/*
 * Click handler for the settings dialog's save button that sends each click through
 * AspectJFixAspect.aroundOnClick. onClick creates a join point from the static part built when the
 * class loads. It stores the listener, view and join point in a SettingsClickJoinPoint and passes
 * that to the advice. When the advice proceeds, saveAndCancel runs.
 */
package com.oblatia.monitor.dialog;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SettingsClickListener implements View.OnClickListener {

    final SettingsDialog dialog;


    SettingsClickListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The index order here must match the casts in SettingsClickJoinPoint.run.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new SettingsClickJoinPoint(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    /**
     * Saves before cancelling, because SettingsDialog.cancel restores the window's input mode and
     * tells the listener that settings closed.
     */
    static final void saveAndCancel(SettingsClickListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.saveSettings();
        listener.dialog.cancel();
    }

    /**
     * Rethrows a throwable from the around advice without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

	/** auto generated Aspect code */
	static {
		initJoinPoints();
	}
	static private JoinPoint.StaticPart staticPart;

	private static void initJoinPoints() {
		Factory factory = new Factory("SettingsDialog.java", SettingsClickListener.class);
		staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.monitor.dialog.SettingsDialog$1", "android.view.View", "v", "", "void"), 50);
	}
}

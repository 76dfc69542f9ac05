/*
 * Handles a click on a call-phone control by passing it through AspectJFixAspect's around advice,
 * which reaches onClickBody through CallPhoneClickClosure. onClickBody posts a CALL_PHONE
 * statistic for the ad model and then shows a CallPhoneDialog. The dialog is built from the
 * listener's context cast to Activity, so the listener only works with an Activity context. The
 * join point describing onClick is built once in the static initializer and reused for every
 * click.
 */
package com.quavolix.crsdk.view.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.dialog.CallPhoneDialog;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CallPhoneClickListener implements View.OnClickListener {

    final CRModel crModel;
    final NewsRecommendItmeCRManager manager;
    final Context context;


    CallPhoneClickListener(NewsRecommendItmeCRManager manager, CRModel crModel, Context context) {
        this.manager = manager;
        this.crModel = crModel;
        this.context = context;
    }


    /**
     * Static and given the listener explicitly because the closure calls it from outside any
     * instance; the dialog text is the call_phone_desc string followed by the ad's telephone.
     */
    static final void onClickBody(final CallPhoneClickListener listener, View v, JoinPoint joinPoint) {
        CRController.getInstance().postStatics(listener.crModel, ACTION.CALL_PHONE);
        final CallPhoneDialog phoneDialog = new CallPhoneDialog((Activity) listener.context,
                "提醒", listener.context.getString(R.string.call_phone_desc) + listener.crModel.telephone);
        phoneDialog.initData(listener.crModel).show();

    }

    @Override
    public void onClick(View v) {
        // 点击事件交给切面处理
        try {
            // The state array order (listener, view, join point) must match the casts in
            // CallPhoneClickClosure.run, or run fails with a ClassCastException.
            AspectJFixAspect.aspectOf().aroundOnClick(new CallPhoneClickClosure(new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this throw statement only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出切面中的异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable from the advice propagate unwrapped through
        // onClick, which declares no checked exceptions.
        throw (T) thrown;
    }

    /**
     * Filled by initJoinPoints when the class loads and shared by all instances.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        factory = new Factory("NewsRecommendItmeCRManager.java", CallPhoneClickListener.class);
        // Records onClick as a public method execution taking a View named v and returning void,
        // declared on the recorded type name.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.manager.NewsRecommendItmeCRManager$2",
                        "android.view.View", "v", "", "void"), 137);
    }
}

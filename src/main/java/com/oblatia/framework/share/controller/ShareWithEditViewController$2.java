/*
 * Click listener for the edit view's send icon. onClick packs itself, the view and a join point
 * made from the static part into a ClickJoinPointRunner, then passes it to
 * AspectJFixAspect.aroundOnClick. When that closure runs, handleClick measures the EditText with
 * the controller's getCharLength and either shows the limit hint or calls prepareShare. The four
 * final fields are captured by setupEditView and only read afterwards.
 */
package com.oblatia.framework.share.controller;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.oblatia.framework.share.R;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Send-button click listener whose onClick runs through the app aspect's aroundOnClick.
 */
class ShareWithEditViewController$2 implements View.OnClickListener {
    /**
     * Built once by initJoinPoints when the class loads, then reused for each click's join point.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    final ShareWithEditViewController outer;

    final EditText editText;

    final int limit;

    final Context context;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("ShareWithEditViewController.java", ShareWithEditViewController$2.class);
        clickStaticPart = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.framework.share.controller.ShareWithEditViewController$2", "android.view.View", "v", "", "void"), 105);
    }

    ShareWithEditViewController$2(ShareWithEditViewController outer, EditText editText, int limit, Context context) {
        this.outer = outer;
        this.editText = editText;
        this.limit = limit;
        this.context = context;
    }

    /**
     * Checks the text's length in the counter's half-width units (getCharLength) against the limit.
     */
    static final void handleClick(ShareWithEditViewController$2 listener,
                                  View v,
                                  JoinPoint joinPoint) {
        // A length equal to or greater than limit fails, because isWithinLimit requires limit
        // minus the length to be above zero.
        if (!ShareWithEditViewController.checkWithinLimit(listener.outer, listener.outer.getCharLength(listener.editText.getText().toString()), listener.limit)) {
            ToastUtils.showToastRes(listener.context, R.string.share_limit_hint);
            return;
        }
        listener.outer.prepareShare();
    }

    @Override
    public void onClick(View v) {
        try {
            // The state array order must match what ClickJoinPointRunner.run casts: listener,
            // view, join point.
            AspectJFixAspect.getInstance().aroundOnClick(new ClickJoinPointRunner(new Object[]{this, v, Factory.makeJP(clickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable from the aspect unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave onClick, which declares none. The
        // RuntimeException return type exists only so the caller can write throw.
        throw (T) thrown;
    }
}

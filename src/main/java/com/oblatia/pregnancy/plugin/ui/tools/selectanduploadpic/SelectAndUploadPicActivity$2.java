/*
 * Handles taps on the title bar's right upload button. onClick packs the listener, the view and a
 * join point into a ConfirmClickClosure and passes it to the click aspect's around advice. When
 * that advice proceeds, onClickAdvice ends the photo selection in PhotoController with a true
 * flag.
 */
package com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic;

import android.view.View;

import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 右侧确定上传事件
 */
class SelectAndUploadPicActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;

    private static void initJoinPoint() {
        Factory factory = new Factory("SelectAndUploadPicActivity.java", SelectAndUploadPicActivity$2.class);
        // The static part is built once in the static initializer and shared by every click, and
        // each click gets its own join point.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic.SelectAndUploadPicActivity$2", "android.view.View", "v", "", "void"), 127);
    }

    static {
        initJoinPoint();
    }

    SelectAndUploadPicActivity$2(SelectAndUploadPicActivity activity) {
        this.activity = activity;
    }

    final SelectAndUploadPicActivity activity;

    @Override
    public void onClick(View v) {
        try {
            JoinPoint p = Factory.makeJP(joinPoint, this, this, v);
            ConfirmClickClosure closure = new ConfirmClickClosure(new Object[]{this, v, p});
            AspectJFixAspect.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any throwable from the advice escape unwrapped, though onClick declares
            // no checked exceptions.
            throw rethrow(throwable);
        }
    }

    static final void onClickAdvice(SelectAndUploadPicActivity$2 selectAndUploadPicActivity$2, View v, JoinPoint joinPoint) {
        // This differs from the cancel listener only in the true flag given to finishSelect.
        PhotoController.getInstance(selectAndUploadPicActivity$2.activity).finishSelect(true);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the throwable is thrown as it is; the RuntimeException return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}

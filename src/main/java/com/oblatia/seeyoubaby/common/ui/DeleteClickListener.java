/*
 * Handles clicks on the preview activity's delete button by wrapping each click in an AspectJ join
 * point and handing it to AspectJFixAspect's around-click advice. showDeleteConfirm builds a
 * one-item list dialog and passes the choice to ConfirmDeleteListener, which reaches the activity
 * through this listener's activity field.
 */
package com.oblatia.seeyoubaby.common.ui;

import android.view.View;

import com.oblatia.seeyoubaby.common.widget.ListDialogHelper;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;

class DeleteClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer, and reused by every click to create that click's join
     * point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final PreviewImageWithDragCloseActivity activity;

    static {
        initStaticParts();
    }

    // Builds the join point description used when routing clicks through the aspect
    private static void initStaticParts() {
        Factory factory = new Factory("PreviewImageWithDragCloseActivity.java", DeleteClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.common.ui.PreviewImageWithDragCloseActivity$3",
                        "android.view.View", "v", "", "void"), 202);
    }

    DeleteClickListener(PreviewImageWithDragCloseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // The listener, the clicked view and the join point are bundled into the closure
            // handed to the advice. Any Throwable from this call is rethrown unchanged through
            // sneakyThrow.
            AspectJFixAspect.getInstance().aroundOnClick(new ClosureBuilder(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The list holds a single entry, so index 0 is the only choice ConfirmDeleteListener can
     * receive.
     */
    static final void showDeleteConfirm(DeleteClickListener deleteClickListener, View view, JoinPoint joinPoint) {
        ArrayList<String> items = new ArrayList<>();
        items.add("删除");
        ListDialogHelper.showItemListDialog(deleteClickListener.activity, "要删除这张照片吗？", items, new ConfirmDeleteListener(deleteClickListener));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

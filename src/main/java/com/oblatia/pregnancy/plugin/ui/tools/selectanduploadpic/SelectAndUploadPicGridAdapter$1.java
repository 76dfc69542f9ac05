/*
 * Handles a tap on a grid cell's imageView by toggling that photo's selection. onClick builds a
 * join point from the shared static part, packs this listener, the view and the join point into a
 * CheckClickAdvice, and hands that closure to AspectJFixAspect.aroundOnClick. handleClick is
 * reached only through the closure's run. Selection is kept in the PhotoController for the
 * adapter's context, so the checkbox, the mark image and the listener are all refreshed from that
 * controller.
 */
package com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic;

import android.view.View;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectAndUploadPicGridAdapter$1 implements View.OnClickListener {
   final  SelectAndUploadPicGridAdapter adapter;
   final  PhotoModel model;
   final  SelectAndUploadPicGridAdapter.ViewHolder holder;

    SelectAndUploadPicGridAdapter$1(SelectAndUploadPicGridAdapter adapter, PhotoModel model, SelectAndUploadPicGridAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    /**
     * Only adding is refused: when there is a listener, the photo is unselected and the selection
     * is full, a limit toast is shown. The null check comes first, so isSelectionFull, which calls
     * getMaxSelect, never sees a null listener. Example: with a maximum of 9 and 9 photos
     * selected, tapping a new photo shows 最多只能选9张照片哦~, while tapping a selected photo still
     * deselects it.
     */
    static final void handleClick(SelectAndUploadPicGridAdapter$1 adapter, View v, JoinPoint joinPoint2) {
        boolean maxFlag = adapter.adapter.selectionListener != null && !PhotoController.getInstance(adapter.adapter.context).isSelected(adapter.model) && adapter.adapter.isSelectionFull();
        if (maxFlag && adapter.adapter.selectionListener != null) {// 最多
            ToastUtils.show(adapter.adapter.context, "最多只能选" + adapter.adapter.selectionListener.getMaxSelect() + "张照片哦~");
        } else {
            adapter.holder.checkBox.setChecked(!adapter.holder.checkBox.isChecked());
            PhotoController.getInstance(adapter.adapter.context).toggleSelection(adapter.model);
            adapter.adapter.updateCheckState(adapter.holder,
                    PhotoController.getInstance(adapter.adapter.context).isSelected(adapter.model));
            if (adapter.adapter.selectionListener != null) {
                adapter.adapter.selectionListener.onSelectionChanged();
            }
        }
    }

    private static JoinPoint.StaticPart joinPoint;
    static {
        Factory factory = new Factory("SelectAndUploadPicGridAdapter.java", SelectAndUploadPicGridAdapter$1.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick"      , "com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic.SelectAndUploadPicGridAdapter$1"      , "android.view.View", "v", ""   , "void"), 86);
    }
    @Override
    public void onClick(View v) {
        try {
            final JoinPoint joinPoint2 = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            final Object[] state = new Object[] {this, v, joinPoint2};
            aspect.aroundOnClick((new CheckClickAdvice(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }


    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
}

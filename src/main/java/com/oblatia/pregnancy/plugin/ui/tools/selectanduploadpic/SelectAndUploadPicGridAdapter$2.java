/*
 * Handles a tap on a grid cell's checkBox view, which shows the thumbnail, by passing the cell's
 * photo to the selection listener's onPhotoClick. As with the imageView listener, onClick wraps
 * the tap in a PreviewClickAdvice and hands it to AspectJFixAspect.aroundOnClick, so handleClick
 * runs only through that closure.
 */
package com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic;

import android.view.View;

import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class  SelectAndUploadPicGridAdapter$2 implements View.OnClickListener {
  final   SelectAndUploadPicGridAdapter adapter;

  final    PhotoModel model;

    SelectAndUploadPicGridAdapter$2(SelectAndUploadPicGridAdapter adapter, PhotoModel model) {

        this.adapter = adapter;

        this.model = model;
    }
    /**
     * With no selection listener the tap does nothing, and the selection state is left as it was.
     */
    static final void handleClick(SelectAndUploadPicGridAdapter$2 adapter ,View view,JoinPoint joinPoint2) {
        if (adapter.adapter.selectionListener != null) {
            adapter.adapter.selectionListener.onPhotoClick(adapter.model);
        }
    }

    private static JoinPoint.StaticPart joinPoint;
    static {
        Factory factory = new Factory("SelectAndUploadPicGridAdapter.java", SelectAndUploadPicGridAdapter$2.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic.SelectAndUploadPicGridAdapter$2", "android.view.View", "view", "", "void"), 102);
    }
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint2 = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] state = new Object[] {this, v, joinPoint2};
            aspect.aroundOnClick((new PreviewClickAdvice(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring it; onClick's throw
     * statement only satisfies the compiler, because this method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
}

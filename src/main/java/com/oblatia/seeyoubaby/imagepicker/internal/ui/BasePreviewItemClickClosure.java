/*
 * AspectJ around-closure for an adapter item click: run casts five state slots (listener, adapter,
 * view, boxed position, join point), unboxes the position with Conversions.intValue, calls
 * BasePreviewActivity$6.handleItemClick, and returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BasePreviewItemClickClosure extends AroundClosure {
   public BasePreviewItemClickClosure(Object[] state) {

      super(state);
   }

   @Override
   public Object run(Object[] args) {

      Object[] state = this.state;
      BasePreviewActivity$6.handleItemClick((BasePreviewActivity$6) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
      return null;
   }
}

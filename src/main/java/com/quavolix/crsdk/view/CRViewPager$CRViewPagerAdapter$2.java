/*
 * Closes one ad from the pager when its close button is clicked. onClick wraps the call in a
 * closure for the shared aspect's around-click advice, just as the image-click listener does. The
 * body reports the close to the controller and rebuilds the pager's list without that ad. When no
 * ads are left, it hides the pager or hands the removal to the remove listener.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRViewPager$CRViewPagerAdapter$2
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart joinPointStatic;
  final CRViewPager.CRViewPagerAdapter adapter;
  
  static
  {
    initJoinPointStatic();
  }
  
  CRViewPager$CRViewPagerAdapter$2(CRViewPager.CRViewPagerAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  private static void initJoinPointStatic()
  {
    Factory factory = new Factory("CRViewPager.java", CRViewPager$CRViewPagerAdapter$2.class);
    joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.CRViewPager$CRViewPagerAdapter$2", "android.view.View", "v", "", "void"), 317);
  }
  
  static final void onClickBody(CRViewPager$CRViewPagerAdapter$2 listener, View view, JoinPoint joinPoint)
  {
    Object tag = view.getTag();
    if (!(tag instanceof CRModel)) {
      return;
    }
    CRModel model = (CRModel)tag;
    // If the pager has already been collected, nothing happens at all, not even the close report.
    if (listener.adapter.mRefVP != null)
    {
      CRViewPager pager = (CRViewPager)listener.adapter.mRefVP.get();
      if (pager != null)
      {
        CRController.getInstance().closeAD(model);
        if (listener.adapter.mList != null)
        {
          //如果有复制轮放图，则删除
          if (pager.needFixPosition())
          {
            // In cycle mode the list starts with a copy of the last ad and ends with a copy of the
            // first. Removing the tail before index 0 keeps both indexes valid and leaves only the
            // real ads.
            listener.adapter.mList.remove(listener.adapter.mList.size() - 1);
            listener.adapter.mList.remove(0);
          }
          // i ends as the matched ad's index in the real list. With A,B,C, closing B stops at i =
          // 1, so the pager reopens at C, which then sits at index 1. If no planid matches,
          // nothing is removed and i becomes the last index.
          int i = -1;
          List<CRModel> list = new ArrayList<>(listener.adapter.mList);
          Iterator<CRModel> iterator = list.iterator();
          while (iterator.hasNext())
          {
            i++;
            CRModel next = iterator.next();
            if (next.planid.equals(model.planid))
            {
              iterator.remove();
              break;
            }
          }
          OnCRRemoveListener removeListener = (OnCRRemoveListener)listener.adapter.mRefRemove.get();
          // When the last ad is closed, the pager is hidden only if no remove listener is
          // reachable. Otherwise the listener gets the model's ordinal minus one and handles the
          // removal itself.
          if (list.isEmpty())
          {
            if (removeListener == null)
            {
              pager.setVisibility(View.GONE);
              return;
            }
            removeListener.onRemoveAD(model.ordinal.intValue() - 1);
            return;
          }
          // setData builds a fresh adapter, adds the cycle copies back and shifts i by one when
          // cycling.
          pager.setData(list, i, removeListener);
          pager.setVisibility(View.VISIBLE);
        }
      }
    }
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      Object[] state = new Object[3];
      state[0] = this;
      state[1] = view;
      state[2] = joinPoint;
      aspect.aroundOnClick(new CRViewPager$CRViewPagerAdapter$2$OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
  {
    throw (T)throwable;
  }
}

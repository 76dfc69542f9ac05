package com.oblatia.message.ui.msg;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class MessageFragment$14
  implements AdapterView.OnItemClickListener
{
  private static final Factory factory = new Factory("MessageFragment.java", MessageFragment$14.class);
  private static final JoinPoint.StaticPart itemClick = factory.makeSJP("method-execution", factory.makeMethodSig("1",
      "onItemClick", MessageFragment$14.class.getName(), "android.widget.AdapterView:android.view.View:int:long",
      "paramAdapterView:paramView:paramInt:paramLong", "", "void"), 0);
  final MessageFragment fragment;

  MessageFragment$14(MessageFragment paramMessageFragment1)
  {
    fragment = paramMessageFragment1;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Object[] args = {paramAdapterView, paramView, Conversions.intObject(paramInt), Conversions.longObject(paramLong)};
    JoinPoint joinPoint = Factory.makeJP(itemClick, this, this, args);
    try {
      AspectJFixAspect.aspectOf().aroundAdapterViewOnItemClickListener(new MessageItemClickAdvice14(
          new Object[] {this, paramAdapterView, paramView, args[2], args[3], joinPoint}).linkClosureAndJoinPoint(69648));
    } catch (RuntimeException | Error unchecked) {
      throw unchecked;
    } catch (Throwable throwable) {
      throw new RuntimeException(throwable);
    }
  }

  static final void handleClick(MessageFragment$14 listener, AdapterView paramAdapterView, View paramView, int paramInt,
      long paramLong, JoinPoint joinPoint)
  {
    listener.fragment.adapter.handleClick(paramView, paramInt);
  }
}

package com.oblatia.message.ui.msg;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class MessageFragment$14
  implements AdapterView.OnItemClickListener
{
  final MessageFragment fragment;

  MessageFragment$14(MessageFragment paramMessageFragment1)
  {
    fragment = paramMessageFragment1;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    WovenClick.runAdapterItemClick(this, paramAdapterView, paramView, paramInt, paramLong, MessageItemClickAdvice14::new);
  }

  static final void handleClick(MessageFragment$14 listener, AdapterView paramAdapterView, View paramView, int paramInt,
      long paramLong, JoinPoint joinPoint)
  {
    listener.fragment.adapter.handleClick(paramView, paramInt);
  }
}

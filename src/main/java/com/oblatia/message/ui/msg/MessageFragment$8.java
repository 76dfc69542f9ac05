package com.oblatia.message.ui.msg;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class MessageFragment$8
  implements View.OnClickListener
{
  final MessageFragment fragment;

  MessageFragment$8(MessageFragment paramMessageFragment1)
  {
    fragment = paramMessageFragment1;
  }

  @Override
  public void onClick(View paramView)
  {
    WovenClick.run(this, paramView, MessageClickAdvice8::new);
  }

  static final void handleClick(MessageFragment$8 listener, View paramView, JoinPoint joinPoint)
  {
    listener.fragment.getActivity().finish();
  }
}

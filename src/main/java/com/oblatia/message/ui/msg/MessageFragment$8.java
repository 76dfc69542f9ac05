/*
 * Title-bar back-button listener whose static handleClick finishes the activity hosting the
 * fragment; onClick routes the click through WovenClick with a MessageClickAdvice8 factory.
 */
package com.oblatia.message.ui.msg;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class MessageFragment$8
  implements View.OnClickListener
{
  final MessageFragment fragment;

  MessageFragment$8(MessageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    WovenClick.run(this, view, MessageClickAdvice8::new);
  }

  static final void handleClick(MessageFragment$8 listener, View view, JoinPoint joinPoint)
  {
    listener.fragment.getActivity().finish();
  }
}

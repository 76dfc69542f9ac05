/*
 * Item-click listener for the message list that holds its MessageFragment and passes each tapped
 * row's view and position to the fragment's adapter through adapter.handleClick, after onItemClick
 * has routed the event through WovenClick with a MessageItemClickAdvice14 factory.
 */
package com.oblatia.message.ui.msg;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class MessageFragment$14
  implements AdapterView.OnItemClickListener
{
  final MessageFragment fragment;

  MessageFragment$14(MessageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    WovenClick.runAdapterItemClick(this, parent, view, position, id, MessageItemClickAdvice14::new);
  }

  static final void handleClick(MessageFragment$14 listener, AdapterView parent, View view, int position,
      long id, JoinPoint joinPoint)
  {
    listener.fragment.adapter.handleClick(view, position);
  }
}

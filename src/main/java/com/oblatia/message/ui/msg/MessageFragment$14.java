package com.oblatia.message.ui.msg;

import android.view.View;
import android.widget.AdapterView;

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
    fragment.adapter.handleClick(paramView, paramInt);
  }
}

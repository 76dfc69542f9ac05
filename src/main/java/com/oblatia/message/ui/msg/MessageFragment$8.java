package com.oblatia.message.ui.msg;

import android.view.View;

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
    fragment.getActivity().finish();
  }
}

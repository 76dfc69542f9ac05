package com.oblatia.message.ui.msg;

import android.view.View;

import com.oblatia.app.common.event.EventLogger;

class MessageFragment$9
  implements View.OnClickListener
{
  final MessageFragment fragment;
  final boolean hasMessages;

  MessageFragment$9(MessageFragment paramMessageFragment1, boolean paramBoolean)
  {
    fragment = paramMessageFragment1;
    hasMessages = paramBoolean;
  }

  @Override
  public void onClick(View paramView)
  {
    if (hasMessages)
    {
      EventLogger.getInstance().recordStatistic(fragment.activity.getApplicationContext(), "", -323, "");
      fragment.toggleEditMode();
    }
  }
}

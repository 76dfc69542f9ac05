/*
 * Title-bar edit-button listener. hasMessages is fixed when updateTitleBar builds the listener, so
 * a tap records the -323 statistic and toggles edit mode only if the list was non-empty at that
 * moment, whatever the list holds by the time of the tap.
 */
package com.oblatia.message.ui.msg;

import android.view.View;

import com.oblatia.app.common.event.EventLogger;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class MessageFragment$9
  implements View.OnClickListener
{
  final MessageFragment fragment;
  final boolean hasMessages;

  MessageFragment$9(MessageFragment fragment, boolean hasMessages)
  {
    this.fragment = fragment;
    this.hasMessages = hasMessages;
  }

  @Override
  public void onClick(View view)
  {
    WovenClick.run(this, view, MessageClickAdvice9::new);
  }

  static final void handleClick(MessageFragment$9 listener, View view, JoinPoint joinPoint)
  {
    if (listener.hasMessages)
    {
      EventLogger.getInstance().recordStatistic(listener.fragment.activity.getApplicationContext(), "", -323, "");
      listener.fragment.toggleEditMode();
    }
  }
}

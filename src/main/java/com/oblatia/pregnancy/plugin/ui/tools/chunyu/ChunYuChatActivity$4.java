/*
 * Click listener on the loading view that retries loading the chat. onClick wraps the click in an
 * AspectJ join point and passes AspectJFixAspect.aroundOnClick a closure of this listener, the
 * view and the join point. retryLoadChat takes the same three values and calls the activity's
 * loadChat, which hides the list, shows the loading state and reloads from the network or the
 * cache.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChunYuChatActivity$4 implements View.OnClickListener
{
  private static JoinPoint.StaticPart joinPoint = null;
  final ChunYuChatActivity activity;

  static
  {
    initJoinPoints();
  }

  ChunYuChatActivity$4(ChunYuChatActivity activity)
  {
    this.activity = activity;
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("ChunYuChatActivity.java", ChunYuChatActivity$4.class);
    joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 319);
  }

  static final void retryLoadChat(ChunYuChatActivity$4 listener, View view, JoinPoint joinPoint)
  {
    listener.activity.loadChat();
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint localJoinPoint = Factory.makeJP(joinPoint, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = this;
      arrayOfObject[1] = view;
      arrayOfObject[2] = localJoinPoint;
      aspect.aroundOnClick(new ChunYuChatActivity$4Closure(arrayOfObject).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }

  // rethrows a checked throwable unchanged
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast is unchecked and erased, so it never fails; the RuntimeException return type only
    // lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}

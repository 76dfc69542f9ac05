/*
 * Click listener on the send button that turns the typed text into a text ask. onClick passes
 * AspectJFixAspect.aroundOnClick a closure of this listener, the view and its join point.
 * sendTypedText takes those values and rejects empty or whitespace-only input with a toast.
 * Otherwise it hands a new ChunYuAskTxtDO to the activity's sendTextMessage, which appends it to
 * the chat and commits it through the controller.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.chunyu.ChunYuAskTxtDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChunYuChatActivity$7 implements View.OnClickListener
{
  private static JoinPoint.StaticPart joinPoint = null;
  final ChunYuChatActivity activity;

  static
  {
    initJoinPoints();
  }

  ChunYuChatActivity$7(ChunYuChatActivity activity)
  {
    this.activity = activity;
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("ChunYuChatActivity.java", ChunYuChatActivity$7.class);
    joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 352);
  }

  static final void sendTypedText(ChunYuChatActivity$7 listener, View view, JoinPoint joinPoint)
  {
    ChunYuChatActivity activity = listener.activity;
    if (!NetworkUtils.isNetworkConnected(activity))
      ToastUtils.show(activity, R.string.not_network);
    String text = activity.messageInput.getText().toString();
    // Input such as three spaces fails the trimmed check and only shows the write-more toast,
    // leaving the field unchanged.
    if ((TextUtils.isEmpty(text)) || (TextUtils.isEmpty(text.trim())))
    {
      ToastUtils.show(activity, R.string.chunyu_write_more_word);
    }
    else
    {
      ChunYuAskTxtDO askTxt = new ChunYuAskTxtDO();
      // Status 1 is the value every new or resent ask gets, and a failed send is later switched to
      // 2. The content keeps the untrimmed text.
      askTxt.setStatus(1);
      askTxt.setContent(text);
      activity.sendTextMessage(activity.problemId, askTxt);
      // The field is cleared only after the message has been queued, so the text is not lost on
      // the empty-input path.
      activity.messageInput.setText("");
    }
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
      aspect.aroundOnClick(new ChunYuChatActivity$7Closure(arrayOfObject).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }

  // rethrows a checked throwable unchanged
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}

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

  ChunYuChatActivity$7(ChunYuChatActivity paramChunYuChatActivity)
  {
    this.activity = paramChunYuChatActivity;
  }

  private static void initJoinPoints()
  {
    Factory localFactory = new Factory("ChunYuChatActivity.java", ChunYuChatActivity$7.class);
    joinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 352);
  }

  static final void sendTypedText(ChunYuChatActivity$7 paramClickListener, View paramView, JoinPoint paramJoinPoint)
  {
    ChunYuChatActivity localChunYuChatActivity = paramClickListener.activity;
    if (!NetworkUtils.isNetworkConnected(localChunYuChatActivity))
      ToastUtils.show(localChunYuChatActivity, R.string.not_network);
    String str = localChunYuChatActivity.messageInput.getText().toString();
    if ((TextUtils.isEmpty(str)) || (TextUtils.isEmpty(str.trim())))
    {
      ToastUtils.show(localChunYuChatActivity, R.string.chunyu_write_more_word);
    }
    else
    {
      ChunYuAskTxtDO localChunYuAskTxtDO = new ChunYuAskTxtDO();
      localChunYuAskTxtDO.setStatus(1);
      localChunYuAskTxtDO.setContent(str);
      localChunYuChatActivity.sendTextMessage(localChunYuChatActivity.problemId, localChunYuAskTxtDO);
      localChunYuChatActivity.messageInput.setText("");
    }
  }

  @Override
  public void onClick(View paramView)
  {
    try
    {
      JoinPoint localJoinPoint = Factory.makeJP(joinPoint, this, this, paramView);
      AspectJFixAspect localAspectJFixAspect = AspectJFixAspect.getInstance();
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = this;
      arrayOfObject[1] = paramView;
      arrayOfObject[2] = localJoinPoint;
      localAspectJFixAspect.aroundOnClick(new ChunYuChatActivity$7Closure(arrayOfObject).linkClosureAndJoinPoint(69648));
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

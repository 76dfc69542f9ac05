/*
 * Handles taps on the title bar's left button, which setupTitleBar attaches only when the feature
 * switch is on and showTitleAction is true. A tap asks the activity to exit with finishing, going
 * to the identify screen first when isToIdentifyUi holds. The click is routed through
 * AspectJFixAspect's aroundOnClick like the other title-bar listeners.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LoginActivity$3
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final LoginActivity loginActivity;

  static
  {
    ajc$preClinit();
  }

  private static void ajc$preClinit()
  {
    Factory factory = new Factory("LoginActivity.java", LoginActivity$3.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.LoginActivity$3", "android.view.View", "v", "", "void"), 404);
  }

  LoginActivity$3(LoginActivity activity)
  {
    loginActivity = activity;
  }

  static final void onClick_aroundBody0(LoginActivity$3 listener, View v, JoinPoint joinPoint)
  {
    LoginActivity activity = listener.loginActivity;
    // isToIdentifyUi is evaluated on each click, so it reflects loginConfig as it stands at that
    // moment.
    activity.handleLoginExit(true, activity.isToIdentifyUi());
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      Object[] args = { this, v, joinPoint };
      aspect.aroundOnClick(new LoginActivity3ClickCall(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable undeclared)
    {
      throw rethrow$(undeclared);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}

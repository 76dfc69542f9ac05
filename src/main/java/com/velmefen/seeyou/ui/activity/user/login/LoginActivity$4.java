/*
 * Handles the "暂不登录" right text that setupTitleBar installs when login is required and the feature
 * switch is off. A tap logs an event, opens the identify route through the activity and reports
 * check-login with code 9, but leaves the activity open. The body is reached through
 * AspectJFixAspect's aroundOnClick, using the join-point static part prepared once at class load.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.oblatia.framework.statistics.EventTracker;
import android.view.View;

import com.velmefen.seeyou.account.util.LoginAbTestReporter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LoginActivity$4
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
    Factory factory = new Factory("LoginActivity.java", LoginActivity$4.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.LoginActivity$4", "android.view.View", "v", "", "void"), 418);
  }

  LoginActivity$4(LoginActivity activity)
  {
    loginActivity = activity;
  }

  static final void onClick_aroundBody0(LoginActivity$4 listener, View v, JoinPoint joinPoint)
  {
    // Same event id that handleLoginExit logs before its own gotoIdentify call.
    EventTracker.onEventLog("2", "dly_zbdl");
    listener.loginActivity.gotoIdentify();
    LoginAbTestReporter.reportCheckLogin(9);
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      Object[] args = { this, v, joinPoint };
      aspect.aroundOnClick(new LoginActivity4ClickCall(args).linkClosureAndJoinPoint(69648));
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

/*
 * Handles taps on the title bar's right text when the account feature switch is on. A tap
 * refreshes or resets the protocol state of the login fragment that fills the frame container,
 * then opens the account retrieve-list route. The join-point static part is built once at class
 * load. Each click packs the listener, the view and the join point into a closure and passes it to
 * AspectJFixAspect's aroundOnClick.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.support.v4.app.Fragment;
import android.view.View;

import com.velmefen.seeyou.account.R;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.navigation.RouteRequest;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class LoginActivity$2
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
    Factory factory = new Factory("LoginActivity.java", LoginActivity$2.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.LoginActivity$2", "android.view.View", "v", "", "void"), 388);
  }

  LoginActivity$2(LoginActivity activity)
  {
    loginActivity = activity;
  }

  static final void onClick_aroundBody0(LoginActivity$2 listener, View v, JoinPoint joinPoint)
  {
    // The fragment is looked up at click time because showLoginFragment and toSmsLoginFragment can
    // swap the container's content; when nothing is attached the protocol step is skipped and the
    // route still opens.
    Fragment fragment = listener.loginActivity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    if (fragment != null)
    {
      if ((fragment instanceof LoginTestCAFragment)) {
        ((LoginTestCAFragment)fragment).refreshProtocol();
      } else if ((fragment instanceof LoginTestDAFragment)) {
        ((LoginTestDAFragment)fragment).resetProtocol();
      }
    }
    // The map is sized for one entry, but nothing is put into it before open.
    HashMap<String, Object> params = new HashMap<String, Object>(1);
    UiInterpreter.getInstance().open("oblatia:///account/retrieve_list", params, (RouteRequest) null);
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      // onClick does not do the click work itself; rethrow$ lets any Throwable from this path
      // leave unchanged.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      Object[] args = { this, v, joinPoint };
      aspect.aroundOnClick(new LoginActivity2ClickCall(args).linkClosureAndJoinPoint(69648));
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

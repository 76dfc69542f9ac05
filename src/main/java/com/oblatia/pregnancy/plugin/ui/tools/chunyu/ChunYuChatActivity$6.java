/*
 * Click listener on the photo button that asks for external storage access before opening the
 * photo picker. onClick routes the click through AspectJFixAspect.aroundOnClick with a closure
 * holding this listener, the view and its join point. requestPermissionAndPickPhoto takes those
 * three values and asks the activity for the storage permission, then either shows a toast or
 * calls openPhotoPicker.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;

import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.plugin.app.PermissionEnum;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChunYuChatActivity$6 implements View.OnClickListener
{
  private static JoinPoint.StaticPart joinPoint = null;
  final ChunYuChatActivity activity;

  static
  {
    initJoinPoints();
  }

  ChunYuChatActivity$6(ChunYuChatActivity activity)
  {
    this.activity = activity;
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("ChunYuChatActivity.java", ChunYuChatActivity$6.class);
    joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 333);
  }

  /**
   * The listener parameter is final so the anonymous PermissionCallback can reach the activity
   * through it after the request returns.
   */
  static final void requestPermissionAndPickPhoto(final ChunYuChatActivity$6 listener, View view, JoinPoint joinPoint)
  {
    ChunYuChatActivity activity = listener.activity;
    activity.requestPermissions(activity, PermissionEnum.EXTERNAL_STORAGE.permission, new PermissionCallback()
    {
      @Override
      public void onDenied(String permission)
      {
        // A denial only informs the user; no picker opens and nothing is retried.
        ToastUtils.show(listener.activity, R.string.external_permission);
      }

      @Override
      public void onGranted()
      {
        listener.activity.openPhotoPicker();
      }
    });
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
      aspect.aroundOnClick(new ChunYuChatActivity$6Closure(arrayOfObject).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }

  // rethrows a checked throwable unchanged
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // Erased generic cast: the throwable leaves unchanged even when it is checked, without being
    // wrapped.
    throw (T) thrown;
  }
}

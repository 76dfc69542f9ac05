/*
 * Click listener that PhotoOptions carries as the camera tile handler of the album picker opened
 * by openPhotoPicker. Its onClick wraps the click in an AspectJ join point and hands
 * AspectJFixAspect.aroundOnClick a closure holding this listener, the view and that join point.
 * openDockAlbum takes the same three values; it records a tracking event and starts the dock's
 * select-and-upload flow with the picker callback given at construction.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class ChunYuChatActivity$10 implements View.OnClickListener
{
  /**
   * Built once per class in the static initializer and reused for every click.
   */
  private static JoinPoint.StaticPart joinPoint = null;
  final ChunYuChatActivity activity;
  final PhotoSelectCallback photoCallback;

  static
  {
    initJoinPoints();
  }

  ChunYuChatActivity$10(ChunYuChatActivity activity, PhotoSelectCallback photoCallback)
  {
    this.activity = activity;
    this.photoCallback = photoCallback;
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("ChunYuChatActivity.java", ChunYuChatActivity$10.class);
    joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 437);
  }

  static final void openDockAlbum(ChunYuChatActivity$10 listener, View view, JoinPoint joinPoint)
  {
    HashMap<String, String> params = new HashMap<>();
    params.put("", "");
    EventTracker.trackEventMap(listener.activity.getApplicationContext(), "", params);
    // Both the controller limit and the dock request use 8, the same value as the activity's
    // IMAGE_MAX_COUNT. The dock receives the same callback instance that openPhotoPicker passed to
    // PhotoActivity.
    PhotoController.getInstance(listener.activity).setMaxCount(8);
    PregnancyToolDock.instance.startSelectAndUploadPicActivity(listener.activity, false, 8, listener.photoCallback);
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
      aspect.aroundOnClick(new ChunYuChatActivity$10Closure(arrayOfObject).linkClosureAndJoinPoint(69648));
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

/*
 * Handles taps on a SubImageView's image by passing them through AspectJFixAspect's around-click
 * advice before acting. onClick builds a join point from the static part prepared in the static
 * initializer. It packs the join point with the listener and view into an ImageClickClosure, which
 * later calls handleClick. handleClick hides a visible soft keyboard. It then shows a still image
 * in the image watcher, plays a network video full screen, or opens a local video in the editor
 * with its crop range.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.app.Activity;
import android.view.View;

import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.baseservice.circle.CircleVideoShareEntity;
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;
import com.oblatia.seeyoubaby.circle.info.ServiceManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {

  private final SubImageView subImageView;

  ImageClickListener(SubImageView subImageView) {
    this.subImageView = subImageView;
  }

  //region click aspectj
  private static JoinPoint.StaticPart joinPointFactory = null;

  static {
    // This must run before any onClick, because makeJP reads joinPointFactory.
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory factory = new Factory(
        "SubImageView.java",
        ImageClickListener.class);
    joinPointFactory = factory.makeSJP("method-execution", factory
        .makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.widgets.input.SubImageView$2",
            "android.view.View", "v", "", "void"), 120);
  }

  @Override
  public void onClick(View v) {
    try {
      JoinPoint joinPoint = Factory.makeJP(joinPointFactory, this, this,
          v);
      AspectJFixAspect.getInstance().aroundOnClick(
          new ImageClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    } catch (Throwable thrown) {
      // rethrow always throws, so this throw never runs; it only gives Java a statement that ends
      // the path, and any Throwable escapes unchanged.
      throw rethrow(thrown);
    }
  }

  // 重新抛出异常而无需声明受检异常
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  //endregion

  static final void handleClick(ImageClickListener listener, View v,
      JoinPoint joinPoint) {
    // The context is cast to Activity here and below, so the view must be hosted directly in an
    // Activity context.
    if (DensityUtil.isSoftInputShowing(listener.subImageView.getContext())) {
      DensityUtil.hideSoftInput((Activity) listener.subImageView.getContext());
    }
    if (!listener.subImageView.item.isVideo) {
      // A still image opens alone in the watcher, at index 0.
      ArrayList<String> urls = new ArrayList<>();
      urls.add(listener.subImageView.item.path);
      listener.subImageView.imageWatcher.show(urls, 0);
    } else {
      if (listener.subImageView.item.isNetWork) {
        // A network video plays read-only, with editing and sharing turned off.
        CircleVideoShareEntity circleVideoShareEntity = new CircleVideoShareEntity();
        circleVideoShareEntity.isCanEdit = false;
        circleVideoShareEntity.isCanShare = false;
        ServiceManager.getInstance().getImagePickerService()
            .showFullVideo((Activity) listener.subImageView.getContext(), listener.subImageView.imageView,
                listener.subImageView.item.videoPath, "2", circleVideoShareEntity, 3);
      } else {
        // A local video reopens in the editor with its stored crop start and end, so an earlier
        // trim is kept.
        SelectedItem selectedItem = new SelectedItem();
        selectedItem.path = listener.subImageView.item.path;
        selectedItem.dayOfMonth = "dayOfMonth";
        selectedItem.isVideo = true;
        selectedItem.setCropStartTime(listener.subImageView.item.cropStartTime);
        selectedItem.setCropEndTime(listener.subImageView.item.cropEndTime);
        ModuleManager.getVideo()
            .showVideoEdit((Activity) listener.subImageView.getContext(), selectedItem, 1001);
      }
    }
  }
}

/*
 * Handles taps on the city list. onItemClick packs its arguments and a join point into an
 * ItemClickClosure and hands it to AspectJFixAspect's around advice. The click body in
 * onItemClick_aroundBody0 runs only when that closure's run is called. Tag rows are ignored. A
 * city row either becomes the home city or the profile city, and then the activity finishes.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.account.protocol.ICRLocation;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class MyCityActivity$2
  implements AdapterView.OnItemClickListener
{
  /**
   * Describes onItemClick's signature. It is built once in the static initializer, before any
   * click creates a join point from it.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final MyCityActivity activity;

  static
  {
    ajc$preClinit();
  }

  MyCityActivity$2(MyCityActivity activity)
  {
    this.activity = activity;
  }

  private static void ajc$preClinit()
  {
    Factory factory = new Factory("MyCityActivity.java", MyCityActivity$2.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.my.myprofile.city.MyCityActivity$2", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 185);
  }

  /**
   * The item comes from the adapter at the tapped position; a tag row falls through and nothing
   * changes.
   */
  static final void onItemClick_aroundBody0(MyCityActivity$2 listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint)
  {
    MyCityModel item = (MyCityModel)parent.getItemAtPosition(position);
    if (item.getCity_type() == CityDataManager.TYPE_CITY)
    {
      UserPreferences preferences = UserPreferences.getInstance(listener.activity.mActivity);
      // Home path: sets the city through ICRLocation, stores the home city id and name, dispatches
      // an extend operation, and posts a LoginEvent on the greenrobot EventBus.
      if (listener.activity.fromHome)
      {
        ProtocolInterpreter.getDefault().create(ICRLocation.class).setCityID(item.city_id);
        preferences.setHomeCityId(item.city_id);
        preferences.setHomeCityName(item.city_zh_name);
        ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-4083, Integer.valueOf(0));
        de.greenrobot.event.EventBus.getDefault().post(new LoginEvent("account_change_city"));
        listener.activity.finish();
        return;
      }
      // Profile path: stores the city name and id, then asks UserSyncManager to sync.
      preferences.setMyCity(item.city_zh_name);
      preferences.setMyCityId(item.city_id);
      UserSyncManager.getInstance().sync();
      listener.activity.finish();
      return;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    try
    {
      // The argument order here must match the indexes that ItemClickClosure.run reads.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { parent, view, Conversions.intObject(position), Conversions.longObject(id) });
      AspectJFixAspect.aspectOf().aroundAdapterViewOnItemClickListener(new ItemClickClosure(new Object[] { this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint }).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // Any Throwable from the advice, checked ones included, leaves this method unchanged.
      throw rethrowUnchecked(throwable);
    }
  }

  // 不经包装地重新抛出任意异常
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
  {
    // T is inferred as RuntimeException at the call site, and the cast is unchecked at run time,
    // so checked exceptions pass through without a throws clause. The method never returns
    // normally.
    throw (T) thrown;
  }
}

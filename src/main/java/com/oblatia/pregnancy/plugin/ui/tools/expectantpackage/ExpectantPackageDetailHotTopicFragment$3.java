/*
 * Second item-click listener for the hot-topic list, installed by the fragment's bindData when the
 * list has topics. It uses the same join-point-and-closure hand-off as the other listeners. Its
 * body, however, opens the topic through a PregnancyTool2SeeyouStub proxy obtained from
 * ProtocolInterpreter rather than through the host activity, passing the topic id as a string
 * together with the forum id. It makes no host-activity check, so it needs only the fragment's
 * context and its list.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.ExpectantPackageHotTopicDO;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageDetailHotTopicFragment$3 implements AdapterView.OnItemClickListener
{  
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ExpectantPackageDetailHotTopicFragment fragment;

  static
  {
    ajc$preClinit();
  }

  ExpectantPackageDetailHotTopicFragment$3(ExpectantPackageDetailHotTopicFragment fragment)
  {
    this.fragment = fragment;
  }

  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ExpectantPackageDetailHotTopicFragment.java", ExpectantPackageDetailHotTopicFragment$3.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 153);
  }

  static final void onItemClick_aroundBody0(ExpectantPackageDetailHotTopicFragment$3 listener, AdapterView parent, View view, int position, long id,
      JoinPoint joinPoint)
  {
    // There is no null check on the topic or on hotTopicList; bindData installs this listener only
    // when the list is non-empty.
    ExpectantPackageHotTopicDO ephtdo = listener.fragment.hotTopicList.get(position);
    // The id is converted with String.valueOf, so a topic id of 42 is sent as "42". The fragment's
    // context is passed along for the jump.
    ProtocolInterpreter.getDefault().create(PregnancyTool2SeeyouStub.class)
        .jumpToTopicWithFinishEvent(listener.fragment.getContext(), String.valueOf(ephtdo.getId()), ephtdo.getForum_id());
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { parent, view, Conversions.intObject(position), Conversions.longObject(id) });
      // Same slot layout as the body method's parameters, with the join point last at index 5.
      Object[] args = new Object[6];
      args[0] = this;
      args[1] = parent;
      args[2] = view;
      args[3] = Conversions.intObject(position);
      args[4] = Conversions.longObject(id);
      args[5] = joinPoint;
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      HotTopicItemClickClosure closure = new HotTopicItemClickClosure(args);
      aspect.aroundAdapterViewOnItemClickListener(closure.linkClosureAndJoinPoint(69648));
      return;
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Generic cast that lets checked exceptions leave onItemClick undeclared; it never returns
   * normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}

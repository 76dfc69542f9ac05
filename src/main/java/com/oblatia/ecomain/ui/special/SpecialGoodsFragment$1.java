/*
 * Click listener for the fragment's loading view that retries the special-goods request. onClick
 * builds an AspectJ join point from the class-level staticPart and passes it, with the listener
 * and view, to AspectJFixAspect.aroundOnClick inside a ClickClosure. onClickBody holds the reload
 * steps and reaches into the fragment's package-private mPresenter and mBrandAreaId. Unlike
 * checkAndLoadData in the fragment, it does not check the network first.
 */
package com.oblatia.ecomain.ui.special;

import android.view.View;

import com.oblatia.ecomain.presenter.SpecialGoodsPresenter;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SpecialGoodsFragment$1
  implements View.OnClickListener
{
  /**
   * Describes the execution of onClick. It is built once by the static initializer, so it is set
   * before any click can arrive.
   */
  private static JoinPoint.StaticPart staticPart = null;
  final SpecialGoodsFragment fragment;

  static
  {
    initStaticPart();
  }

  private static void initStaticPart()
  {
    Factory factory;
    staticPart = (factory = new Factory("SpecialGoodsFragment.java", SpecialGoodsFragment$1.class))
      .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.special.SpecialGoodsFragment$1", "android.view.View", "v",
          "", "void"), 196);
  }

  SpecialGoodsFragment$1(SpecialGoodsFragment fragment)
  {
    this.fragment = fragment;
  }

  // 点击后重新加载数据
  static final void onClickBody(SpecialGoodsFragment$1 listener, View view, JoinPoint point)
  {
    // Matches fetchData: the presenter is made on the first request, and the lite build skips preload.
    if (listener.fragment.mPresenter == null) {
      listener.fragment.mPresenter = new SpecialGoodsPresenter(listener.fragment);
    }
    if (!AppVersionUtils.isLiteVersion()) {
      listener.fragment.mPresenter.preload();
    }
    // mBrandAreaId is read at click time, so the request uses whatever id the fragment holds then,
    // even 0.
    listener.fragment.mPresenter.requestSpecialGoods(listener.fragment.mBrandAreaId);
  }

  // 点击逻辑经切面包装后执行
  @Override
  public void onClick(View view)
  {
    try {
      // The click runs through AspectJFixAspect.aroundClick, which receives this listener, the view
      // and the join point.
      JoinPoint point = Factory.makeJP(staticPart, this, this, view);
      AspectJFixAspect executor = AspectJFixAspect.aspectOf();
      Object[] args = { this, view, point };
      executor.aroundOnClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // sneakyThrow never returns. The throw keyword here only satisfies the compiler.
      throw sneakyThrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is erased at runtime, so any Throwable, checked ones included, leaves onClick
    // unchanged without being declared.
    throw (T) thrown;
  }
}

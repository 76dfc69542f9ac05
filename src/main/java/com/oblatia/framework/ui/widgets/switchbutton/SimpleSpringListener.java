/*
 * No-op SpringListener, so subclasses such as the switch's spring listener override only the
 * callbacks they need.
 */
package com.oblatia.framework.ui.widgets.switchbutton;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;

/**
 * An empty implementation of {@link SpringListener} to extend.
 */
public class SimpleSpringListener implements SpringListener {

  @Override
  public void onSpringUpdate(Spring spring) {

  }

  @Override
  public void onSpringAtRest(Spring spring) {

  }

  @Override
  public void onSpringActivate(Spring spring) {

  }

  @Override
  public void onSpringEndStateChange(Spring spring) {

  }
}

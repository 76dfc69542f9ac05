/*
 * Carries a click's dialog, view and join point into an around advice; run unpacks them in the
 * order onClick packs them, calls HeightDialog.handleClick and returns null.
 */
package com.oblatia.framework.ui.widgets.dialog.date;

import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
  public ClickClosure(java.lang.Object[] state) {
    super(state);
  }

  @Override
  public java.lang.Object run(java.lang.Object[] args) {
    java.lang.Object[] state = this.state;
    com.oblatia.framework.ui.widgets.dialog.date.HeightDialog.handleClick((com.oblatia.framework.ui.widgets.dialog.date.HeightDialog) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
    return null;
  }
}

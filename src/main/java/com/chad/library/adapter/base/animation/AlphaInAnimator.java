/*
 * Builds a fade-in animation for a view, taking its alpha from a configurable start value up to
 * fully opaque.
 */
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AlphaInAnimator implements BaseAnimator {
  private static final float DEFAULT_START_ALPHA = 0;
  private final float startAlpha;

  public AlphaInAnimator() {
    this(DEFAULT_START_ALPHA);
  }

  public AlphaInAnimator(float startAlpha) {
    this.startAlpha = startAlpha;
  }

  @Override
  public Animator[] createAnimators(View view) {
    // A single animator; with the default start of 0 the view goes from invisible to fully
    // visible.
    return new Animator[] {
        ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f)
    };
  }
}

/*
 * Builds a grow-in animation for a view by scaling both axes from a configurable start scale up to
 * full size.
 */
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleInAnimator implements BaseAnimator {
  private static final float DEFAULT_START_SCALE = 0.5f;

  private final float startScale;

  public ScaleInAnimator() {
    this(DEFAULT_START_SCALE);
  }

  public ScaleInAnimator(float startScale) {
    this.startScale = startScale;
  }

  @Override
  public Animator[] createAnimators(View view) {
    // X and Y share one start value so the view keeps its proportions; with the default 0.5 it
    // starts at half size.
    return new ObjectAnimator[] {
        ObjectAnimator.ofFloat(view, "scaleX", startScale, 1f),
        ObjectAnimator.ofFloat(view, "scaleY", startScale, 1f)
    };
  }
}

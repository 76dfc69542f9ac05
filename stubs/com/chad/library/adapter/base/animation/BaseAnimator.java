/*
 * Stand-in for the animator interface of the app's BaseRecyclerViewAdapterHelper 2.x fork (not
 * served): what BaseQuickAdapter plays on a row as it first appears.
 */
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimator {
    Animator[] createAnimators(View view);
}

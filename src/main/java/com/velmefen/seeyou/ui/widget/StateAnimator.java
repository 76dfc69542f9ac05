/*
 * Plays a view animation chosen by the view's drawable state. Callers register state specs with
 * their animations, bind a view, held weakly, with setView, then pass each new drawable state to
 * updateState, which stops the old state's animation and starts the new one. StateFrameLayout
 * drives it through setStateHelper, drawableStateChanged and jumpDrawablesToCurrentState.
 */
package com.velmefen.seeyou.ui.widget;

import android.util.StateSet;
import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StateAnimator {

	private WeakReference<View> viewRef;

	private final ArrayList<StateAnimation> states = new ArrayList<StateAnimation>();
	private StateAnimation currentState = null;
	private Animation currentAnimation = null;

	public void addState(int[] stateSpec, Animation animation, final Animation.AnimationListener delegate) {
		final StateAnimation state = new StateAnimation(stateSpec, animation);
		// Replaces any listener already set on the animation; the wrapper forwards every callback
		// to delegate when it is non-null, and on end it also clears the current animation.
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
				if (delegate != null) {
					delegate.onAnimationStart(anim);
				}
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
				if (delegate != null) {
					delegate.onAnimationRepeat(anim);
				}
			}

			@Override
			public void onAnimationEnd(Animation anim) {
				// Cleared only if this is still the current animation, so the end of a superseded
				// animation does not wipe out a newer one.
				if (currentAnimation == anim) {
					currentAnimation = null;
				}
				if (delegate != null) {
					delegate.onAnimationEnd(anim);
				}
			}
		});
		states.add(state);
	}

	Animation getCurrentAnimation() {
		return currentAnimation;
	}

	View getView() {
		return viewRef == null ? null : viewRef.get();
	}

	void setView(View pView) {
		View view = getView();
		// Binding the same view again changes nothing; a new or null view first clears animations
		// and state from the old one.
		if (view != pView) {
			if (view != null) {
				clearView();
			}
			if (pView != null) {
				viewRef = new WeakReference<View>(pView);
			}
		}
	}

	private void clearView() {
		View view = getView();
		int stateCount = states.size();
		for (int i = 0; i < stateCount; i++) {
			StateAnimation stateAnim = states.get(i);
			Animation animation = stateAnim.animation;
			// Clears only animations this animator owns, leaving any other animation on the view
			// running.
			if (view.getAnimation() == animation) {
				view.clearAnimation();
			}
		}
		viewRef = null;
		currentState = null;
		currentAnimation = null;
	}

	void updateState(int[] stateSet) {
		int stateCount = states.size();
		StateAnimation state = null;

		for (int i = 0; i < stateCount; i++) {
			StateAnimation s2 = states.get(i);
			// The first registered spec that matches wins, so add the more specific states before
			// broader ones.
			if (StateSet.stateSetMatches(s2.stateSpec, stateSet)) {
				state = s2;
				break;
			}
		}

		// Nothing restarts when the matched state is unchanged, even if its animation has already
		// ended.
		if (state != currentState) {
			if (currentState != null) {
				stopAnimation();
			}

			currentState = state;
			View view = viewRef.get();
			// Only a visible view starts the animation; the state is still recorded, so it does
			// not start later until the state changes again.
			if (state != null && view != null && view.getVisibility() == View.VISIBLE) {
				startStateAnimation(state);
			}
		}
	}

	private void startStateAnimation(StateAnimation state) {
		currentAnimation = state.animation;
		View view = getView();
		if (view != null) {
			view.startAnimation(currentAnimation);
		}
	}

	private void stopAnimation() {
		if (currentAnimation != null) {
			View view = getView();
			if (view != null && view.getAnimation() == currentAnimation) {
				view.clearAnimation();
			}

			currentAnimation = null;
		}
	}

	ArrayList<StateAnimation> getStates() {
		return states;
	}

	/**
	 * Stops the running animation on the view but keeps currentState, so a later update to the
	 * same state does not replay it.
	 */
	public void clearAnimation() {
		if (currentAnimation != null) {
			View view = getView();
			if (view != null && view.getAnimation() == currentAnimation) {
				view.clearAnimation();
			}
		}
	}

	static class StateAnimation {
		final int[] stateSpec;
		final Animation animation;

		private StateAnimation(int[] pSpec, Animation pAnim) {
			stateSpec = pSpec;
			animation = pAnim;
		}

		int[] getStateSpec() {
			return stateSpec;
		}

		Animation getAnimation() {
			return animation;
		}
	}
}

/*
 * Keeps one shared helper that starts or stops frame animations held by drawables or image views.
 * The ImageView overloads read the view's current drawable and pass it to the Drawable overloads.
 * updateAnimation picks start or stop from the view's visibility. Drawables that are not
 * AnimationDrawable are ignored.
 */
package com.oblatia.seeyoubaby.common.helper;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class AnimationHelper
{
	// 静态内部类持有单例，首次调用 getInstance 时才初始化
	private static class SingletonHolder
	{
		/**
		 * The JVM runs this initializer once, when the holder class is first touched by
		 * getInstance, so creation is lazy and happens a single time even with concurrent callers.
		 */
		static AnimationHelper instance = new AnimationHelper();
	}

	private AnimationHelper()
	{
	}

	public static AnimationHelper getInstance()
	{
		return SingletonHolder.instance;
	}

	public void startAnimation(Drawable pDrawable)
	{
		if (pDrawable == null)
			return;
		if (pDrawable instanceof AnimationDrawable)
		{
			AnimationDrawable animationDrawable = (AnimationDrawable) pDrawable;
			// Checking isRunning first means a repeated call does not start a running animation
			// again.
			if (!animationDrawable.isRunning())
				animationDrawable.start();
		}
	}

	/**
	 * 停止动画
	 * @param pDrawable
	 */
	public void stopAnimation(Drawable pDrawable)
	{
		if (pDrawable == null)
			return;
		if (pDrawable instanceof AnimationDrawable)
		{
			AnimationDrawable animationDrawable = (AnimationDrawable) pDrawable;
			if (animationDrawable.isRunning())
				animationDrawable.stop();
		}
	}

	public void startAnimation(ImageView pImageView)
	{
		if (pImageView == null)
			return;
		startAnimation(pImageView.getDrawable());
	}

	public void stopAnimation(ImageView pImageView)
	{
		if (pImageView == null)
			return;
		stopAnimation(pImageView.getDrawable());
	}

	/**
	 * 更新状态
	 * @param pImageView
	 */
	public void updateAnimation(ImageView pImageView)
	{
		if (pImageView == null)
			return;
		Drawable drawable = pImageView.getDrawable();
		// Only VISIBLE counts as shown, so INVISIBLE and GONE both stop the animation. Call this
		// after changing visibility to keep the animation in step.
		if (pImageView.getVisibility() == View.VISIBLE)
			startAnimation(drawable);
		else
			stopAnimation(drawable);
	}

}

/*
 * Turns an image view into a badge drawn over another view. Given an anchor, attachToView puts the
 * anchor into a FrameLayout container at the anchor's old slot and adds the badge on top, hidden;
 * for a TabWidget, the container instead fills the tab at anchorIndex. Without an anchor the badge
 * shows at once. Each show, hide and toggle path passes through showInternal or hideInternal,
 * which apply position and margins as FrameLayout gravity and record visible, and isShown reports
 * that flag.
 */
package com.oblatia.period.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import com.oblatia.sdk.common.image.LoaderImageView;

public class UserBadgeImageView extends LoaderImageView {
	
	/**
	 * updateLayoutParams reads these values; any other position keeps the existing gravity and
	 * margins.
	 */
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	public static final int NO_MARGIN = 0;
	public static final int NO_OFFSET = 0;
	public static final int NO_PADDING = 0;

	public static final int DEFAULT_POSITION = POSITION_TOP_RIGHT;
	public static final int NO_POSITION = -1;
	public static final int DEFAULT_COLOR = Color.parseColor("#CCFF0000");

	private Context context;

	private int position;
	private int marginX;
	private int marginY;
	/**
	 * Tracked separately from the view's visibility; it reflects the last show or hide call,
	 * whatever the state of the ancestors.
	 */
	private boolean visible;

	private int badgeColor;
	private ShapeDrawable badgeDrawable;

	private Animation appearAnimation;
	private Animation disappearAnimation;

	private View anchorView;
	/**
	 * Holds both the anchor and the badge. It may come from the caller; otherwise attachToView
	 * creates it.
	 */
	public FrameLayout container;
	/**
	 * Used only when the anchor is a TabWidget, to choose which tab view receives the container.
	 */
	private int anchorIndex;

	public UserBadgeImageView(Context context) {
		this(context, (AttributeSet) null, android.R.attr.textViewStyle);
	}

	public UserBadgeImageView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public UserBadgeImageView(Context context, View target, FrameLayout frame) {
		this(context, null, android.R.attr.textViewStyle, target, NO_OFFSET,
				frame);
	}

	public UserBadgeImageView(Context context, TabWidget target, int tabIndex) {
		this(context, null, android.R.attr.textViewStyle, target, tabIndex, null);
	}

	public UserBadgeImageView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, null, NO_OFFSET, null);
	}

	/**
	 * Every other constructor ends here, passing a null anchor, container or both where it has
	 * none.
	 */
	public UserBadgeImageView(Context context, AttributeSet attrs, int defStyle,
			View target, int tabIndex, FrameLayout frame) {
		super(context, attrs, defStyle);
		initView(context, target, tabIndex, frame);
	}

	private void initView(Context context, View target, int tabIndex,
			FrameLayout frame) {
		this.container = frame;
		this.context = context;
		this.anchorView = target;
		this.anchorIndex = tabIndex;
		this.position = DEFAULT_POSITION;
		// dpToPx(0) is 0, so both margins start at zero until a setter changes them.
		this.marginX = dpToPx(NO_MARGIN);
		this.marginY = marginX;
		this.badgeColor = DEFAULT_COLOR;

		// set badge paddings
		int paddingPx = dpToPx(NO_PADDING);
		// NO_PADDING is 0, so every padding ends up zero.
		setPadding(paddingPx, NO_PADDING, paddingPx, NO_PADDING);

		appearAnimation = new AlphaAnimation(0, 1);
		appearAnimation.setInterpolator(new DecelerateInterpolator());
		appearAnimation.setDuration(200);

		disappearAnimation = new AlphaAnimation(1, 0);
		disappearAnimation.setInterpolator(new AccelerateInterpolator());
		disappearAnimation.setDuration(200);

		visible = false;

		// With an anchor, attachToView leaves the badge GONE until show is called; without one it
		// becomes visible right away at top-right.
		if (this.anchorView != null) {
			attachToView(this.anchorView);
		} else {
			show();
		}
	}

	/**
	 * Any exception, such as a target with no ViewGroup parent, is printed, and the badge then
	 * stays unattached.
	 */
	private void attachToView(View target) {
		try {
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			ViewParent parent = target.getParent();
			if (container == null) {
				container = new FrameLayout(context);
			}
			// The tab view itself stays in place; the container is added inside it to fill it, and
			// the badge goes into the container.
			if (target instanceof TabWidget) {
				anchorView = ((TabWidget) target).getChildTabViewAt(anchorIndex);

				ViewGroup vg = (ViewGroup) anchorView;

				vg.addView(container, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				setVisibility(View.GONE);
				container.addView(this);
			} else {
				ViewGroup parentContainer = (ViewGroup) parent;
				// Skips re-parenting when the target already sits in the container, for example a
				// frame passed in by the caller, so the target is not removed from its own frame.
				if (parent != container) {
					// Reusing the target's index and layout params puts the container in exactly
					// the slot the target held.
					int groupIndex = parentContainer.indexOfChild(target);
					parentContainer.removeView(target);
					parentContainer.addView(container, groupIndex, lp);
					container.addView(target);
				}
				setVisibility(View.GONE);
				// The badge is added after the target, so it draws above it.
				container.addView(this);
				parentContainer.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void show() {
		showInternal(false, null);
	}

	public void showAnimated(boolean enabled) {
		showInternal(enabled, appearAnimation);
	}

	public void showWithAnimation(Animation anim) {
		showInternal(true, anim);
	}

	public void hide() {
		hideInternal(false, null);
	}

	public void hideAnimated(boolean enabled) {
		hideInternal(enabled, disappearAnimation);
	}

	public void hideWithAnimation(Animation anim) {
		hideInternal(true, anim);
	}

	public void toggle() {
		toggleInternal(false, null, null);
	}

	public void toggleAnimated(boolean enabled) {
		toggleInternal(enabled, appearAnimation, disappearAnimation);
	}

	public void toggleWithAnimation(Animation appearAnimation,
			Animation disappearAnimation) {
		toggleInternal(true, appearAnimation, disappearAnimation);
	}

	private void showInternal(boolean animate, Animation anim) {
		// Params are rebuilt on every show, so position or margin changes made while hidden take
		// effect here.
		updateLayoutParams();
		if (animate) {
			startAnimation(anim);
		}
		setVisibility(View.VISIBLE);
		visible = true;
	}

	private void hideInternal(boolean animate, Animation anim) {
		setVisibility(View.GONE);
		if (animate) {
			startAnimation(anim);
		}
		visible = false;
	}

	private void toggleInternal(boolean animate, Animation animIn,
			Animation animOut) {
		if (visible) {
			// Animation is requested only when the chosen animation is non-null, so
			// toggleWithAnimation(null, out) shows the badge without animating.
			hideInternal(animate && (animOut != null), animOut);
		} else {
			showInternal(animate && (animIn != null), animIn);
		}
	}

	/**
	 * All eight corner radii (an x and y for each corner) are dpToPx(0), so the round rect has
	 * square corners.
	 */
	private ShapeDrawable createBadgeDrawable() {
		int value = dpToPx(0);
		float[] outer = new float[] { value, value, value,
				value, value, value, value,
				value };
		RoundRectShape rr = new RoundRectShape(outer, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(badgeColor);
		return drawable;
	}

	private void updateLayoutParams() {
		try {
			FrameLayout.LayoutParams params;
			// Existing FrameLayout params are reused to keep their other fields; params of any
			// other type are replaced with WRAP_CONTENT.
			if ((getLayoutParams() != null)
					&& (getLayoutParams() instanceof FrameLayout.LayoutParams)) {
				params = (FrameLayout.LayoutParams) getLayoutParams();
			} else {
				params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
			}

			switch (position) {
			case POSITION_TOP_LEFT:
				params.gravity = Gravity.LEFT | Gravity.TOP;
				// The margins sit on the sides the gravity hugs: here left takes marginX and top
				// takes marginY.
				params.setMargins(marginX, marginY, NO_MARGIN, NO_MARGIN);
				break;
			case POSITION_TOP_RIGHT:
				params.gravity = Gravity.RIGHT | Gravity.TOP;
				params.setMargins(NO_MARGIN, marginY, marginX, NO_MARGIN);
				break;
			case POSITION_BOTTOM_LEFT:
				params.gravity = Gravity.LEFT | Gravity.BOTTOM;
				params.setMargins(marginX, NO_MARGIN, NO_MARGIN, marginY);
				break;
			case POSITION_BOTTOM_RIGHT:
				params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				params.setMargins(NO_MARGIN, NO_MARGIN, marginX, marginY);
				break;
			case POSITION_CENTER:
				params.gravity = Gravity.CENTER;
				params.setMargins(NO_MARGIN, NO_MARGIN, NO_MARGIN, NO_MARGIN);
				break;
			}

			// Params are applied even when position matched no case, which leaves the previous
			// gravity and margins in place.
			setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public View getAnchorView() {
		return anchorView;
	}

	/**
	 * Returns the badge's own flag rather than the framework's check of ancestors.
	 */
	@Override
	public boolean isShown() {
		return visible;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Used at the next show, not applied immediately.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public int getMarginX() {
		return marginX;
	}

	public int getMarginY() {
		return marginY;
	}

	/**
	 * Sets both margins, so a call with 8 gives marginX = marginY = 8.
	 */
	public void setMarginX(int marginX) {
		this.marginX = marginX;
		this.marginY = marginX;
	}

	public void setMargins(int marginX, int marginY) {
		this.marginX = marginX;
		this.marginY = marginY;
	}

	public int getBadgeColor() {
		return badgeColor;
	}

	/**
	 * Also rebuilds badgeDrawable so it carries the new colour.
	 */
	public void setBadgeColor(int badgeColor) {
		this.badgeColor = badgeColor;
		this.badgeDrawable = createBadgeDrawable();
	}

	/**
	 * Truncates toward zero: at a density of 1.5, 3 dp gives 4.5, which becomes 4 px.
	 */
	private int dpToPx(int dp) {
		Resources r = getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
	}

	/**
	 * Hides the whole frame, so an anchor re-parented into it disappears along with the badge.
	 */
	public void hideContainer() {
		if(container != null){
			container.setVisibility(GONE);
		}
	}
	
	public void showContainer() {
		if(container != null){
			container.setVisibility(VISIBLE);
		}
	}
}

package com.oblatia.framework.ui.views.SearchStickHeader;

import android.content.Context;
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

/**
 * Image badge that wraps an anchor view in a FrameLayout and overlays itself at a corner or the
 * center of that wrapper.
 */
public class BadgeImageView extends LoaderImageView {

	/**
	 * Valid positions are 1 to 5. Any other value hits the default branch, leaving gravity and
	 * margins unset.
	 */
	public final int POSITION_TOP_LEFT = 1;
	public final int POSITION_TOP_RIGHT = 2;
	public final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private final int DEFAULT_MARGIN = 0;
	private final int DEFAULT_PADDING = 0;
	private final int DEFAULT_BORDER_WIDTH = 0;
	private final int DEFAULT_POSITION = POSITION_TOP_RIGHT;
	/**
	 * ARGB with alpha CC, which is about 80% opaque red.
	 */
	private final int DEFAULT_COLOR = Color.parseColor("#CCFF0000");
	private final int NO_VALUE = -1;

	private Context hostContext;
	private View anchorView;
	public FrameLayout container;
	private int position;
	private int margin;
	private int verticalMargin;
	private int badgeColor;
	private boolean visible;

	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	private ShapeDrawable badgeDrawable;
	private int tabIndex;

	/**
	 * Constructor -
	 * 
	 * Create a new BadgeImageView instance attached to a target {@link android.view.View}.
	 * 
	 * @param context
	 *            the context to store
	 * @param attrs
	 *            the AttributeSet for the current badge view, can be null
	 * @param defStyle
	 *            the style resource for the current badge view, can be 0
	 * @param anchorView
	 *            the View to attach the Badge to
	 * @param tabIndex
	 *            the position of the View to attach the Badge to
	 */
	public BadgeImageView(Context context, AttributeSet attrs, int defStyle, View anchorView, int tabIndex) {
		super(context, attrs, defStyle);
		init(context, anchorView, tabIndex);
	}

	/**
	 * Constructor -
	 * 
	 * Create a new BadgeImageView instance that is not attached to a target view.
	 * 
	 * @param context
	 *            constructor context
	 */
	public BadgeImageView(Context context) {
		// Constructors without an anchor view show the badge at once. Constructors with an anchor
		// attach it hidden.
		this(context, (AttributeSet) null, android.R.attr.textViewStyle);
	}

	/**
	 * Constructor -
	 * 
	 * Create a new BadgeImageView instance that is not attached to a target view.
	 * 
	 * @param context
	 *            constructor context
	 * @param attrs
	 *            AttributeSet
	 */
	public BadgeImageView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	/**
	 * Constructor -
	 * 
	 * Create a new BadgeImageView instance attached to a target {@link android.view.View}.
	 * 
	 * @param context
	 *            constructor context
	 * @param target
	 *            View to attach the badge to
	 */
	public BadgeImageView(Context context, View target) {
		// A plain target uses tabIndex 0, which is read only when the target is a TabWidget.
		this(context, null, android.R.attr.textViewStyle, target, 0);
	}

	/**
	 * Constructor -
	 * 
	 * Create a new BadgeImageView instance attached to a tab of a {@link android.widget.TabWidget}.
	 * 
	 * @param context
	 *            constructor context
	 * @param tabWidget
	 *            TabWidget to attach the badge to
	 * @param tabIndex
	 *            index of the tab to attach the badge to
	 */
	public BadgeImageView(Context context, TabWidget tabWidget, int tabIndex) {
		this(context, null, android.R.attr.textViewStyle, tabWidget, tabIndex);
	}

	/**
	 * Constructor -
	 * 
	 * Create a new BadgeImageView instance that is not attached to a target view.
	 * 
	 * @param context
	 *            constructor context
	 * @param attrs
	 *            AttributeSet
	 * @param defStyle
	 *            Style to apply to current Badge
	 */
	public BadgeImageView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, null, 0);
	}

	private void init(Context context, View anchorView, int tabIndex) {
		hostContext = context;
		this.anchorView = anchorView;
		this.tabIndex = tabIndex;
		// apply defaults
		position = DEFAULT_POSITION;
		// dpToPx(0) is 0, so the defaults give no margin and no padding.
		margin = dpToPx(DEFAULT_MARGIN);
		verticalMargin = margin;
		badgeColor = DEFAULT_COLOR;

		int paddingPixels = dpToPx(DEFAULT_PADDING);
		setPadding(paddingPixels, 0, paddingPixels, 0);

		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setInterpolator(new DecelerateInterpolator());
		fadeInAnimation.setDuration(200);

		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setDuration(200);

		visible = false;

		// Attached badges start GONE and need show(). Unattached ones are made visible
		// immediately.
		if (anchorView != null) {
			attachToView(anchorView);
		} else {
			show();
		}
	}

	private void attachToView(View view) {
		try {
			View target = view;
			// Read params and parent before removing the target, so the wrapper can take its exact
			// slot.
			ViewGroup.LayoutParams params = target.getLayoutParams();
			ViewParent parent = target.getParent();
			container = new FrameLayout(hostContext);

			if (target instanceof TabWidget) {
				// set target to the relevant tab child container
				target = ((TabWidget) target).getChildTabViewAt(tabIndex);
				anchorView = target;
				((ViewGroup) target).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

				this.setVisibility(View.GONE);
				container.addView(this);

			} else {
				// temporarily remove target from container
				ViewGroup group = (ViewGroup) parent;
				int index = group.indexOfChild(target);
				group.removeView(target);

				// add container as a substitute for target in target's parent
				// at the same index and with the same params
				group.addView(container, index, params);

				// add target to container
				container.addView(target);

				this.setVisibility(View.GONE);
				// Added after the target, so the badge draws on top of it.
				container.addView(this);

				group.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Make the badge visible in the UI.
	 */
	public void show() {
		showInternal(false, null);
	}

	/**
	 * Make the badge visible in the UI.
	 * 
	 * @param animate
	 *            flag to apply the default fade-in animation
	 */
	public void showWithOptionalFade(boolean animate) {
		showInternal(animate, fadeInAnimation);
	}

	/**
	 * Make the badge visible in the UI.
	 * 
	 * @param anim
	 *            Animation to apply to the view when made visible
	 */
	public void showWithAnimation(Animation anim) {
		showInternal(true, anim);
	}

	/**
	 * Make the badge non-visible in the UI.
	 */
	public void hide() {
		hideInternal(false, null);
	}

	/**
	 * Make the badge non-visible in the UI.
	 * 
	 * @param animate
	 *            flag to apply the default fade-out animation
	 */
	public void hideWithOptionalFade(boolean animate) {
		hideInternal(animate, fadeOutAnimation);
	}

	/**
	 * Make the badge non-visible in the UI.
	 * 
	 * @param anim
	 *            Animation to apply to the view when made non-visible
	 */
	public void hideWithAnimation(Animation anim) {
		hideInternal(true, anim);
	}

	/**
	 * Toggle the badge visibility in the UI.
	 */
	public void toggle() {
		toggleInternal(false, null, null);
	}

	/**
	 * Toggle the badge visibility in the UI.
	 * 
	 * @param animate
	 *            flag to apply the default fade-in/out animation
	 */
	public void toggleWithOptionalFade(boolean animate) {
		toggleInternal(animate, fadeInAnimation, fadeOutAnimation);
	}

	/**
	 * Toggle the badge visibility in the UI.
	 * 
	 * @param animIn
	 *            Fade-in Animation to apply in case the badge is being show
	 * @param animOut
	 *            Fade-out Animation to apply in case the badge is being hidden
	 */
	public void toggleWithAnimations(Animation animIn, Animation animOut) {
		toggleInternal(true, animIn, animOut);
	}

	// Internal method to show the badge with a given animation
	private void showInternal(boolean animate, Animation anim) {
		// Rebuild layout params on every show, so position and margin changes made while hidden
		// take effect here.
		updateLayoutParams();
		if (animate) {
			startAnimation(anim);
		}
		setVisibility(View.VISIBLE);
		visible = true;
	}

	// Internal method to hide the badge with a given animation
	private void hideInternal(boolean animate, Animation anim) {
		setVisibility(View.GONE);
		if (animate) {
			startAnimation(anim);
		}
		// Only these calls change the flag. isShown() reports it instead of the real view-tree
		// visibility.
		visible = false;
	}

	// Internal method to toggle the badge with given animations
	private void toggleInternal(boolean animate, Animation animIn, Animation animOut) {
		if (visible) {
			// Animate only when that direction has an animation. toggleWithAnimations(null, out)
			// shows without animating.
			hideInternal(animate && (animOut != null), animOut);
		} else {
			showInternal(animate && (animIn != null), animIn);
		}
	}

	// Method to create badge background drawable
	private ShapeDrawable createBadgeDrawable() {
		// DEFAULT_BORDER_WIDTH is used as the corner radius. At 0 the corners are square.
		int r = dpToPx(DEFAULT_BORDER_WIDTH);
		// Eight values: an x/y radius pair for each of the four corners.
		float[] outerR = new float[] { r, r, r, r, r, r, r, r };
		RoundRectShape rr = new RoundRectShape(outerR, null, null);

		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(badgeColor);
		return drawable;
	}

	@SuppressWarnings("deprecation")
	private void updateLayoutParams() {
		try {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// Margins apply only on the edges the gravity touches. For example, TOP_RIGHT with
			// margin 4 and verticalMargin 2 gives setMargins(0, 2, 4, 0).
			switch (position) {
				case POSITION_TOP_LEFT:
					lp.gravity = Gravity.TOP | Gravity.LEFT;
					lp.setMargins(margin, verticalMargin, 0, 0);
					break;
				case POSITION_TOP_RIGHT:
					lp.gravity = Gravity.TOP | Gravity.RIGHT;
					lp.setMargins(0, verticalMargin, margin, 0);
					break;
				case POSITION_BOTTOM_LEFT:
					lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
					lp.setMargins(margin, 0, 0, verticalMargin);
					break;
				case POSITION_BOTTOM_RIGHT:
					lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
					lp.setMargins(0, 0, margin, verticalMargin);
					break;
				case POSITION_CENTER:
					lp.gravity = Gravity.CENTER;
					lp.setMargins(0, 0, 0, 0);
					break;

				default:
					break;
			}

			setLayoutParams(lp);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @return Get the view the badge is attached to
	 */
	public View getAnchorView() {
		return anchorView;
	}

	/**
	 * @return Is the badge visible in the UI
	 */
	@Override
	public boolean isShown() {
		return visible;
	}

	/**
	 * @return Get the position of the badge in its container
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * Set the position of the badge in its container
	 * 
	 * @param position
	 *            Position constant (1-5)
	 */
	public void setPosition(int position) {
		// Not laid out again until the next show call.
		this.position = position;
	}

	/**
	 * @return Get the horizontal margin of the badge in its container
	 */
	public int getMargin() {
		return margin;
	}

	/**
	 * @return Get the vertical margin of the badge in its container <br>
	 *         (for top & bottom positions)
	 */
	public int getVerticalMargin() {
		return verticalMargin;
	}

	/**
	 * Set both horizontal and vertical margins of the badge
	 * 
	 * @param margin
	 *            margin to set for both horizontal and vertical margins
	 */
	public void setMargin(int margin) {
		// Values are stored as pixels. Unlike the defaults, they are not passed through dpToPx.
		this.margin = margin;
		this.verticalMargin = margin;
	}

	/**
	 * Set both horizontal and vertical margins of the badge
	 * 
	 * @param horizontal
	 *            horizontal (left/ right) margin
	 * @param vertical
	 *            vertical (top/ bottom) margin
	 */
	public void setMargins(int horizontal, int vertical) {
		this.margin = horizontal;
		this.verticalMargin = vertical;
	}

	/**
	 * @return Get the color of the badge background
	 */
	public int getBadgeColor() {
		return badgeColor;
	}

	/**
	 * Set the color of the badge background
	 * 
	 * @param badgeColor
	 *            Background color for the badge
	 */
	public void setBadgeColor(int badgeColor) {
		this.badgeColor = badgeColor;
		// The drawable is rebuilt, because its paint captures the color at creation.
		this.badgeDrawable = createBadgeDrawable();
	}

	// Returns dp value in pixels
	private int dpToPx(int dp) {
		// Truncates toward zero. For example, 3dp at density 1.5 gives 4.5, which becomes 4px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	public void hideContainer() {
		// Hides the whole wrapper, anchor included. container is null for a badge with no anchor.
		if (container != null)
			container.setVisibility(View.GONE);
	}

	public void showContainer() {
		if (container != null)
			container.setVisibility(View.VISIBLE);
	}

}

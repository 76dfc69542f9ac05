/*
 * Draws a rounded bar with a primary and a secondary progress fill, and leaves the fill geometry
 * to subclasses through drawProgress. Construction reads attributes, inflates the subclass layout
 * into this view, finds the background and the two progress layouts, then calls initViews; in the
 * layout editor a grey label is shown instead. On each size change the width is stored and refresh
 * applies background, padding, alignment, both fills and updateStyle in that order, then both
 * fills are drawn again 5 ms later. Setters clamp their input and redraw only what they affect,
 * and SavedState carries the settings across recreation.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

public abstract class BaseRoundCornerProgressBar extends LinearLayout {

	// 默认的值
	protected final int defaultMax = 100;
	protected final int defaultProgress = 0;
	protected final int defaultSecondaryProgress = 0;
	protected final int defaultRadius = 30;
	protected final int defaultPadding = 0;

	private RelativeLayout backgroundLayout;

	/**
	 * Holds the raw defaultRadius until readAttributes runs with non-null attrs, which replaces it
	 * with the dp-converted default or the XML value.
	 */
	private int radius = defaultRadius;
	private int backgroundPadding;
	private int secondaryProgressColor;
	private int progressColor;
	private int backgroundColor;
	/**
	 * Stays 0 when constructed without attrs, so setProgress clamps every value to 0 until setMax
	 * supplies a positive maximum.
	 */
	private float max;
	private float progress;
	private float secondaryProgress;
	private boolean reverse;

	/**
	 * Set only in onSizeChanged, so drawProgress is given a width of 0 before the first layout.
	 */
	private int viewWidth;

	private LinearLayout progressLayout;
	private LinearLayout secondaryProgressLayout;

	private ProgressChangeListener progressChangeListener;

	protected abstract int getLayoutResId();

	protected abstract void initViews();

	protected abstract void readCustomAttributes(Context context,
			AttributeSet attrs);

	protected abstract void updateStyle();

	protected abstract void drawProgress(LinearLayout layout, float max,
			float progress, float viewWidth, int radius, int padding,
			int progressColor, boolean reverse);

	public BaseRoundCornerProgressBar(Context context) {
		super(context);
		// In the layout editor the real layout is not inflated, so backgroundLayout stays null and
		// invalidate never reaches refresh.
		if (isInEditMode()) {
			initPreview(context);
		} else {
			init(context, null);
		}
	}

	public BaseRoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			initPreview(context);
		} else {
			init(context, attrs);
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public BaseRoundCornerProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			initPreview(context);
		} else {
			init(context, attrs);
		}

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BaseRoundCornerProgressBar(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		if (isInEditMode()) {
			initPreview(context);
		} else {
			init(context, attrs);
		}
	}

	private void initPreview(Context context) {
		this.setGravity(Gravity.CENTER);

		TextView textView = new TextView(context);
		textView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		textView.setGravity(Gravity.CENTER);
		textView.setText(getClass().getSimpleName());
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundColor(Color.GRAY);

		this.addView(textView);
	}

	public void init(Context context, AttributeSet attrs) {
		readAttributes(context, attrs);
		// Drops any existing children so a repeated init does not stack a second copy of the
		// layout; inflating with this as root attaches the layout's children directly.
		removeAllViews();

		SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(getLayoutResId(), this);
		// The layout must provide layout_background as a RelativeLayout and both progress ids as
		// LinearLayouts inside it, since these casts and the later RelativeLayout.LayoutParams
		// cast depend on it.
		backgroundLayout = (RelativeLayout) this
				.findViewById(R.id.layout_background);
		progressLayout = (LinearLayout) this
				.findViewById(R.id.layout_progress);
		secondaryProgressLayout = (LinearLayout) this
				.findViewById(R.id.layout_secondary_progress);
		initViews();
	}

	public void readAttributes(Context context, AttributeSet attrs) {
		// Without attrs, radius, padding, max, progress and secondaryProgressColor keep their
		// current values and only the two colour fallbacks below apply.
		if (attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs,
					R.styleable.RoundCornerProgress);
			// 背景半径
			radius = (int) attributes.getDimension(
					R.styleable.RoundCornerProgress_rcRadius, dpToPx(defaultRadius));
			// 背景内间距
			backgroundPadding = (int) attributes.getDimension(
					R.styleable.RoundCornerProgress_rcBackgroundPadding,
					dpToPx(defaultPadding));
			// 反转
			reverse = attributes.getBoolean(
					R.styleable.RoundCornerProgress_rcReverse, false);
			// 最大值
			max = attributes.getFloat(R.styleable.RoundCornerProgress_rcMax,
					defaultMax);
			// 进度
			progress = attributes.getFloat(
					R.styleable.RoundCornerProgress_rcProgress, defaultProgress);
			// 第二进度
			secondaryProgress = attributes.getFloat(
					R.styleable.RoundCornerProgress_rcSecondaryProgress,
					defaultSecondaryProgress);
			// 第二进度的颜色
			backgroundColor = SkinManager.getInstance().getColor(R.color.red_h);
			// Like backgroundColor above, this colour comes from the skin manager rather than from
			// XML, so only the secondary colour can be set by attribute.
			progressColor = SkinManager.getInstance().getColor(R.color.red_f);
			int black20 = context.getResources().getColor(R.color.t_black_a);
			secondaryProgressColor = attributes.getColor(
					R.styleable.RoundCornerProgress_rcSecondaryProgressColor,
					black20);
			attributes.recycle();
		}
		// A colour of 0 counts as unset, so fully transparent black cannot be chosen this way and
		// is replaced by the resource default.
		if (progressColor == 0) {
			progressColor = this.getResources().getColor(
					R.color.round_corner_progress_bar_progress_default);
		}
		if (backgroundColor == 0) {
			backgroundColor = this.getResources().getColor(
					R.color.trans_color);
		}
		// Called after the base values are set and also when attrs is null, so subclasses must
		// accept a null AttributeSet; the child views are not inflated yet at this point.
		readCustomAttributes(context, attrs);
	}

	/**
	 * The factor is densityDpi / 160. At 240 dpi the factor is 1.5, so 30 dp gives 45 px. At
	 * 480 dpi the factor is 3, so 30 dp gives 90 px.
	 */
	@SuppressLint("NewApi")
	protected float dpToPx(float value) {
		return (Math.round(value * (getContext().getResources()
				.getDisplayMetrics().densityDpi / 160f)));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!isInEditMode()) {
			// The width is stored before refresh so drawProgress sees the new size.
			viewWidth = w;
			refresh();
			// 稍后再绘制一次进度
			postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread after the delay and reads the fields as they are then,
					// not as they were at the size change.
					updateProgress();
					updateSecondaryProgress();
				}
			}, 5);
		}
	}

	/**
	 * Padding and alignment rules are applied before the fills are drawn, and updateStyle runs
	 * after both fills.
	 */
	protected void refresh() {
		updateBackground();
		updatePadding();
		updateLayoutRules();
		updateProgress();
		updateSecondaryProgress();
		updateStyle();
	}

	private void updateBackground() {
		GradientDrawable backgroundDrawable = new GradientDrawable();
		backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
		backgroundDrawable.setColor(backgroundColor);

		// The corner shrinks by half the padding with integer division: radius 30 and padding 5
		// give 30 - 2 = 28.
		int cornerRadius = radius - backgroundPadding / 2;
		// Eight values give an x and a y radius for each of the four corners.
		backgroundDrawable.setCornerRadii(new float[] { cornerRadius,
				cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius });
		if (backgroundLayout != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				backgroundLayout.setBackground(backgroundDrawable);
			} else {
				backgroundLayout.setBackgroundDrawable(backgroundDrawable);
			}
		}

	}

	/**
	 * Gives subclasses a solid rectangle in one colour with no corner radii set.
	 */
	protected GradientDrawable createRoundDrawable(int drawableColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setGradientType(GradientDrawable.RECTANGLE);
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(drawableColor);
		return drawable;
	}

	private void updateProgress() {
		drawProgress(progressLayout, max, progress, viewWidth, radius,
				backgroundPadding, progressColor, reverse);
	}

	/**
	 * Both fills share max, width, radius, padding and direction, and differ only in value, colour
	 * and target layout.
	 */
	private void updateSecondaryProgress() {
		drawProgress(secondaryProgressLayout, max, secondaryProgress,
				viewWidth, radius, backgroundPadding, secondaryProgressColor,
				reverse);
	}

	private void updateLayoutRules() {
		applyLayoutRule(progressLayout);
		applyLayoutRule(secondaryProgressLayout);
	}

	private void applyLayoutRule(LinearLayout layout) {
		// Both progress layouts must already exist as children of a RelativeLayout, or the cast or
		// getLayoutParams fails.
		RelativeLayout.LayoutParams progressLayoutRule = (RelativeLayout.LayoutParams) layout
				.getLayoutParams();
		// Old alignment rules are cleared first so switching reverse does not leave the fill
		// anchored to both sides.
		resetRules(progressLayoutRule);

		if (reverse) {
			progressLayoutRule.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The start and end rules exist only from API 17, so older releases rely on left and
			// right alone.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				progressLayoutRule
						.addRule(RelativeLayout.ALIGN_PARENT_END);
			}
		} else {
			progressLayoutRule.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				progressLayoutRule
						.addRule(RelativeLayout.ALIGN_PARENT_START);
			}
		}
		layout.setLayoutParams(progressLayoutRule);
	}

	private void updatePadding() {
		if (backgroundLayout != null) {
			backgroundLayout.setPadding(backgroundPadding, backgroundPadding,
					backgroundPadding, backgroundPadding);
		}
	}

	private void resetRules(RelativeLayout.LayoutParams layoutParams) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
			layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
		} else {
			// Before API 17 there is no removeRule; setting a rule's anchor to 0 clears it.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		}
	}

	public boolean isReverse() {
		return reverse;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
		updateLayoutRules();
		updateProgress();
		updateSecondaryProgress();
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		// Negative radii are ignored, but the background and fills are still redrawn with the kept
		// value.
		if (radius >= 0) {
			this.radius = radius;
		}
		updateBackground();
		updateProgress();
		updateSecondaryProgress();
	}

	public int getBackgroundPadding() {
		return backgroundPadding;
	}

	public void setBackgroundPadding(int backgroundPadding) {
		// Negative padding is ignored; the padding and both fills are reapplied in every case.
		if (backgroundPadding >= 0) {
			this.backgroundPadding = backgroundPadding;
		}
		updatePadding();
		updateProgress();
		updateSecondaryProgress();
	}

	public float getMax() {
		return max;
	}

	public void setMax(float max) {
		// Negative maxima are ignored. Progress is pulled down to the kept max: with max 100 and
		// progress 80, setMax(50) leaves progress at 50.
		if (max >= 0) {
			this.max = max;
		}
		if (progress > this.max) {
			progress = this.max;
		}
		updateProgress();
		updateSecondaryProgress();
	}

	public float getViewWidth() {
		return viewWidth;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		// Clamps into 0..max: with max 100, 120 becomes 100 and -5 becomes 0. The listener gets
		// the clamped value even when it did not change.
		if (progress < 0) {
			this.progress = 0;
		} else if (progress > max) {
			this.progress = max;
		} else {
			this.progress = progress;
		}

		updateProgress();

		if (this.progressChangeListener != null) {
			this.progressChangeListener.onProgressChanged(getId(),
					this.progress, true, false);
		}
	}

	public float getSecondaryProgressWidth() {
		// The laid-out width in pixels, which is 0 before layout or when this child is missing.
		if (secondaryProgressLayout != null) {
			return secondaryProgressLayout.getWidth();
		} else {
			return 0;
		}
	}

	public float getSecondaryProgress() {
		return secondaryProgress;
	}

	public void setSecondaryProgress(float secondaryProgress) {
		// Clamped like setProgress, then reported with isPrimary false and isSecondary true.
		if (secondaryProgress < 0) {
			this.secondaryProgress = 0;
		} else if (secondaryProgress > max) {
			this.secondaryProgress = max;
		} else {
			this.secondaryProgress = secondaryProgress;
		}
		updateSecondaryProgress();

		if (this.progressChangeListener != null) {
			this.progressChangeListener.onProgressChanged(getId(),
					this.secondaryProgress, false, true);
		}
	}

	public int getProgressBackgroundColor() {
		return backgroundColor;
	}

	public void setProgressBackgroundColor(int backgroundColor) {
		// Unlike readAttributes, this accepts 0 as a colour.
		this.backgroundColor = backgroundColor;
		updateBackground();
	}

	public int getProgressColor() {
		return progressColor;
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		updateProgress();
	}

	public int getSecondaryProgressColor() {
		return secondaryProgressColor;
	}

	public void setSecondaryProgressColor(int secondaryProgressColor) {
		this.secondaryProgressColor = secondaryProgressColor;
		updateSecondaryProgress();
	}

	public void setProgressChangeListener(
			ProgressChangeListener progressChangeListener) {
		this.progressChangeListener = progressChangeListener;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// backgroundLayout is null until init finds it, so calls during construction or in edit
		// mode skip refresh. After that, every invalidate redraws the whole bar.
		if (backgroundLayout != null) {
			refresh();
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// viewWidth is not saved; onSizeChanged supplies it again after recreation.
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		ss.radius = radius;
		ss.backgroundPadding = backgroundPadding;
		ss.backgroundColor = backgroundColor;
		ss.progressColor = progressColor;
		ss.secondaryProgressColor = secondaryProgressColor;
		ss.max = max;
		ss.progress = progress;
		ss.secondaryProgress = secondaryProgress;
		ss.reverse = reverse;
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// States not produced by this class's onSaveInstanceState go to the base class unchanged.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		radius = ss.radius;
		backgroundPadding = ss.backgroundPadding;
		backgroundColor = ss.backgroundColor;
		progressColor = ss.progressColor;
		secondaryProgressColor = ss.secondaryProgressColor;
		max = ss.max;
		progress = ss.progress;
		secondaryProgress = ss.secondaryProgress;
		// The restored values are only stored; they appear on screen at the next refresh, such as
		// from onSizeChanged or invalidate.
		reverse = ss.reverse;
	}

	private static class SavedState extends BaseSavedState {
		int radius;
		int backgroundPadding;
		int secondaryProgressColor;
		int progressColor;
		int backgroundColor;
		float max;
		float progress;
		float secondaryProgress;
		boolean reverse;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			// Fields must be read in exactly the order writeToParcel writes them, which differs
			// from the declaration order.
			max = in.readFloat();
			progress = in.readFloat();
			secondaryProgress = in.readFloat();
			radius = in.readInt();
			backgroundPadding = in.readInt();
			backgroundColor = in.readInt();
			progressColor = in.readInt();
			secondaryProgressColor = in.readInt();
			reverse = in.readByte() != 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeFloat(max);
			out.writeFloat(progress);
			out.writeFloat(secondaryProgress);
			out.writeInt(radius);
			out.writeInt(backgroundPadding);
			out.writeInt(backgroundColor);
			out.writeInt(progressColor);
			out.writeInt(secondaryProgressColor);
			// The boolean is written as one byte, 1 or 0, and read back with readByte.
			out.writeByte((byte) (reverse ? 1 : 0));
		}

		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	/**
	 * Each call made by this class sets exactly one of isPrimary and isSecondary, and id is this
	 * view's id.
	 */
	public interface ProgressChangeListener {

		void onProgressChanged(int id, float newValue, boolean isPrimary,
				boolean isSecondary);
	}

}

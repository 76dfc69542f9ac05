package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * An image view holding a checked flag and an OnCheckedChangeListener, always measured as a square
 * of itemWidth pixels. By default itemWidth is a third of the display width, computed in init from
 * each constructor. setChecked notifies the listener and redraws. setCheckedSilently only redraws.
 */
public class CheckableView extends LoaderImageView {
	protected boolean checked = false;
	protected int itemWidth;
	protected OnCheckedChangeListener listener;

	public CheckableView(Context context) throws Throwable {
		super(context);
		init();
	}

	public CheckableView(Context context, AttributeSet attrs) throws Throwable {
		super(context, attrs);
		init();
	}

	public CheckableView(Context context, AttributeSet attrs, int defStyle) throws Throwable {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() throws Throwable {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// On a 1080-pixel-wide display this gives 360, so the view measures 360 by 360.
		itemWidth = wm.getDefaultDisplay().getWidth() / 3;
	}
	
	public void setItemWidth(int w){
		// Only the value is stored; it takes effect at the next measure pass.
		itemWidth = w;
	}
	
	/**
	 * The listener is called even when the new value equals the current one.
	 */
	public void setChecked(boolean check) {
		checked = check;
		if(listener!=null){
			listener.onCheckedChanged(checked);
		}
		invalidate();
	}

	public void setCheckedSilently(boolean check) {
		checked = check;
		invalidate();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's size specs are ignored, and both dimensions are forced to exactly
		// itemWidth.
		super.onMeasure(MeasureSpec.makeMeasureSpec(itemWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemWidth,
				MeasureSpec.EXACTLY));
	}

	public interface OnCheckedChangeListener {

		void onCheckedChanged(boolean check);

	}
}

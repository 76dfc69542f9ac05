/*
 * Debug overlay that marks exposed views by setting a foreground drawable, active only after
 * enable is called. showExposure puts a new drawable built from the exposure shape's constant
 * state on a tagged view, so views do not share one drawable instance. clearExposure removes that
 * foreground. Both skip entities whose view reference is cleared. collectText gathers the text of
 * a view tree.
 */
package com.quavolix.wukong.analytics.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.wukong.R;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.oblatia.framework.app.AppContext;

public class ViewUtil2 {

	private static Drawable exposureDrawable;

	public static boolean enabled = false;

	private static Handler handler;

	private static final String TAG = "QuavolixBiViewUtil";

	public static void enable() {
		enabled = true;
		// The Handler binds to the calling thread's looper, so enable must run on a looper thread.
		handler = new Handler();
	}

	public static void disable() {
		enabled = false;
	}

	public static void showExposure(QuavolixBiEntity entity, long delayed) {
		if ((entity == null) || (!enabled)) {
			return;
		}
		View view = entity.viewRef.get();
		if (view != null) {
			setExposureForeground(entity, AppContext.getContext().getResources().getDrawable(R.drawable.shape_exposure_view_bg).getConstantState().newDrawable());
		}
	}

	public static void clearExposure(QuavolixBiEntity entity) {
		if ((entity == null) || (!enabled)) {
			return;
		}
		View view = entity.viewRef.get();
		if (view != null) {
			setExposureForeground(entity, null);
		}
	}

	private static void setExposureForeground(QuavolixBiEntity entity, Drawable drawable) {
		if (!ViewScreenUtil.isViewTagged(entity)) {
			return;
		}
		View view = entity.viewRef.get();

		// View.setForeground exists only from API 23, so older devices show no marker.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			view.setForeground(drawable);
		}

	}

	public static String collectText(View view) {
		if (view == null) {
			return "";
		}
		// Depth-first: each level adds two leading spaces before its text or its children's text.
		// For example, a group holding TextViews A and B gives "    A  B".
		StringBuffer sb = new StringBuffer();
		sb.append("  ");
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup i = (ViewGroup) view;
			for (int j = 0, length = i.getChildCount(); j < length; j++) {
				View child = i.getChildAt(j);
				sb.append(collectText(child));
			}
		}
		return sb.toString();
	}
}

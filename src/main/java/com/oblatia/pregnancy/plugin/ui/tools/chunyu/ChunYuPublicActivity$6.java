/*
 * Item-click listener for the attached-image grid. Each tap first asks for camera and gallery
 * permission. When it is granted, a tap on the cell one past the last image opens the photo picker
 * and a tap on any other cell previews that image. When it is denied, a toast explains that the
 * camera permission is needed. The tap reaches handleItemClick only through the AspectJFixAspect
 * item-click around-advice.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.plugin.app.PermissionEnum;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Auto-generated code by AspectJ.
 */
 class ChunYuPublicActivity$6 implements AdapterView.OnItemClickListener {

	final ChunYuPublicActivity activity;

	ChunYuPublicActivity$6(final ChunYuPublicActivity activity) {
		this.activity = activity;
	}

	/**
	 * thizz and position are final so the permission callback can still read them when the result
	 * arrives after this method returns.
	 */
	static final void handleItemClick(final ChunYuPublicActivity$6 thizz, AdapterView<?> parent, View view, final int position, long id, JoinPoint joinPoint) {
		thizz.activity.requestPermissions(thizz.activity, PermissionEnum.CAMERA_GALLERY.permission, new PermissionCallback() {
			@Override
			public void onGranted() {
				// Example: with 2 images, positions 0 and 1 preview those images and position 2
				// opens the picker. The list size is read when permission is granted, not when the
				// tap happened.
				if(position==thizz.activity.imageList.size()){
					thizz.activity.openPhotoPicker();
				}else{
					ChunYuPublicActivity.callPreviewImage(thizz.activity, position);
				}
			}

			@Override
			public void onDenied(String s) {
				ToastUtils.showToastRes(thizz.activity, R.string.camera_permission);
			}
		});
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The int position and long id are boxed through Conversions, because the join point
			// and the closure carry their arguments as Objects.
			JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
			AspectJFixAspect.getInstance().aroundAdapterViewOnItemClickListener(new ChunYuPublicActivity6ItemClickClosure(new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Passes any throwable from the advice on unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The generic rethrow lets any checked throwable from the advice leave onItemClick
		// unchanged.
		throw (T) thrown;
	}

	private static JoinPoint.StaticPart staticPart = null;

	static {
		Factory factory = new Factory("ChunYuPublicActivity.java", ChunYuPublicActivity$6.class);
		// The signature names all four parameters of onItemClick, in the same order as the
		// argument array above.
		staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 173);
	}

}

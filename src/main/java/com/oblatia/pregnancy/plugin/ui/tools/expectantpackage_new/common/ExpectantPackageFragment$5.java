/*
 * Click listener for the delete button of the edit bar. After the AspectJFixAspect around-advice,
 * onClickBody shows a confirmation dialog only when at least one item is selected. The dialog's
 * message names the prepared list when the tab type is 1 and the unprepared list otherwise. Its OK
 * action, ExpectantPackageFragment$5$1, performs the removal through this listener's fragment
 * field.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common;

import android.view.View;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageFragment$5 implements View.OnClickListener {

	// 点击经由切面分发，实际逻辑在onClickBody中
	@Override
	public void onClick(View v) {
		try {
			// The join point carries this listener and the clicked view; the closure hands both to
			// the around-advice.
			JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
			AspectJFixAspect.getInstance().aroundOnClick(
					new DeleteClickClosure(new Object[] { this, v, thisJoinPoint })
							.linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// The caught Throwable is rethrown as-is, without wrapping.
			throw rethrow(throwable);
		}
	}

	final static void onClickBody(ExpectantPackageFragment$5 this0, View v,
			JoinPoint thisJoinPoint) {
		// selectedCount is kept by toggleEditSelection. At 0 the click is ignored, so no empty
		// deletion is confirmed.
		if (this0.fragment.selectedCount > 0) {
			ConfirmDialog dialog = new ConfirmDialog(this0.fragment.getActivity(), null,
					StringUtils
							.concat(new Object[] { "",
									this0.fragment.getTabType() == 1 ? "确定后将从已准备列表中移除选中的物品"
											: "确定后将从未准备列表中移除选中的物品" }));
			dialog.setButtonCancleText("").setButtonOkText("")
					.setOnClickListener(new ExpectantPackageFragment$5$1(this0));
			dialog.show();
		}

	}

	private static JoinPoint.StaticPart ajc$tjp_0;
	final ExpectantPackageFragment fragment;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("ExpectantPackageFragment.java",
				ExpectantPackageFragment$5.class);
		// Static part for onClick(View), made once in the static initializer.
		ajc$tjp_0 = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "",
						"void"), 141);
	}

	ExpectantPackageFragment$5(ExpectantPackageFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

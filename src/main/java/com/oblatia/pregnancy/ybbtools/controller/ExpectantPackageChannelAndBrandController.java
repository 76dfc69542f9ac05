/*
 * Supports picking a purchase channel and a brand. Each request method fetches a list through the
 * lazily created manager inside submitNetworkTask and posts an ExpectantPackageListHolder on the
 * default EventBus. That holder carries null on failure, and the brand holder also gets 1 as its
 * first argument. The other methods run directly: a weighted input-length limit for an EditText,
 * and exact-name lookups in given lists.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.ExpectantPackageListHolder;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageChannelAndBrandManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

@SuppressWarnings("unused")
public class ExpectantPackageChannelAndBrandController extends PregnancyToolBaseController {

	@Inject
	Lazy<ExpectantPackageChannelAndBrandManager> manager;

	@Inject
	public ExpectantPackageChannelAndBrandController() {
	}

	public void requestBrands(final int channelId) {
		submitNetworkTask("requestBrand", new HttpTaskBase() {
			@Override
			public void run() {
				List<ExpectantPackageBrandDO> brandList = null;
				HttpResult<List<ExpectantPackageBrandDO>> result = manager.get().getBrandList(getHttpHelper(), channelId);
				if (null != result && result.isSuccess()) {
					brandList = result.getResult();
				}
				ExpectantPackageListHolder holder = new ExpectantPackageListHolder(1, brandList);
				EventBus.getDefault().post(holder);
			}
		});
	}

	public void requestChannels() {
		submitNetworkTask("requestChannel", new HttpTaskBase() {
			@Override
			public void run() {
				List<ExpectantPackageChannelDO> channelList = null;
				HttpResult<List<ExpectantPackageChannelDO>> result = manager.get().getChannelList(getHttpHelper());
				if (null != result && result.isSuccess()) {
					channelList = result.getResult();
				}
				ExpectantPackageListHolder holder = new ExpectantPackageListHolder(channelList);
				EventBus.getDefault().post(holder);
			}
		});
	}

	public boolean limitInputLength(EditText editText, int maxLen) {
		if (maxLen < 1) {
			new Exception("maxLen is error:maxLen=" + maxLen);
		}
		Editable editable = editText.getText();
		String str = editable.toString();
		// Skips the scan when the text has at most maxLen/2 chars, since even two-weight chars
		// cannot exceed maxLen. With maxLen 6, "abc" plus three chars at or above 128 weighs 1, 2,
		// 3, 5, 7, so the loop stops at index 4 and keeps four chars.
		if (!TextUtils.isEmpty(str) && str.length() > maxLen / 2) {
			for (int i = 0, len = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (c < 128) { // 数字或英文
					len += 1;
				} else { // 中文
					len += 2;
				}
				if (len > maxLen) {
					// Cuts just before the char that overflowed and puts the cursor at the end.
					String newStr = str.substring(0, i);
					editText.setText(newStr);
					editable = editText.getText();
					int newLen = editable.length();
					Selection.setSelection(editable, newLen);
					return true;
				}
			}
		}
		return false;
	}

	public ExpectantPackageBrandDO findBrandByName(String input, List<ExpectantPackageBrandDO> brandList) {
		// Returns the first brand whose name equals the input exactly, or null. An empty input
		// never matches.
		for (ExpectantPackageBrandDO bean : brandList) {
			String brandName = bean.getBrand_name();
			if (!TextUtils.isEmpty(brandName) && !TextUtils.isEmpty(input)) {
				if (input.equals(brandName)) {
					return bean;
				}
			}
		}
		return null;
	}

	public ExpectantPackageChannelDO findChannelByName(String input, List<ExpectantPackageChannelDO> channelList) {
		// A null or empty list returns null before any lookup.
		if (null == channelList || channelList.size() == 0) {
			return null;
		}
		for (ExpectantPackageChannelDO bean : channelList) {
			String channelName = bean.getBuyfrom_name();
			if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(input)) {
				if (input.equals(channelName)) {
					return bean;
				}
			}
		}
		return null;
	}

}

/*
 * Country picker callback. It stores the picked code for later SMS and bind requests, shows it as
 * "name(+code)", and opens the keyboard only while the phone box is empty.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeData;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.StringUtils;

class BindingByMsgActivity$10 implements CountryCodeData.OnCountrySelectedListener {

	 final  com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgActivity activity;

	 BindingByMsgActivity$10(com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgActivity activity) {
		this.activity = activity;
		}

	@Override
	public void onCountrySelected(String countryName, String code) {
		activity.countryCode = code;
        // This fires countryCodeWatcher, which marks the country as filled. For example, 中国 with
        // 86 shows "中国(+86)". The code must be numeric because it is later passed to
        // Integer.parseInt.
        activity.countryCodeText.setText(countryName + "(+" + code + ")");
        //如果手机号没填写才弹出来，填写了不弹
        if (StringUtils.isEmpty(activity.phoneEdit.getText().toString())) {
            BindingController.getInstance(AppContext.getContext()).toggleKeyboardDelayed();
        }
	}
}

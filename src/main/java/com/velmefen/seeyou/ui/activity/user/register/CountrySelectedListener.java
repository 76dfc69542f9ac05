/*
 * Takes the country picked in the country-code screen and shows it in RegisterPhoneActivity as
 * label plus code, for example s "China", s1 "86" shows "China(+86)". It also stores s1 as the
 * code for the SMS request.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeData;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.StringUtils;

class CountrySelectedListener implements CountryCodeData.OnCountrySelectedListener {
    final RegisterPhoneActivity activity;

    CountrySelectedListener(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountrySelected(String s, String s1) {
        activity.countryCodeView.setText(s + "(+" + s1 + ")");
        activity.countryCode = s1;
        // The keyboard is toggled only while the phone field is still empty.
        if (StringUtils.isEmpty(activity.phoneEdit.getText().toString())) {
            BindingController.getInstance(AppContext.getContext()).toggleKeyboardDelayed();
        }
    }
}

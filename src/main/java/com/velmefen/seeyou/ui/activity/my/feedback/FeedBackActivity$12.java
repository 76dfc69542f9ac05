/*
 * Runs when the submit button is tapped and checks the feedback form, handing off to the
 * activity's submit dialog only if every check passes. The checks run in a fixed order: tag
 * chosen, contact fields, phone format, qq format, content, then network. The first check that
 * fails shows a toast and returns, so no later check runs.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;

import com.velmefen.seeyou.account.R;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

class FeedBackActivity$12 implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackActivity$12(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 添加事件统计
        EventTracker.trackEvent(activity.getApplicationContext(), "");
        String content = activity.contentEdit.getText().toString();
        String qq = activity.qqEdit.getText().toString();
        String phone = activity.phoneEdit.getText().toString();
        // The tag label keeps the placeholder string until a tag is chosen in the tag dialog or
        // preselected after the first load.
        if (activity.tagsText.getText().toString().equals(activity.getResources().getString(R.string.selectfankui))) {
            ToastUtils.show(activity, "请选择您要反馈的问题类型哦~");
            return;
        }
        // When both contacts are required, each field must be filled; otherwise either one is
        // enough.
        if (activity.requireBothContacts) {
            if (StringUtils.isEmpty(qq) || StringUtils.isEmpty(phone)) {
                ToastUtils.show(activity, "为更好的解决你的问题，请填写两种联系方式哦~");
                return;
            }
        } else {
            if (StringUtils.isEmpty(qq) && StringUtils.isEmpty(phone)) {
                ToastUtils.show(activity, "请至少填写一种联系方式哦~");
                return;
            }
        }
        // Format checks apply only to fields that were filled, so an empty phone with a valid qq
        // passes.
        if (!StringUtils.isEmpty(phone) && !StringUtil.isPhoneNumber(phone)) {
            ToastUtils.show(activity, "");
            return;
        }
        if (!StringUtils.isEmpty(qq) && !StringUtil.isQqNumber(qq)) {
            ToastUtils.show(activity, "");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show(activity, "为了更好的帮你，请写下反馈意见哦~");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            ToastUtils.show(activity, activity.getString(R.string.network_broken));
            return;
        }
        activity.showSubmitDialog();
    }
}

/*
 * Acts on the follow status fetched after a tap on a blocked row's follow button. Status 3 opens a
 * confirm dialog whose OK asks the adapter to remove the user from the blacklist, and the adapter
 * then follows them. Status 5 shows a refusal toast and reports the row position as an item click.
 * Any other status follows at once through followUser.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class BlockedFollowResultCallback implements ResultCallback {
    final BlockedFollowClickListener clickListener;

    BlockedFollowResultCallback(BlockedFollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(Object data) {
        // The result is unboxed from an Integer, so a null result throws a NullPointerException
        // and a non-Integer throws a ClassCastException.
        int ret = (Integer) data;
        if (ret == 3) {
            ConfirmDialog dialog = new ConfirmDialog(clickListener.adapter.activity, "", "她在你的黑名单中,是否解除她的黑名单并关注她?");
            dialog.setButtonCancleText("").setButtonOkText("").setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    // Passes the row model and user id, so removeFromBlacklist can go on to
                    // unblockAndFollow for the same row when removal succeeds.
                    clickListener.adapter.removeFromBlacklist(clickListener.adapter.activity, clickListener.model, clickListener.model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id());
                    dialog.dismiss();
                }

                @Override
                public void onCancle() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (ret == 5) {
            ToastUtils.show(clickListener.adapter.activity.getApplicationContext(), "关注失败，不好意思对方太害羞，她想静静呢~");
            // The position is forwarded only when an ItemActionListener is registered; otherwise
            // the toast is the only effect.
            if (clickListener.adapter.listener != null) {
                clickListener.adapter.listener.onItemClick(clickListener.position);
            }
        } else {
            clickListener.adapter.followUser(clickListener.model);
        }
    }
}

package com.quavolix.crsdk.util;

import android.text.TextUtils;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRModel;

/**
 * The message page's operation card: which of its two forms an ad takes, and which plans the user
 * has dealt with. A card with a title or text is the editable (text) form, else the image form; a
 * removed card's plan counts as read, and the ad is closed through the SDK.
 */
public final class MessageCRTool {
    private static final String KEY_READ = "message_cr_read_";

    private MessageCRTool() {}

    public static boolean isEditable(CRModel model) {
        return !TextUtils.isEmpty(model.title) || !TextUtils.isEmpty(model.content);
    }

    public static boolean isRead(String planid) {
        return !TextUtils.isEmpty(planid) && (Boolean) SPUtil.getUserParam(KEY_READ + planid, false);
    }

    public static void onRemove(CRModel model) {
        if (!TextUtils.isEmpty(model.planid)) {
            SPUtil.setUserParam(KEY_READ + model.planid, true);
        }
        CRController.getInstance().closeAD(model);
    }
}

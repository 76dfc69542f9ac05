package com.oblatia.ecobase.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

import java.util.List;
import java.util.Map;

/**
 * The coin prompt of the shop pages: its lines ("list_content") one under the other, and the
 * labels of its two buttons ("left_label", "right_label"). Type 1 offers an exchange, type 2 a
 * look.
 */
public class PromptDialog extends ConfirmDialog {

    private int dialogType;

    public PromptDialog(Activity activity, String title, String content) {
        super(activity, title, content);
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setConfig(Map<String, Object> config) {
        Object left = config.get("left_label");
        Object right = config.get("right_label");
        Object lines = config.get("list_content");
        if (left != null) {
            setButtonCancleText(left.toString());
        }
        if (right != null) {
            setButtonOkText(right.toString());
        }
        if (lines instanceof List && tvContent != null) {
            tvContent.setText(TextUtils.join("\n", (List<?>) lines));
            tvContent.setVisibility(android.view.View.VISIBLE);
        }
    }
}

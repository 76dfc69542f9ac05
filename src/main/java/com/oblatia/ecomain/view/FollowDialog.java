package com.oblatia.ecomain.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblatia.ecobase.listener.OnShowDialogListener;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.YouTopFollowData;

/**
 * Shown after the discover feed is followed: the server's title and text, and a button that closes
 * it. It shows only while its page's OnShowDialogListener lets it.
 */
public class FollowDialog extends Dialog {

    private OnShowDialogListener onShowDialogListener;
    private YouTopFollowData data;

    public FollowDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_you_find_follow);
        findViewById(R.id.follow_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(YouTopFollowData data) {
        this.data = data;
    }

    public void setOnShowDialogListener(OnShowDialogListener listener) {
        onShowDialogListener = listener;
    }

    /** Puts the data in the dialog's views. */
    public void prepareShow() {
        if (data != null) {
            ((TextView) findViewById(R.id.follow_dialog_title)).setText(data.title);
            ((TextView) findViewById(R.id.follow_dialog_content)).setText(data.content);
        }
    }

    @Override
    public void show() {
        if (onShowDialogListener == null || onShowDialogListener.canShow()) {
            super.show();
        }
    }
}

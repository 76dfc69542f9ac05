package com.oblatia.pregnancy.ybbtools.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.ybbtools.R;

/**
 * A confirm dialog with a third button under OK and cancel; each button closes the dialog and tells
 * the listener (onOk, onCancle, onConform). Written from its caller, the fetal-movement counter's
 * floating-window permission question (ui/tools/taidong/TaiDongActivity).
 */
public class ConformDialog extends ConfirmDialog {

    public interface OnDialogClickListener extends ConfirmDialogListener {
        void onConform();
    }

    private Button btnConform;

    public ConformDialog(Context context, String title, String content) {
        super(context, title, content);
    }

    @Override
    protected int getLayout() {
        return R.layout.ybb_conform_dialog;
    }

    @Override
    protected void initView() {
        super.initView();
        btnConform = (Button) findViewById(R.id.btnConform);
        btnConform.setOnClickListener(this);
    }

    public ConformDialog setThirdButtonText(String text) {
        btnConform.setText(text);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btnConform) {
            super.onClick(v);
            return;
        }
        dismiss();
        if (mListener instanceof OnDialogClickListener) {
            ((OnDialogClickListener) mListener).onConform();
        }
    }
}

/*
 * Confirm dialog for choosing a gender, showing a boy option, a girl option and a close icon.
 * initView inflates the layout, makes the close icon dismiss the dialog through GenderDialog$1,
 * and stores the two option views. Callers attach their own click handlers and mark the current
 * choice through the setters, which do nothing until initView has found the views, because both
 * fields stay null before then.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.ybbhome.R;

/**
 * @Type GenderDialog
 * @Description:  选择性别 弹框
 */
public class GenderDialog extends ConfirmDialog {

    public GenderDialog(Activity activity, String title,
                        String content) {
        super(activity, title, content);
    }

    public GenderDialog(Activity activity, int titleRes,  int contentRes) {
        super(activity, titleRes, contentRes);
    }

    public GenderDialog(Context context, String title,
                        String content) {
        super(context, title, content);
    }

    public GenderDialog(Activity activity, String content) {
        super(activity, content);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_baby_gender_dialog;
    }

    private LinearLayout boyView;
    private LinearLayout girlView;

    @Override
    protected void initView() {
        // Inflates from getLayout, so an overriding layout must still contain the close, boy and
        // girl ids, or the close listener setup fails on a null view.
        setContentView(getLayout());
        ImageView close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new GenderDialog$1(this));
        boyView = (LinearLayout) findViewById(R.id.boy);
        girlView = (LinearLayout) findViewById(R.id.girl);
        Window window = this.getWindow();
        assert window != null;
        window.setWindowAnimations(com.oblatia.framework.ui.R.style.alertDialogWindowAnimation);
        window.setBackgroundDrawable(new ColorDrawable(0x00ff00));
    }


    /**
     * Replaces any earlier listener on the boy option; if called before initView the listener is
     * dropped without error.
     */
    public void setBoyClickListener(View.OnClickListener listener) {
        if (boyView != null) {
            boyView.setOnClickListener(listener);
        }
    }

    /**
     * Same rule as the boy setter: call after initView, or nothing is attached.
     */
    public void setGirlClickListener(View.OnClickListener listener) {
        if (girlView != null) {
            girlView.setOnClickListener(listener);
        }
    }

    /**
     * Keeps exactly one option selected: true selects boy and clears girl, false does the reverse;
     * does nothing unless both views were found.
     */
    public void setGender(boolean isBoy) {
        if (boyView != null && girlView != null) {
            if (isBoy) {
                boyView.setSelected(true);
                girlView.setSelected(false);
            } else {
                girlView.setSelected(true);
                boyView.setSelected(false);
            }
        }

    }
}

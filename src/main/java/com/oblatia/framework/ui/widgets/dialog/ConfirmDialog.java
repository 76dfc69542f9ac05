package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.oblatia.framework.ui.R;

/**
 * A question with OK and cancel (or only OK); either button closes the dialog and tells the
 * listener. Subclasses may bring their own layout (getLayout) holding the same ids.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface ConfirmDialogListener {
        void onOk();

        void onCancle();
    }

    public interface OnButtonClickListener extends ConfirmDialogListener {
    }

    public interface OnDialogClickListener extends ConfirmDialogListener {
        @Override
        default void onCancle() {
        }
    }

    protected Context mActivity;
    protected TextView tvTitle;
    protected TextView tvContent;
    protected Button btnOK;
    protected Button btnCancle;
    protected View linearTop;
    protected View centerLineView;
    protected ConfirmDialogListener mListener;

    public ConfirmDialog(Context context, String title, String content) {
        super(context);
        mActivity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        setTitleText(title);
        setContentText(content);
    }

    public ConfirmDialog(Activity activity, String title, String content) {
        this((Context) activity, title, content);
    }

    public ConfirmDialog(Activity activity, int titleRes, int contentRes) {
        this((Context) activity, titleRes == 0 ? null : activity.getString(titleRes),
                contentRes == 0 ? null : activity.getString(contentRes));
    }

    public ConfirmDialog(Activity activity, String content) {
        this((Context) activity, null, content);
    }

    protected int getLayout() {
        return R.layout.framework_confirm_dialog;
    }

    protected void initView() {
        setContentView(getLayout());
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        btnOK = (Button) findViewById(R.id.btnOK);
        btnCancle = (Button) findViewById(R.id.btnCancle);
        linearTop = findViewById(R.id.linearTop);
        centerLineView = findViewById(R.id.centerLine);
        if (btnOK != null) {
            btnOK.setOnClickListener(this);
        }
        if (btnCancle != null) {
            btnCancle.setOnClickListener(this);
        }
    }

    private void setTitleText(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    private void setContentText(String content) {
        if (tvContent != null) {
            tvContent.setText(content);
            tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.btnOK) {
            mListener.onOk();
        } else if (v.getId() == R.id.btnCancle) {
            mListener.onCancle();
        }
    }

    public ConfirmDialog setOnClickListener(ConfirmDialogListener listener) {
        mListener = listener;
        return this;
    }

    public ConfirmDialog setButtonOkText(String text) {
        if (btnOK != null) {
            btnOK.setText(text);
        }
        return this;
    }

    public ConfirmDialog setButtonOkText(int resId) {
        return setButtonOkText(getContext().getString(resId));
    }

    public ConfirmDialog setButtonOKTextColor(int color) {
        if (btnOK != null) {
            btnOK.setTextColor(color);
        }
        return this;
    }

    public ConfirmDialog setButtonCancleText(String text) {
        if (btnCancle != null) {
            btnCancle.setText(text);
        }
        return this;
    }

    public ConfirmDialog setButtonCancleText(int resId) {
        return setButtonCancleText(getContext().getString(resId));
    }

    /**
     * Shows the dialog with only the OK button (its callers show it through this call alone, as
     * TopIconAlertDialog's override does).
     */
    public ConfirmDialog showOneButton() {
        if (btnCancle != null) {
            btnCancle.setVisibility(View.GONE);
        }
        show();
        return this;
    }

    public ConfirmDialog setTitleVisible(boolean visible) {
        if (tvTitle != null) {
            tvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ConfirmDialog setContentGravity(int gravity) {
        if (tvContent != null) {
            tvContent.setGravity(gravity);
        }
        return this;
    }

    public ConfirmDialog setContentPadding(int left, int top, int right, int bottom) {
        if (tvContent != null) {
            tvContent.setPadding(left, top, right, bottom);
        }
        return this;
    }

    /**
     * More room for a long text: the content area grows to at least four lines.
     */
    public ConfirmDialog setContentHigher() {
        if (tvContent != null) {
            tvContent.setMinLines(4);
        }
        return this;
    }

    /**
     * Dismisses the dialog if it is showing and its page is still alive (a finished page's window
     * is gone, and dismissing then would throw).
     */
    public void dismissDialogEx() {
        Context context = getContext();
        if (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (isShowing()) {
            dismiss();
        }
    }
}

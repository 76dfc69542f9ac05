/*
 * Shows a verification image decoded from Base64 next to an input box, and reports the user's
 * choices to a PhoneVerificationListener so the caller keeps the verification logic. The
 * constructor builds the views and loads the image at once, so the text setters work before
 * show(). Each click goes from onClick through AspectJFixAspect's aroundOnClick, with a closure
 * that calls the static handleClick. Confirm reaches the listener only when the network is up and
 * the input is not empty. The caller then reads getInputCode and getToken, and can call refresh
 * with a new image and token, or showInputError after a wrong answer.
 */
package com.velmefen.seeyou.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PhoneImageVerificationDialog extends Dialog implements View.OnClickListener {
    /**
     * Built once in the static initializer and passed to Factory.makeJP on every click to describe
     * the onClick execution.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    protected View rootView;
    protected String title, subtitle;
    protected Activity activity;
    protected PhoneVerificationListener listener;
    private LinearLayout dialogLayout;
    private EditText codeInput;
    private ImageView phoneImage;
    private TextView updateText;
    private TextView hintText;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * The token belongs to the image in imageBase64; refresh replaces both together so getToken
     * matches what the user is looking at.
     */
    private String token;
    private String imageBase64;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PhoneImageVerificationDialog.java", PhoneImageVerificationDialog.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.PhoneImageVerificationDialog",
                        "android.view.View", "v", "", "void"), 157);
    }

    public PhoneImageVerificationDialog(final Activity activity, final String imageBase64, final String token) {
        super(activity);
        this.activity = activity;
        this.token = token;
        this.imageBase64 = imageBase64;
        // Views must exist before loadImage, which writes into phoneImage.
        initViews();
        loadImage();
    }

    protected void initViews() {
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_phone_image_verification);
        rootView = findViewById(R.id.rootView);
        // 0x00FF00 has a zero alpha byte, so this background is fully transparent.
        rootView.setBackgroundDrawable(new ColorDrawable(0x00FF00));
        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        phoneImage = (ImageView) findViewById(R.id.iv_phone_image);
        updateText = (TextView) findViewById(R.id.tv_update);
        codeInput = (EditText) findViewById(R.id.et_phone_code);
        hintText = (TextView) findViewById(R.id.tv_phone_hint);
        cancelButton = (Button) findViewById(R.id.btnCancle);
        confirmButton = (Button) findViewById(R.id.btnOK);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        updateText.setOnClickListener(this);
        // Back key or touching outside reports onCancel, as the cancel button does. A listener
        // set later is still seen because the field is read when the cancel happens.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        applySkin();

        Window mDialogWindow = getWindow();
        WindowManager.LayoutParams p = mDialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080px wide screen at density 3 gives 1080 - 150 = 930px.
        p.width = DensityUtil.getScreenWidth(activity.getApplicationContext()) - DensityUtil.dp2px(activity.getApplicationContext(), 50.0F);// 改变对话框的宽度
        mDialogWindow.setBackgroundDrawable(new ColorDrawable(0x00FF00));// 设置对话框的背景为透明
    }

    /**
     * When the Base64 text cannot be decoded, the exception is caught and the old image stays;
     * bytes that decode but are not an image make BitmapFactory return null, which clears the
     * view.
     */
    private void loadImage() {
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(imageBase64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            phoneImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Swaps in a new image and token, for example after the listener's onRefresh, and redraws the
     * image in the open dialog.
     */
    public void refresh(String image, String token) {
        this.token = token;
        this.imageBase64 = image;
        if(phoneImage!=null){loadImage();}
    }

    public String getToken() {
        return token;
    }

    /**
     * 应用换肤
     */
    protected void applySkin() {
        // Any skin failure is printed and swallowed so that building the dialog carries on with
        // the layout's own look.
        try {
            //背景
            SkinManager.getInstance().setDrawable(dialogLayout, R.drawable.fillet_bg_selector);
            SkinManager.getInstance().setDrawable(codeInput, R.drawable.editext_bg_selector);
            SkinManager.getInstance().setDrawable(cancelButton, R.drawable.btn_transparent_reb_selector);
            SkinManager.getInstance().setDrawable(confirmButton, R.drawable.btn_red_selector);

            //字体
            cancelButton.setTextColor(SkinManager.getInstance().getColorStateList(R.color.btn_red_to_white_color_selector));
            SkinManager.getInstance().setTextColor(confirmButton, R.color.white_a);
            SkinManager.getInstance().setTextColor(updateText, R.color.black_at);
            SkinManager.getInstance().setTextColor(hintText, R.color.black_at);
        } catch (Exception e){
            e.printStackTrace();
        }
    }



    public PhoneImageVerificationDialog setListener(PhoneVerificationListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Exceptions from dismiss() are printed rather than thrown, so click handling always goes on
     * to the listener call.
     */
    public void dismissDialog() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the raw text without trimming; handleClick only rejects an empty string, so spaces
     * pass.
     */
    public String getInputCode() {
        return codeInput.getText().toString();
    }

    /**
     * Static so the click closure can call it with the dialog passed in; the dialog itself never
     * closes on confirm or refresh, so the listener decides what happens next.
     */
    static final void handleClick(PhoneImageVerificationDialog dialog, View v, JoinPoint joinPoint) {
        int id = v.getId();
        Context appContext = dialog.activity.getApplicationContext();
        if (id == R.id.btnOK) {


            // The network is checked before the input, so an empty code while offline shows only
            // the network toast.
            if (!NetworkUtils.isNetworkAvailable(dialog.getContext())) {
                ToastUtils.showToast(appContext,
                        "咦？网络不见了，请检查网络连接");
                return;
            }
            if (StringUtils.isEmpty(dialog.codeInput.getText().toString())) {
                ToastUtils.showToast(appContext, "请输入图中字符获取验证码");
                return;
            }
            // Reaching here means the network is up and some text was typed.
            PhoneVerificationListener listener = dialog.listener;
            if (listener != null) {
                listener.onConfirm();
            }
        } else if(id == R.id.btnCancle){
            // The dialog is dismissed before the listener hears onCancel. dismiss() does not fire
            // the OnCancelListener, so onCancel is called only once.
            dialog.dismissDialog();
            PhoneVerificationListener listener = dialog.listener;
            if (listener != null) {
                listener.onCancel();
            }

        } else if (id == R.id.tv_update) {
            // Refresh skips the input check, since a new image is wanted whatever was typed.
            if (!NetworkUtils.isNetworkAvailable(dialog.getContext())) {
                ToastUtils.showToast(appContext,
                        "咦？网络不见了，请检查网络连接");
                return;
            }
            PhoneVerificationListener listener = dialog.listener;
            if (listener != null) {
                listener.onRefresh();
            }


        }
    }

    // 点击事件先交给切面处理，再执行 handleClick
    @Override
    public void onClick(View v) {
        try {
            // The state array order, dialog then view then join point, must match the casts in
            // PhoneVerificationClickClosure.run.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new PhoneVerificationClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // rethrow lets any Throwable from the aspect leave unchanged, checked ones included,
            // although onClick declares none.
            throw rethrow(t);
        }
    }

    /**
     * Clears the wrong code and turns the hint red; the dialog stays open for a new try.
     */
    public void showInputError() {
        codeInput.setText("");
        hintText.setText("请输入正确字符");
        SkinManager.getInstance().setTextColor(hintText, R.color.red_b);
    }

    @Override
    public void show() {
        // A failure in super.show() is printed and swallowed, so callers never see an exception
        // from showing.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public PhoneImageVerificationDialog setConfirmText(String confirmText) {
        confirmButton.setText(confirmText);
        return this;
    }

    /**
     * Takes a string resource id and resolves it through the activity.
     */
    public PhoneImageVerificationDialog setConfirmText(int confirmText) {
        confirmButton.setText(activity.getString(confirmText));
        return this;
    }


    public PhoneImageVerificationDialog setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
        return this;
    }

    public PhoneImageVerificationDialog setCancelText(int cancelText) {
        cancelButton.setText(activity.getString(cancelText));
        return this;
    }

    /**
     * The unchecked cast to T lets the compiler accept throwing a checked Throwable without
     * declaring it; the RuntimeException return type only lets callers write "throw rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * onConfirm follows a passed check, onRefresh asks for a new image, and onCancel is reported
     * for the cancel button, the back key and a touch outside.
     */
    public interface PhoneVerificationListener {
        public void onConfirm();

        public void onRefresh();

        public void onCancel();

    }


}

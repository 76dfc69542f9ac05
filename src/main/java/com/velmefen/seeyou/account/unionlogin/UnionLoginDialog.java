/*
 * Dialog that shows a stored UnionLoginBean's avatar, account name and prompt, and passes the
 * user's choice to a DialogListener. Button clicks end in onClickInternal, which dismisses the
 * dialog and then calls onConfirm or onCancel by view id. A back press or outside cancel reaches
 * onCancel through the cancel listener instead. The views are found and filled during
 * construction, so the bean has to be assigned before initViews runs.
 */
package com.velmefen.seeyou.account.unionlogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;

import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UnionLoginDialog extends Dialog implements View.OnClickListener {
    /**
     * Static description of onClick, built once in the static initialiser and reused for every
     * click to create a join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    private TextView accountView;
    private RoundedImageView avatarView;
    protected Button cancelButton;
    protected TextView contentView;
    protected Context context;
    protected Button confirmButton;
    private UnionLoginBean loginBean;
    protected DialogListener listener;
    protected View rootView;
    protected LinearLayout topLayout;
    protected TextView titleView;

    private static void initJoinPoint() {
        Factory factory = new Factory("UnionLoginDialog.java", UnionLoginDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.account.unionlogin.UnionLoginDialog", "android.view.View", "", "", "void"), 165);
    }

    static {
        initJoinPoint();
    }

    public UnionLoginDialog(Context context, UnionLoginBean unionLoginBean) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            // Set before content is inflated, so the dialog window does not take input focus.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        this.context = context;
        // Assigned before initViews, because bindLoginInfo reads it while the views are set up.
        this.loginBean = unionLoginBean;
        initViews();
    }

    protected void initViews() {
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_login_dialog);
        this.rootView = findViewById(R.id.rootView);
        this.rootView.setBackgroundDrawable(new ColorDrawable(65280));
        this.topLayout = (LinearLayout) findViewById(R.id.dialog_top);
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.contentView = (TextView) findViewById(R.id.tvContent);
        this.confirmButton = (Button) findViewById(R.id.btnOK);
        this.confirmButton.setOnClickListener(this);
        this.cancelButton = (Button) findViewById(R.id.btnCancle);
        this.cancelButton.setOnClickListener(this);
        this.avatarView = (RoundedImageView) findViewById(R.id.iv_avatar);
        this.avatarView.setOval(true);
        this.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.accountView = (TextView) findViewById(R.id.tv_account);
        bindLoginInfo();
        // Fires only on a cancel such as back or an outside touch; dismissDialog uses dismiss, so
        // the button paths do not trigger it a second time.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (UnionLoginDialog.this.listener != null) {
                    UnionLoginDialog.this.listener.onCancel();
                }
            }
        });
        getWindow().setBackgroundDrawable(new ColorDrawable(65280));
    }

    private void bindLoginInfo() {
        try {
            int i = this.loginBean.mAccountType;
            String accountString = this.loginBean.getAccountString();
            // Four wordings: isLocal chooses between two families of prompt, and for accounts that
            // are not normal the type label from getAccountString is included.
            if (this.loginBean.isLocal) {
                if (this.loginBean.isNormal()) {
                    this.contentView.setText("亲爱滴~检测到你上次使用以下帐号登录" + this.loginBean.mAppName + "，是否使用该帐号登录？");
                } else {
                    this.contentView.setText("亲爱滴~检测到你上次使用以下帐号登录" + this.loginBean.mAppName + "" + accountString + "登录时检查是否为同一帐号哦~");
                }
            } else if (this.loginBean.isNormal()) {
                this.contentView.setText("" + this.loginBean.mAppName + "。是否使用该帐号直接登录？");
            } else {
                this.contentView.setText("检测您已使用" + accountString + "" + this.loginBean.mAppName + "" + accountString + "登录时检查是否为同一帐号哦~");
            }
            this.accountView.setText("" + this.loginBean.mAccountName);
            ImageOptions imageOptions = new ImageOptions();
            imageOptions.width = R.drawable.apk_mine_photo;
            imageOptions.height = R.drawable.apk_mine_photo;
            imageOptions.progressive = true;
            imageOptions.errorResId = DensityUtil.dipToPx(this.context, 50.0f);
            imageOptions.placeholderResId = DensityUtil.dipToPx(this.context, 50.0f);
            imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
            // On success the bitmap is set on the avatar by hand, and on failure the default photo
            // drawable is shown.
            ImageLoader.getInstance().loadImage(this.context, this.loginBean.mAvatar, imageOptions, new com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener() {
                @Override
                public void onProgress(int loaded, int total) {
                }

                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String imageUrl, Object... extras) {
                    UnionLoginDialog.this.avatarView.setImageBitmap(bitmap);
                }

                @Override
                public void onFail(String imageUrl, Object... extras) {
                    UnionLoginDialog.this.avatarView.setImageResource(R.drawable.apk_mine_photo);
                }

                @Override
                public void onExtend(Object... extras) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this for chaining; a null listener is allowed, since every use checks it.
     */
    public UnionLoginDialog setListener(DialogListener dialogListener) {
        this.listener = dialogListener;
        return this;
    }

    public void dismissDialog() {
        try {
            // Any exception from dismiss is printed, so the click still goes on to the listener.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static final void onClickInternal(UnionLoginDialog unionLoginDialog, View view, JoinPoint joinPoint) {
        // Dismisses before dispatching, so the dialog closes whichever button was pressed, even
        // when no listener is set.
        unionLoginDialog.dismissDialog();
        int id = view.getId();
        if (id == R.id.btnOK) {
            if (unionLoginDialog.listener != null) {
                unionLoginDialog.listener.onConfirm();
            }
        } else if (id == R.id.btnCancle && unionLoginDialog.listener != null) {
            unionLoginDialog.listener.onCancel();
        }
    }

    // Clicks are routed through the aspect, which then invokes onClickInternal via DialogClickClosure.
    @Override
    public void onClick(View view) {
        try {
            // The join point records this dialog as both this and target, with the clicked view as
            // its argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // Order must match DialogClickClosure.run: dialog, view, join point.
            Object[] args = {this, view, joinPoint};
            aspect.aroundOnClick(new DialogClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow passes any Throwable on unchanged and unwrapped, checked ones included; this
            // throw never completes normally.
            throw rethrow(throwable);
        }
    }

    @Override
    public void show() {
        try {
            // Failures from super.show are printed rather than propagated, so the caller carries
            // on after show.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The unchecked cast to a type parameter lets a checked Throwable escape from a call site that
     * declares none.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Receives the user's choice; onCancel comes both from the cancel button and from a dialog
     * cancel.
     */
    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }
}

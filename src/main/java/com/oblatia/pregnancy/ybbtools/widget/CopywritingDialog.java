/*
 * Shows a bottom-anchored dialog whose title and body come from a CopyWritingBean. onCreate calls
 * setupWindow, which inflates the layout through SkinManager2, binds text and click listeners,
 * then sizes the window from the display height. The WindowManager lookup goes through
 * AspectjUtil.location with a ShowWindowClosure, whose run calls fetchSystemService_aroundBody0
 * for the real getSystemService call. The close button and the root layout both dismiss the dialog
 * through listeners that route the click via AspectJFixAspect.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.CopyWritingDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.sdk.core.DensityUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @Description: 提示dialog
 */
public class CopywritingDialog extends AlertDialog {
    /**
     * Describes the getSystemService call for the JoinPoint built in setupWindow; set once by the
     * static initializer.
     */
    private static JoinPoint.StaticPart getSystemServicePart = null;
    private ImageView closeButton;
    private TextView  titleView;
    private TextView  contentView;
    private RelativeLayout rootLayout;
    /**
     * Must be non-null by onCreate, because bindViews reads its title and content without a check.
     */
    private CopyWritingDO.CopyWritingBean copyWriting;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CopywritingDialog.java", CopywritingDialog.class);
        getSystemServicePart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String",
                        "arg0", "", "java.lang.Object"), 61);
    }

    public CopywritingDialog(@NonNull Context context, CopyWritingDO.CopyWritingBean copyWriting) {
        this(context, R.style.CustomDialog, copyWriting);
    }

    protected CopywritingDialog(@NonNull Context context, @StyleRes int themeResId, CopyWritingDO.CopyWritingBean copyWriting) {
        super(context, themeResId);
        this.copyWriting = copyWriting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow(getContext());
    }

    private void setupWindow(Context context){
        try {
            // Back press and touches outside the window both cancel the dialog.
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            LayoutInflater layoutInflater = SkinManager2.getInstance(context).getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.ybb_dialog_copywriting, null);
            // Views are looked up and listeners attached on the inflated view before it is passed
            // to setContentView.
            bindViews(view);
            bindListeners();
            setContentView(view);
            WindowManager.LayoutParams params = this.getWindow().getAttributes();   //获取对话框当前的参数值
            // These values are replaced by the height branch below, and nothing reads them before
            // that.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // getSystemService 调用经由 AspectjUtil 切面执行
            JoinPoint joinPoint = Factory.makeJP(getSystemServicePart, this, context, Context.WINDOW_SERVICE);
            AspectjUtil util = AspectjUtil.aspectOf();
            // Element order matches the casts in ShowWindowClosure.run: dialog, context, service
            // name, join point.
            Object[] args = {this, context, Context.WINDOW_SERVICE, joinPoint};
            WindowManager wm = (WindowManager) util.location(new ShowWindowClosure(args).linkClosureAndJoinPoint(4112));
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // Caps the height at 440dp. For example, if 440dp converts to 1320 px and the screen
            // is 1280 px tall, the dialog wraps its content. On a 1920 px screen, the height is
            // fixed at 1320 px.
            if(dm.heightPixels < DensityUtil.dp2px(getContext(),440)){
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }else{
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = DensityUtil.dp2px(getContext(),440);
            }


            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
            window.setWindowAnimations(R.style.DialogBottomAnimation);
            window.setGravity(Gravity.BOTTOM);
            // Applies the width and height chosen above; edits to params do not reach the window
            // until this call.
            window.setAttributes(params);
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves setupWindow unchanged and unwrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Runs the real Context.getSystemService call; it is reached only through
     * ShowWindowClosure.run when the aspect proceeds.
     */
    static final Object fetchSystemService_aroundBody0(CopywritingDialog copywritingDialog, Context context, String str, JoinPoint joinPoint) {
        return context.getSystemService(str);
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_disclaimer_title);
        contentView = (TextView) view.findViewById(R.id.tv_disclaimer_content);
        closeButton = (ImageView) view.findViewById(R.id.iv_cancel);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_dialog);
        // Throws NullPointerException if copyWriting is null.
        titleView.setText(copyWriting.getTitle());
        contentView.setText(copyWriting.getContent());
    }



    private void bindListeners() {
        // Both the close icon and a tap anywhere on the root layout dismiss the dialog.
        closeButton.setOnClickListener(new CopywritingDialog$1(this));
        rootLayout.setOnClickListener(new CopywritingDialog$2(this));
    }

    // 将切面抛出的受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

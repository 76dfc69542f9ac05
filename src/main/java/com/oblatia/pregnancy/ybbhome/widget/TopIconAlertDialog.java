/*
 * Confirm dialog with an icon above its content and a close button. initView binds the views and
 * moves the window up by 40dp. The setters then adjust the icon, content, spacing and button
 * layout. Button clicks go through AspectJFixAspect: onClick wraps the dialog, the view and a join
 * point in a DialogClickWork closure. When that closure runs, handleClick either uses
 * ConfirmDialog's own handling or only notifies mListener, depending on defaultClickBehavior.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TopIconAlertDialog extends ConfirmDialog {

    private ImageView closeBtn;
    private ImageView topIcon;
    private View rootView;

    /**
     * 是否采用默认点击行为，true,默认行为 false, intercept
     */
    private boolean defaultClickBehavior = true;

    public TopIconAlertDialog(Activity context) {
        super(context, "");
    }

    public TopIconAlertDialog(Activity context, int theme, int width) {
        super(context, theme, width);
    }

    public TopIconAlertDialog(Activity context, String title) {
        super(context, "", title);
    }

    @Override
    protected int getLayout() {
        return R.layout.ybb_layout_dialog_top_icon_alert;
    }

    @Override
    protected void initView() {
        // The super call must come first, because the code below uses tvTitle and linearTop.
        super.initView();
        rootView = findViewById(R.id.rlRootView);
        topIcon = (ImageView) findViewById(R.id.ivTopIcon);
        closeBtn = (ImageView) findViewById(R.id.ivClose);
        // The close button gets its own listener, which dismisses the dialog and skips the
        // OK/cancel logic in onClick.
        closeBtn.setOnClickListener(new CloseListener(this));
        tvTitle.setVisibility(View.GONE);

        linearTop.setPadding(linearTop.getPaddingLeft(), DensityUtil.dip2px(getContext(), 50f), linearTop.getPaddingRight(), linearTop.getPaddingBottom());
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER_VERTICAL);
        // With CENTER_VERTICAL gravity, a negative y moves the window 40dp above centre.
        lp.y = -DensityUtil.dip2px(getContext(), 40f);
        window.setAttributes(lp);
    }

    public TopIconAlertDialog setTopIcon(int resId) {
        // -1 means leave the image set in the layout. topIcon is only assigned in initView, so
        // calling this earlier would throw.
        if (resId != -1) {
            topIcon.setImageResource(resId);
        }
        return this;
    }

    public TopIconAlertDialog setCloseVisible(boolean visible) {
        closeBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setContent(String content) {
        // An empty content hides the text view completely, so it takes no space.
        if (StringUtils.isNull(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        }
    }

    public void setTopIconLayoutParams(RelativeLayout.LayoutParams params){
        if(topIcon!=null &&params!=null){
            // The icon stays horizontally centred whatever rule set the caller passes in.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            topIcon.setLayoutParams(params);
        }
    }

    public void setTopPadding(int dp) {
        if (linearTop != null) {
            // The value goes straight to setPadding, so it is used as pixels.
            linearTop.setPadding(linearTop.getPaddingLeft(), dp, linearTop.getPaddingRight(), linearTop.getPaddingBottom());
        }
    }

    public void setTopMargin(int topMargin) {
        if (rootView != null) {
            // This cast requires the parent of rlRootView to hand out margin-capable layout
            // params.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            if(lp != null){
                lp.topMargin = topMargin;
                rootView.setLayoutParams(lp);
            }
        }
    }

    public void showTwoButtons() {
        try {
            btnCancle.setVisibility(View.VISIBLE);
            centerLineView.setVisibility(View.VISIBLE);
            // With two buttons shown, OK gets the selector that rounds only its bottom-right
            // corner.
            SkinManager.getInstance().setDrawable((View) btnOK, R.drawable.rectangle_bottom_right_corners_selector);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ConfirmDialog showOneButton() {
        try {
            btnCancle.setVisibility(View.GONE);
            centerLineView.setVisibility(View.GONE);
            // With one button, OK takes the selector that rounds both bottom corners.
            SkinManager.getInstance().setDrawable((View) btnOK, R.drawable.rectangle_bottom_corners_selector);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public TopIconAlertDialog setDefaultClickBehavior(boolean defaultClickBehavior) {
        this.defaultClickBehavior = defaultClickBehavior;
        return this;
    }

    @Override
    public void onClick(View v) {
        // 点击事件交由切面处理
        try {
            // Builds the join point and passes the closure to aroundOnClick, which may or may not
            // run handleClick.
            JoinPoint joinPoint = Factory.makeJP(onClick_aroundBody0, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new DialogClickWork(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Runs only through DialogClickWork.run. When intercepting, OK and cancel reach mListener only
     * if it is set, and clicks on any other view are ignored.
     */
    static final void handleClick(TopIconAlertDialog d, View v, JoinPoint joinPoint) {
        if (d.defaultClickBehavior) {
            d.superOnClick(v);
        } else {
            int id = v.getId();
            if (id == R.id.btnOK) {
                if (d.mListener != null) {
                    d.mListener.onOk();
                }
            } else if (id == R.id.btnCancle && d.mListener != null) {
                d.mListener.onCancle();
            }
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The static handleClick cannot call super.onClick on the dialog, so this instance method
     * calls it on handleClick's behalf.
     */
    private void superOnClick(View v) {
        super.onClick(v);
    }

    private static JoinPoint.StaticPart onClick_aroundBody0 = null;

    static {
        // This block is placed after the field's null initializer, so the descriptor it sets is
        // not overwritten.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TopIconAlertDialog.java", TopIconAlertDialog.class);
        onClick_aroundBody0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.widget.TopIconAlertDialog", "android.view.View", "v", "", "void"), 144);
    }
}

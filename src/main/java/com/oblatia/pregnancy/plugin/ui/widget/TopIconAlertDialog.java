/*
 * Extends ConfirmDialog with a top icon, a close button and a layout of its own. initView hides
 * the title, pads the top area by 50dp, and places the window centered vertically and then 40dp
 * higher. Setters return the dialog for chaining, and some must wait until initView has assigned
 * their views. onClick hands a TopIconAlertClickClosure to AspectJFixAspect; onClickAdvice either
 * passes the click to ConfirmDialog.onClick or, when dismissOnClick is false, calls the listener's
 * onOk or onCancle only.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 顶部带图标的提示弹窗
 */
public class TopIconAlertDialog extends ConfirmDialog{

    private ImageView topIcon;

    private ImageView closeButton;

    private View rootView;

    public TopIconAlertDialog(Activity context) {
        super(context,"");
    }

    public TopIconAlertDialog(Activity context, int width, int height) {
        super(context, width, height);
    }

    public TopIconAlertDialog(Activity context, String content) {
        super(context, "", content);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_dialog_top_icon_alert;
    }

    @Override
    protected void initView() {
        super.initView();
        rootView = findViewById(R.id.rlRootView);
        topIcon = (ImageView) findViewById(R.id.ivTopIcon);
        closeButton = (ImageView) findViewById(R.id.ivClose);
        closeButton.setOnClickListener(new TopIconCloseListener(this));
        tvTitle.setVisibility(View.GONE);
        // Replaces only the top padding and keeps the other three sides.
        linearTop.setPadding(linearTop.getPaddingLeft(),DensityUtil.dip2px(getContext(),50),linearTop.getPaddingRight(),linearTop.getPaddingBottom());
        // 弹窗垂直居中后再上移 40dp
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER_VERTICAL);
        // Window offsets with CENTER_VERTICAL gravity move the dialog from the centered position,
        // so the negative y lifts it. At density 3, that is -120px.
        layoutParams.y = -DensityUtil.dip2px(getContext(),40);
        window.setAttributes(layoutParams);
    }

    public TopIconAlertDialog setTopIcon(int resInt){
        // -1 keeps whatever icon the layout already shows.
        if(resInt != -1){
            topIcon.setImageResource(resInt);
        }
        return this;
    }

    public TopIconAlertDialog setCloseVisible(boolean visiable){
        if(visiable){
            closeButton.setVisibility(View.VISIBLE);
        }else {
            closeButton.setVisibility(View.GONE);
        }
        return this;
    }

    public void setContent(String content) {
        // Blank content hides the text view instead of showing an empty line.
        if (!StringUtils.isBlank(content)) {
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    public void setIconLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        if(topIcon!=null && layoutParams != null){
            // Mutates the caller's params by adding horizontal centering, so the icon stays
            // centered whatever size is passed. A null icon or null params is ignored.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            topIcon.setLayoutParams(layoutParams);
        }
    }

    /**
     * The value is in pixels, unlike the 50dp default set in initView.
     */
    public void setTopPadding(int padding) {
        if(linearTop!=null){
            linearTop.setPadding(linearTop.getPaddingLeft(),padding,linearTop.getPaddingRight(),linearTop.getPaddingBottom());
        }
    }

    /**
     * Also in pixels. Nothing happens when the root view or its layout params are missing.
     */
    public void setRootTopMargin(int topMargin) {
        if(rootView!=null){
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            if(marginLayoutParams != null){
                marginLayoutParams.topMargin = topMargin;
                rootView.setLayoutParams(marginLayoutParams);
            }
        }
    }

    /**
     * Shows the cancel button and center line, and gives OK the bottom-right-corner selector. Any
     * exception while showing is printed, not thrown.
     */
    public void showConfirm() {
        try {
            mButtonCancel.setVisibility(View.VISIBLE);
            centerLineView.setVisibility(View.VISIBLE);
            mButtonOK.setBackgroundResource(R.drawable.rectangle_bottom_right_corners_selector);//选择器
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True by default, so clicks go to ConfirmDialog.onClick unless the caller turns this off.
     */
    private boolean dismissOnClick = true;

    public TopIconAlertDialog setDismissOnClick(boolean dismissOnClick){
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("TopIconAlertDialog.java",TopIconAlertDialog.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,factory.makeMethodSig("1","onClick","com.oblatia.pregnancy.plugin.ui.widget.TopIconAlertDialog","android.view.View","v","","void"),130);
    }

    // 点击的原始逻辑，由切面闭包调用
    static final void onClickAdvice(TopIconAlertDialog dialog, View v, JoinPoint joinPoint) {
        // When dismissOnClick is false, only OK and cancel ids reach the listener; other ids are
        // ignored.
        if(dialog.dismissOnClick){
            dialog.super$onClick(v);
        }else {
            int id = v.getId();
            if (id == R.id.btnOK) {
                if (dialog.mListener != null) {
                    dialog.mListener.onOk();
                }
            } else if (id == R.id.btnCancle) {
                if (dialog.mListener != null) {
                    dialog.mListener.onCancle();
                }
            }
        }
    }

    /**
     * Lets the static onClickAdvice reach ConfirmDialog.onClick, which the static method cannot
     * call through super.
     */
    private void super$onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onClick(View v) {
        try{
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart,this,this,v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object state[] = {this,v,joinPoint};
            aspect.aroundOnClick(new TopIconAlertClickClosure(state).linkClosureAndJoinPoint(69648));
        }catch(Throwable throwable){
            throw rethrow$(throwable);
        }
    }

    /**
     * Erased generic cast: any Throwable leaves onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

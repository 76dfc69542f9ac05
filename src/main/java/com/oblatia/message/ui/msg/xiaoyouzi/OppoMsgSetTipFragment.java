/*
 * Web view fragment for the notification tip page that adds a button sending the user to this
 * app's system notification settings. A click goes to onClick, which wraps the fragment, the View
 * and a JoinPoint in an OppoMsgSetTipClickClosure and passes it to AspectJFixAspect.aroundOnClick.
 * The real handling in onClickAdvice happens only when that closure is run.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.message.R;
import com.oblatia.notifications_permission.NotificationPermissionUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OppoMsgSetTipFragment extends WebViewFragment {
    /**
     * Static description of onClick, built once when the class loads; every click's JoinPoint
     * refers to it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OppoMsgSetTipFragment.java", OppoMsgSetTipFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View",
                        "", "", "void"), 39);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_oppo_webview_fragment;
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The fragment itself is the listener, so a tap on this button reaches the onClick below.
        view.findViewById(R.id.btn_feedback).setOnClickListener(this);

        TextView feedbackText = view.findViewById(R.id.tv_feedback);
        View dot = view.findViewById(R.id.dot);
        // The dot is hidden and the label replaced, so the shared layout shows a plain call to
        // action.
        dot.setVisibility(View.GONE);
        feedbackText.setText("点我去开启通知");
    }

    // 点击事件的实际处理逻辑，由切面闭包回调
    static final void onClickAdvice(OppoMsgSetTipFragment fragment, View view, JoinPoint joinPoint) {
        // The base fragment handles the click first; superOnClick is the only route to it from
        // this static method.
        fragment.superOnClick(view);
        if (view.getId() == R.id.btn_feedback) {
            EventTracker.trackEvent(fragment.getActivity(), "");

            // Only the feedback button id leads to the notification settings; other ids stop after
            // the base handling.
            fragment.openNotificationSettings();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The JoinPoint records this fragment as both this and target, with the View as the
            // single argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new OppoMsgSetTipClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 打开应用通知设置
     */
    private void openNotificationSettings() {
        // The app name is read from resources and passed along with the activity to the
        // notification settings helper.
        String appName = getActivity().getResources().getString(R.string.app_name);
        NotificationPermissionUtil.openNotificationSettings(getActivity(), appName);
    }

    // 将任意异常原样抛出，不需要声明
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exists because the static onClickAdvice cannot call super.onClick on the fragment directly.
     */
    private void superOnClick(View view) {
        super.onClick(view);
    }
}

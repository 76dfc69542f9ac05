/*
 * Shows help steps for either logging out or unbinding, chosen by isPrimary, with the nickname
 * formatted into an alert line above them. Clicks reach onClick, which builds a join point from
 * the static part prepared when the class loads and passes it, with the activity and the view, to
 * AspectJFixAspect.aroundOnClick; onClickBody does the actual handling. Cancel finishes the
 * activity, and either go-to button opens the app with package id com.velmefen.seeyou when it is
 * installed, or its market page when it is not.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BindHelpActivity extends PeriodBaseActivity implements View.OnClickListener {
    /**
     * Read in setupViews; when left unset it keeps the Java default false, which selects the
     * unbind steps and the unbind button.
     */
    @ActivityProtocolExtra("is_primary")
    boolean isPrimary;
    @ActivityProtocolExtra("nickname")
    String nickname;
    private TextView accountAlertView;
    private View cancelButton;
    private TextView firstStepView;
    private TextView secondStepView;
    private TextView thirdStepView;
    private View unbindGotoButton;
    private View logoutGotoButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNoSetStatusColor = true;
        StatusBarManager.getInstance().setStatusBarColor(this, Color.WHITE, StatusBarManager.getInstance().getDarkColor());
        // setupViews looks views up by id, so it runs last, after the base onCreate and the
        // status-bar setup.
        setupViews();
    }

    private void setupViews() {

        accountAlertView = (TextView) this.findViewById(R.id.tv_account_alert);

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        firstStepView = (TextView) this.findViewById(R.id.tv_first_container);
        secondStepView = (TextView) this.findViewById(R.id.tv_second_container);
        thirdStepView = (TextView) this.findViewById(R.id.tv_third_container);

        unbindGotoButton = this.findViewById(R.id.btn_unbind_goto);
        unbindGotoButton.setOnClickListener(this);

        logoutGotoButton = this.findViewById(R.id.btn_logout_goto);
        logoutGotoButton.setOnClickListener(this);

        Resources res = this.getResources();
        String alertString = res.getString(R.string.account_nickname_alert);
        accountAlertView.setText(String.format(alertString, nickname));

        // Only the go-to button for the chosen branch is made visible here; both buttons already
        // have this activity as their click listener, so onClickBody handles whichever one is
        // shown.
        if (isPrimary)
        {
            firstStepView.setText(R.string.txt_logout_step_first);
            secondStepView.setText(R.string.txt_logout_step_second);
            thirdStepView.setText(R.string.txt_logout_step_third);
            logoutGotoButton.setVisibility(View.VISIBLE);
        }
        else {
            firstStepView.setText(R.string.txt_unbind_step_first);
            secondStepView.setText(R.string.txt_unbind_step_second);
            thirdStepView.setText(R.string.txt_unbind_step_third);
            unbindGotoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initTitleBar()
    {
        titleBarCommon.setCustomTitleBar(Color.WHITE);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_bind_help;
    }

    /**
     * Declared before the static block so its null initializer runs first; in the reverse order
     * the block's assignment would be overwritten with null.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    // 点击的实际处理，由环绕通知回调
    static final void onClickBody(BindHelpActivity activity, View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.btn_cancel) {
            activity.finish();
        } else if (view.getId() == R.id.btn_unbind_goto || view.getId() == R.id.btn_logout_goto) {
            // Both go-to buttons take the same path. The market fallback passes an empty market
            // package, so openMarket does not pin the intent to one app and any app that handles
            // the market URI can open it.
            if (AppVersionUtil.isAppInstalled(activity.context,"com.velmefen.seeyou")) {
                AppVersionUtil.launchApp(activity.context, "com.velmefen.seeyou");
            } else {
                activity.openMarket(activity.context, "com.velmefen.seeyou", "");
            }
        }
    }



    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The array holds this activity, the view and the join point, in the order onClickBody
            // takes its parameters.
            AspectJFixAspect.getInstance().aroundOnClick((new BindHelpActivityClickInvoker((new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648)));
        } catch (Throwable throwable) {
            // rethrow always throws, so this throw never runs; it only tells the compiler that the
            // branch ends here.
            throw rethrow(throwable);
        }
    }

    private void openMarket(Context mContext, String packageName, String marketPackage) {
        try {
            // An empty package name returns before any intent is built, so nothing opens.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            // NEW_TASK lets the intent start from whatever context is passed in, even one that is
            // not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A failure here, such as no app handling the market scheme, is caught and printed
            // below, so the click then has no visible effect.
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BindHelpActivity.java", BindHelpActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.BindHelpActivity", "android.view.View", "v", "", "void"), 88);
    }

    /**
     * Rethrows any Throwable, checked or not, without wrapping it: the cast to T is erased at run
     * time, and the declared RuntimeException return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Shows the screen for recovering a password or account, with four recovery rows and, when the
 * account feature switch is on, an extra feedback entry. The switch picks the layout in
 * getLayoutId and the title in showTitle, so both follow the same check. After super.onCreate,
 * bindClickListeners looks up the rows in whichever layout was chosen. Each row click is then
 * routed by view id in onClick to a separate page.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import com.oblatia.dilutions.navigation.RouteRequest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.helper.AccountFeatureSwitch;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.activity.user.password.FindPasswordByEmailActivity;
import com.velmefen.seeyou.ui.activity.user.password.PasswordController;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;

import java.util.HashMap;

public class RetrieveActivity extends AccountBaseActivity implements View.OnClickListener {

    private String logTag = "RetrievePswdActivity";

    /**
     * 跳转到找回密码的入口
     */
    public static void toRetrievePswdIntent(Context context) {
        Intent intent = new Intent(context, RetrieveActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleBarCommon and the view lookups are used only after super.onCreate has run.
        showTitle();
        bindClickListeners();
    }

    private void showTitle() {
        // Uses the same switch check as getLayoutId, so the title always matches the layout in
        // use.
        if (AccountFeatureSwitch.getInstance().isSupported()) {
            titleBarCommon.setTitle(R.string.retrieve_account_pswd_1);
        } else {
            titleBarCommon.setTitle(R.string.retrieve_account_pswd);
        }
    }

    @Override
    public int getLayoutId() {
        if (AccountFeatureSwitch.getInstance().isSupported()) {
            return R.layout.layout_retrieve_pswd_new;
        } else {
            return R.layout.layout_retrieve_pswd;
        }

    }

    /**
     * 绑定事件
     */
    private void bindClickListeners() {
        // The casts are not null-checked, so both layouts must contain all four row ids for
        // setOnClickListener to succeed.
        RelativeLayout rePhoneLayout = (RelativeLayout) findViewById(R.id.rlRePhone);
        RelativeLayout reEmailLayout = (RelativeLayout) findViewById(R.id.rlReEmail);
        RelativeLayout reAccountLayout = (RelativeLayout) findViewById(R.id.rlReAccount);
        RelativeLayout lookAccountLayout = (RelativeLayout) findViewById(R.id.rlLookAccount);
        rePhoneLayout.setOnClickListener(this);
        reEmailLayout.setOnClickListener(this);
        reAccountLayout.setOnClickListener(this);
        lookAccountLayout.setOnClickListener(this);
        setupFeedbackEntry();
    }

    /**
     * 初始化账户反馈相关
     */
    private void setupFeedbackEntry() {
        // Both branches look up ll_account_feedback, so each layout must contain it even when it
        // is hidden.
        if(AccountFeatureSwitch.getInstance().isSupported()){
            findViewById(R.id.ll_account_feedback).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_account_feedback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳账户反馈
                    HashMap<String, Object> map = new HashMap<>();
                    // The config flag picks which of two SELECT_TYPE values is sent to the
                    // feedback route, and no RouteRequest is passed to open.
                    boolean skiv = ConfigManager.getInstance(AppContext.getContext()).isEnabled();
                    map.put("SELECT_TYPE", skiv ? 253 : 451);
                    UiInterpreter.getInstance().open("oblatia:///feedback", map, (RouteRequest) null);
                }
            });
        }else{
            findViewById(R.id.ll_account_feedback).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any id other than the four rows fall through with no action.
        int viewId = v.getId();
        if (viewId == R.id.rlRePhone) {
            // The phone route is opened with the application context rather than this activity.
            PasswordController.getInstance().openResetPage(AppContext.getContext());

        } else if (viewId == R.id.rlReEmail) {//邮箱找回
            FindPasswordByEmailActivity.enterActivity(RetrieveActivity.this, 0);

        } else if (viewId == R.id.rlReAccount) {
            RetrieveByNicknameActivity.enterActivity(RetrieveActivity.this);

        } else if (viewId == R.id.rlLookAccount) {
            RetrieveByLocalActivity.enterActivity(RetrieveActivity.this);
        }
    }

}

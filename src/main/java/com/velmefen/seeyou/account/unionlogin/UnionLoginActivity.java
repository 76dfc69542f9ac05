/*
 * Host activity that shows UnionLoginDialog for a UnionLoginBean passed in the intent.
 * enterActivity puts the bean under the "data" extra, and showLoginDialog reads it back and
 * finishes at once if it is absent. Confirm starts the network login through UnionLoginController
 * when a connection exists, and cancel finishes the activity. Opening and closing both use
 * null_anim transitions.
 */
package com.velmefen.seeyou.account.unionlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.HashMap;

public class UnionLoginActivity extends VelmefenActivity {
    private static final String EXTRA_DATA = "data";
    private UnionLoginBean loginBean;

    public static void enterActivity(Context context, UnionLoginBean unionLoginBean) {
        Intent intent = new Intent();
        // NEW_TASK lets callers start this from a non-activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, UnionLoginActivity.class);
        intent.putExtra("data", unionLoginBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Must come before super.onCreate and setContentView, because window features cannot be
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.layout_login_travel);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        }
        showLoginDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showLoginDialog() {
        try {
            // titleBarCommon is inherited from VelmefenActivity and is hidden so that only the
            // dialog shows.
            this.titleBarCommon.setVisibility(View.GONE);
            this.loginBean = (UnionLoginBean) getIntent().getSerializableExtra("data");
            if (this.loginBean == null) {
                finish();
                return;
            }
            UnionLoginDialog unionLoginDialog = new UnionLoginDialog(this, this.loginBean);
            unionLoginDialog.setListener(new UnionLoginDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    // Without a connection only a toast is shown; the activity is not finished
                    // here.
                    if (!NetworkUtils.isNetworkConnected(UnionLoginActivity.this.getApplicationContext())) {
                        ToastUtils.showToast(UnionLoginActivity.this.getApplicationContext(), UnionLoginActivity.this.getResources().getString(R.string.network_broken));
                        return;
                    }
                    EventTracker.trackEvent(UnionLoginActivity.this.getApplicationContext(), "");
                    UnionLoginController.getInstance().startNetLogin(UnionLoginActivity.this, UnionLoginActivity.this.loginBean);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("", "");
                    EventTracker.trackEventMap(UnionLoginActivity.this.getApplicationContext(), "", hashMap);
                }

                @Override
                public void onCancel() {
                    EventTracker.trackEvent(UnionLoginActivity.this.getApplicationContext(), "");
                    // Reached both from the cancel button and from a back or outside cancel of the
                    // dialog, and either way the activity closes.
                    UnionLoginActivity.this.finish();
                }
            });
            unionLoginDialog.show();
            EventTracker.trackEvent(getApplicationContext(), "");
        } catch (Exception e) {
            // A failure while building or showing the dialog is only printed, and the activity
            // then stays open with no dialog.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Repeats the null animation on close so that leaving is not animated either.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        }
    }
}

/*
 * Hosts one MessageFragment in the frameContainer of its layout and lets that fragment handle back
 * presses before the activity does. onCreate sets up the title bar, then reuses or adds the
 * fragment, then asks the permission manager to try showing a dialog.
 */
package com.oblatia.message.ui.msg;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.message.R;
import com.oblatia.message.permission.PermissionManager;
import com.oblatia.period.base.activity.PeriodBaseActivity;

/**
 * 消息
 *
 */
public class MessageActivity extends PeriodBaseActivity {
    private MessageFragment messageFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A new fragment is added only when none was restored into the container.
        messageFragment = (MessageFragment) getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
            fragmentTransaction.add(R.id.frameContainer, messageFragment);
        }
        // Commits even when nothing was added, and is allowed after state has been saved, in which
        // case the change can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        PermissionManager.getInstance().tryShowImageTextDialog(this, 3, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        try {
            // handleBack returning true means the fragment used the press and the activity stays;
            // false falls through to the default back behaviour.
            if (!messageFragment.handleBack()) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while passing the press on, including a null fragment, closes the
            // activity instead of propagating.
            finish();
        }
    }
}

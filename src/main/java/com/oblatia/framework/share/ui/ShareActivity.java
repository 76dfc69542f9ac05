/*
 * Hosts the edit-before-sharing screen for the ShareWithEditViewController stored in
 * ShareControllerCache under the key passed in the Intent. On create and on each new Intent it
 * reads that key, inflates the layout, registers itself as the controller's listener and lets the
 * controller fill the title bar, input field and count view. Success closes the screen and failure
 * shows the error text. finish tells the callbacks registered under this activity's hash code that
 * the edit view went away.
 */
package com.oblatia.framework.share.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareControllerCache;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareCallBackManager;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.controller.ShareWithEditViewController;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class ShareActivity extends VelmefenActivity implements ShareListener {

    private EditText editText;
    private TextView countView;
    private String controllerKey;

    public static void start(Context context, String controllerKey) {
        Intent intent = new Intent();
        intent.setClass(context, ShareActivity.class);
        // NEW_TASK lets callers start this screen from a non-Activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("controllerKey", controllerKey);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, or readControllerKey would read the key from the previous
        // Intent.
        setIntent(intent);
        readControllerKey();
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readControllerKey();
        initViews();
    }

    private void readControllerKey() {
        controllerKey = getIntent().getStringExtra("controllerKey");
    }

    private void initViews() {
        setContentView(R.layout.layout_share);
        editText = (EditText) findViewById(R.id.share_et_main);
        countView = (TextView) findViewById(R.id.share_tv_count);
        ShareWithEditViewController controller =
                (ShareWithEditViewController) ShareControllerCache.getController(controllerKey);
        controller.setShareListener(this);
        // The controller receives the views in this order: title bar, input field, count view.
        View[] views = {titleBarCommon, editText, countView};
        controller.showEditView(this, views);
    }

    @Override
    public void onSuccess(ShareType shareType) {
        this.finish();
    }

    @Override
    public void onFailed(ShareType e, int errorCode, String errorDescription) {
        ToastUtils.show(ShareActivity.this, errorDescription);
    }

    @Override
    public void finish() {
        super.finish();
        DensityUtil.hideSoftKeyboard(this);
        ShareWithEditViewController controller =
                (ShareWithEditViewController) ShareControllerCache.getController(controllerKey);
        // Callbacks are looked up by this instance's hashCode written as a decimal string, so
        // 12345 becomes "12345". Null entries are skipped.
        String code = hashCode() + "";
        List<ShareListener> shareListenerList = ShareCallBackManager.getInstance().getCallbacks(code);
        for (ShareListener shareListener : shareListenerList) {
            if (shareListener != null) {
                shareListener.onEditViewDisappear(controller.getShareType());
            }
        }
    }

    @Override
    public void onStart(ShareType shareType) {

    }

    @Override
    public void onEditViewDisappear(ShareType shareType) {

    }
}

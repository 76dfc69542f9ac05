/*
 * Activity that a notification opens, which dispatches the tap and then closes. The two static
 * getNotifyIntent builders pack either a ready target Intent or a route uri, plus the message
 * model, into extras. onCreate reads those extras, marks the message read, records the target page
 * for statistics, opens the target and finishes. When a target Intent is present it is used
 * instead of the uri.
 */
package com.oblatia.seeyoubaby.message.notification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaConstant;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.message.db.BabyMessageDo;
import com.oblatia.seeyoubaby.message.db.BabyMessageTableHelper;
import com.oblatia.seeyoubaby.message.model.NotificationMessageModel;
import com.oblatia.seeyoubaby.message.ui.notify.BabyMessageController;

public class MessageNotificationActivity extends VelmefenActivity {

    /**
     * Extra keys shared by the builders and readExtras: INTENT holds a Parcelable Intent, URI a
     * route string, and DATA the Serializable message model.
     */
    public static final String INTENT = "intentdata";
    public static final String URI = "uri";
    public static final String DATA = "data";

    private Intent notifyIntent;
    private String uriString;
    private NotificationMessageModel model;

    /**
     * 根据Intent创建通知内容
     */
    public static Intent getNotifyIntent(Intent itent, NotificationMessageModel notificationMessageModel) {
        Intent notifyIntent = new Intent();
        notifyIntent.putExtra(INTENT, itent);
        notifyIntent.putExtra(DATA, notificationMessageModel);
        // NEW_TASK is set because the intent is built against the application context rather than
        // an activity.
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notifyIntent.setClass(AppContext.getContext(), MessageNotificationActivity.class);
        return notifyIntent;
    }

    /**
     * 根据uri创建通知内容
     */
    public static Intent getNotifyIntent(String uri, NotificationMessageModel notificationMessageModel) {
        // A uri counts only if UiInterpreter knows a route for it. Otherwise this returns null,
        // and postNotification then logs the null and posts nothing.
        if (UiInterpreter.getInstance().hasRoute(uri)) {
            Intent notifyIntent = new Intent();
            notifyIntent.putExtra(URI, uri);
            notifyIntent.putExtra(DATA, notificationMessageModel);
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notifyIntent.setClass(AppContext.getContext(), MessageNotificationActivity.class);
            return notifyIntent;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras();
        handleNotify();
    }

    private void readExtras() {
        try {
            notifyIntent = getIntent().getParcelableExtra(INTENT);
            uriString = getIntent().getStringExtra(URI);
            // The model comes back through getSerializableExtra and is cast. A wrong type or any
            // other read error is caught below and closes the activity.
            model = (NotificationMessageModel) getIntent().getSerializableExtra(DATA);
            // With neither a target Intent nor a uri there is nothing to open, so the activity
            // closes.
            if (notifyIntent == null && StringUtils.isNullOrEmpty(uriString)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    private void handleNotify(){
        try {
            // 打开系消息通知，设置消息中心已读状态
            if (model != null){
                BabyMessageDo babyMessageDo = model.getBabyMessageDo();
                if (babyMessageDo != null){
                    BabyMessageTableHelper.getInstance().updateMessageRead(babyMessageDo.getTheme_id());
                }
            }
            if (notifyIntent != null) {
                // The statistics page name is set before startActivity so the target page is
                // recorded as it starts.
                openIntent(notifyIntent);
                startActivity(notifyIntent);
            } else {
                openUri(uriString);
                UiInterpreter.getInstance().open(uriString);
                // In the uri path, read state is also marked through the controller, keyed by the
                // uri string.
                BabyMessageController.getInstance().markMessageRead(uriString);
            }
            // Push statistics are reported only when a model came with the notification, using its
            // original data.
            if (model != null){
                GaConstant.setFromParams(model.getOriginalData());
                GaConstant.setFromAndReportPush(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether dispatch succeeded or threw, so the activity never stays open.
        finish();
    }

    /**
     * 根据uri记录统计的页面参数
     */
    private void openUri(String uriString) {
        if (!TextUtils.isEmpty(uriString)) {
            try {
                if (uriString.contains("oblatia:///web")){
                    GaConstant.setExtraParams("WebViewActivity");
                } else {
                    openIntent(UiInterpreter.getInstance().queryResponse(uriString).getIntent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据intent记录统计的页面参数
     */
    private void openIntent(Intent intent) {
        // Intents without an explicit component record nothing.
        if (intent != null && intent.getComponent() != null) {
            GaConstant.setExtraParams(intent.getComponent().getClassName());
        }
    }

}

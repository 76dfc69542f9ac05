package com.oblatia.message.summer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the message module asks of the app, answered by the app's "IAppMessageFunction" protocol
 * (seeyoubaby.message.protocol.IAppMessageFunctionRoute).
 */
@ProtocolShadow("IAppMessageFunction")
public interface IAppMessage {

    /** The app's splash screen, opened first when a notification is tapped on a cold start. */
    Intent getWelcomeActivityIntent();

    /** The screen a notification opens: the message json, its id, the chat sender and title. */
    Intent getNotifyIntent(Context context, String json, String messageId, String chatMsgFrom, String chatTitle, int pushType);

    boolean handleMessageItemClick(Context context, String originalData, String messageId, String chatMsgFrom, String chatTitle);

    boolean isShowMyFollowTopicInMessage();

    String getCommunityName();

    String getIdentifyString();

    boolean hasNewVersion(Context context);

    void handleCheckNewVersion(Activity activity);

    void cleanShowActivity();

    void handleBackToMainActivity(Context context);

    void gotoModeSetting(Context context);

    boolean isQuavolixNotifyOpen(Context context);

    boolean isPushOpen(Context context, int topicId);

    boolean isNotificationChatShow(Context context);

    boolean isParseChatShuoshuoUrl();

    int getPublishShuoshuoLimitImageCount();

    void addFollowCallback(ResultCallback callback);

    boolean removeFollowCallback(ResultCallback callback);

    /** The welfare page's button config as json ({"status": ...}). */
    String getFuliButton();

    boolean isNeedGotoBindPhoneByMsg();
}

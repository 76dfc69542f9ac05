/*
 * Settings screen for one chat partner. It shows the partner's name and avatar and lets the user
 * open their homepage, block or unblock them, report them and clear the chat history. enterDetail
 * passes the id and name as extras, and onCreate reads them, binds the views, then loads ChatInfo
 * asynchronously to set the avatar and the block state. Clicks pass through an AspectJ around
 * advice, which reaches the static handleClick through OnClickClosure. The blackListed field holds
 * the screen's block state, and every dialog outcome resets the switch to match it.
 */
package com.oblatia.message.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.listener.ChatCallback;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.app.common.util.ListIconSizes;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog.ConfirmDialogListener;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.message.R;
import com.oblatia.message.MessageController;
import com.oblatia.message.model.ChatInfo;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class ChatSetActivity extends PeriodBaseActivity implements View.OnClickListener {

    /**
     * Built once in the static initializer and reused for the join point of every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private RelativeLayout clearChatLayout;
    private SwitchNewButton blackListSwitch;
    private boolean blackListed = false;
    private LoaderImageView headerImage;
    private LinearLayout headerLayout;
    private TextView userNameView;
    private String friendId;
    private String friendName;
    private String sessionId;

    static {
        initJoinPoints();
    }

    // onClick 的切面连接点
    private static void initJoinPoints() {
        // Describes onClick(View) as a method-execution join point; onClick passes this static
        // part to Factory.makeJP.
        Factory factory = new Factory("ChatSetActivity.java", ChatSetActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.ChatSetActivity", "android.view.View", "view", "",
                        "void"), 153);
    }

    /**
     * Only the id and the name travel as extras; loadFriendInfo reads them back under the same
     * keys.
     */
    public static void enterDetail(Context cx,String id,String name) {
        Intent intent = new Intent();
        intent.setClass(cx, ChatSetActivity.class);
        intent.putExtra("friendId",id);
        intent.putExtra("friendName", name);
        cx.startActivity(intent);
    }

    private void loadFriendInfo() {
        friendId = getIntent().getStringExtra("friendId");
        friendName = getIntent().getStringExtra("friendName");
        getIntent().getStringExtra("friendAvatar");
        // The session key pairs the partner id with the value from getUserIdOrVirtual.
        // clearChatHistory and markBlackListed hand it to ChatController.
        sessionId = SdkUtils.buildPairKey(friendId,StringUtils.toStringValue(MessageController.getInstance().getUserIdOrVirtual()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The extras must be read before bindData uses friendId and
        // friendName, and the views must be found before bindData fills them.
        loadFriendInfo();
        initViews();
        bindData();
    }

    private void initViews() {
        titleBarCommon.setTitle(R.string.chat_set);

        headerLayout = (LinearLayout) findViewById(R.id.linearHeader);
        headerImage = (LoaderImageView) findViewById(R.id.ivHeader);
        userNameView = (TextView) findViewById(R.id.tvUserName);
        RelativeLayout addBlackListLayout = (RelativeLayout) findViewById(R.id.rlAddBlackList);
        RelativeLayout reportLayout = (RelativeLayout) findViewById(R.id.rlReport);
        clearChatLayout = (RelativeLayout) findViewById(R.id.rlClearChat);
        blackListSwitch = (SwitchNewButton) findViewById(R.id.btnSwitch);

        headerLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        clearChatLayout.setOnClickListener(this);
        addBlackListLayout.setOnClickListener(this);
        blackListSwitch.setOnClickListener(this);
    }

    private void bindData() {
        // The name and default photo show at once; the avatar and block state arrive later in the
        // callback.
        userNameView.setText(friendName);
        headerImage.setBackgroundResource(R.drawable.apk_mine_photo);

        ChatController.getInstance().fetchChatInfo(StringUtils.toInt(friendId), new ChatCallback() {
            @Override
            public void onNitifation(Object object) {
                ChatInfo model = (ChatInfo) object;
                // A null ChatInfo leaves the default photo in place and the switch as it was.
                if(model!=null) {
                    // 加载好友头像
                    ImageOptions options = new ImageOptions();
                    // Width and height use the same list icon size, so the avatar is drawn square.
                    options.placeholderResId = R.drawable.apk_mine_photo;
                    options.errorResId = 0;
                    options.radius = 0;
                    options.borderWidth = 0;
                    options.progressive = true;
                    options.width = ListIconSizes.getListIconHeight64(getApplicationContext());
                    options.height = ListIconSizes.getListIconHeight64(getApplicationContext());
                    ImageLoader.getInstance().display(getApplicationContext(), headerImage, model.avatarUrl, options, null);

                    // 拉黑标记
                    if (model.status == 3) {
                        blackListed = true;
                        blackListSwitch.setChecked(true);
                    } else {
                        blackListed = false;
                        blackListSwitch.setChecked(false);
                    }
                }
            }
        });

        // The dialog is chosen from blackListed, the stored state, not from the new value enable.
        // The dialogs then put the switch back if the action is cancelled or fails.
        blackListSwitch.setOnCheckedChangeListener(new SwitchNewButton.OnSwitchCheckedListener() {
            @Override
            public void onCheckedChanged(boolean enable) {
                if (blackListed) {
                    showRemoveBlackListDialog();
                } else {
                    EventTracker.trackEvent(getApplicationContext(), "");
                    showAddBlackListDialog();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chat_set;
    }

    /**
     * It is static so the closure can call it with the unpacked state. It dispatches on the
     * clicked view's id. Any exception, including one from building the JSON, is printed and
     * swallowed.
     */
    static final void handleClick(ChatSetActivity activity, View view, JoinPoint joinPoint) {
        try {
            int id = view.getId();
            if (id == R.id.linearHeader) {
                EventTracker.trackEvent(activity, "");
                // For friendId "123" the JSON is {"userId":"123"}, and its Base64 form is placed
                // after params= in the homepage URI.
                JSONObject json = new JSONObject();
                json.put("userId", StringUtils.nullToEmpty(activity.friendId));
                String schemeUri = "chatapp:///personal/homepage?params=" + new String(Base64Util.encode(json.toString().getBytes()));
                UiInterpreter.getInstance().open(schemeUri);
            } else if (id == R.id.rlAddBlackList || id == R.id.btnSwitch) {
                if (activity.blackListed) {
                    activity.showRemoveBlackListDialog();
                } else {
                    EventTracker.trackEvent(activity.getApplicationContext(), "");
                    activity.showAddBlackListDialog();
                }
            } else if (id == R.id.rlReport) {
                EventTracker.trackEvent(activity.getApplicationContext(), "");
                activity.reportChat();
            } else if (id == R.id.rlClearChat) {
                EventTracker.trackEvent(activity.getApplicationContext(), "");
                activity.showClearChatDialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // 点击经由切面分发到 handleClick
        try {
            // The state array order {activity, view, join point} must match the casts in
            // OnClickClosure.run.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // The advice receives the closure, and handleClick runs when the advice calls the
            // closure's run.
            aspect.aroundOnClick(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the advice is rethrown unchanged, checked ones included, without
            // wrapping.
            throw sneakyThrow(thrown);
        }
    }

    private void reportChat() {
        try {
            // Logged-out users get a toast, a statistics record and a route instead of the report
            // page.
            if(!MessageController.getInstance().isLoggedIn()){
                ToastUtils.show(this, getResources().getString(R.string.login_if_youwant_something));
                EventLogger.getInstance().recordStatistic(getApplicationContext(), "", -334, "");
                UiInterpreter.getInstance().open("");
                return;
            }
            // The report page path ends with uid=, so the partner id fills that parameter and
            // comefrom is appended after it.
            ChatController.getInstance().openWebPage(ChatApi.reportPage.getUrl() + friendId + "&comefrom=其他");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showClearChatDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, R.string.prompt, R.string.clear_chat_content_verify);
        // Only OK clears the history; cancel leaves it as it is.
        dialog.setOnClickListener(new ConfirmDialogListener() {

            @Override
            public void onOk() {
                clearChatHistory();
            }

            @Override
            public void onCancle() {
            }
        });

        dialog.setButtonOkText("");
        dialog.setButtonCancleText("");
        dialog.show();
    }

    private void showAddBlackListDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, R.string.prompt, R.string.add_black_list_tip);
        dialog.setOnClickListener(new ConfirmDialogListener() {

            @Override
            public void onOk() {
                // Action 0 is sent here to block, and showRemoveBlackListDialog sends 1 to
                // unblock.
                ChatController.getInstance().requestMessageAction(ChatSetActivity.this, StringUtils.toInt(friendId), 0,
                        getResources().getString(R.string.adding_black_list), new ChatCallback() {

                            @Override
                            public void onNitifation(Object object) {
                                // A null or false result counts as failure.
                                Boolean isSuccess = object != null && (Boolean) object;
                                if (isSuccess) {
                                    // The field is updated together with the switch so later
                                    // clicks see the new state, and the partner's session is
                                    // removed.
                                    blackListed = true;
                                    blackListSwitch.setChecked(true);
                                    markBlackListed();

                                    Context context = getApplicationContext();
                                    ToastUtils.show(context, getResources().getString(R.string.personal_backlist_success));
                                } else {
                                    // On failure the switch is reset to the unchanged field, which
                                    // undoes the toggle the user just made.
                                    blackListSwitch.setChecked(blackListed);
                                    Context context = getApplicationContext();
                                    ToastUtils.show(context, getResources().getString(R.string.personal_backlist_fail));
                                }
                            }
                        });
            }

            @Override
            public void onCancle() {
                // Cancelling resets the switch the same way, since the user may already have
                // flipped it.
                blackListSwitch.setChecked(blackListed);
            }
        });
        dialog.show();
    }

    private void clearChatHistory() {
        ChatController.getInstance().clearSessionRecord(sessionId);
    }
    /**
     * Blocking removes this pair's session through ChatController. Unblocking in
     * showRemoveBlackListDialog does not restore it.
     */
    private void markBlackListed() {
        ChatController.getInstance().removeFriendSession(sessionId);
    }

    private void showRemoveBlackListDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, R.string.prompt, R.string.personal_removebacklist_sure);
        dialog.setOnClickListener(new ConfirmDialogListener() {

            @Override
            public void onOk() {
                ChatController.getInstance().requestMessageAction(ChatSetActivity.this, StringUtils.toInt(friendId), 1,
                        getResources().getString(R.string.removing_black_list), new ChatCallback() {

                            @Override
                            public void onNitifation(Object object) {
                                Boolean isSuccess = object != null && (Boolean) object;
                                if (isSuccess) {
                                    blackListed = false;
                                    blackListSwitch.setChecked(false);
                                    Context context = getApplicationContext();
                                    ToastUtils.show(context, getResources().getString(R.string.personal_removebacklist_success));
                                } else {
                                    blackListSwitch.setChecked(blackListed);
                                    Context context = getApplicationContext();
                                    ToastUtils.show(context, getResources().getString(R.string.personal_removebacklist_fail));
                                }
                            }
                        });
            }

            @Override
            public void onCancle() {
                blackListSwitch.setChecked(blackListed);
            }
        });
        dialog.show();
    }

    /**
     * The cast to T is unchecked and erased, so a checked Throwable leaves without being declared.
     * The RuntimeException return type only lets callers write throw sneakyThrow(...); the method
     * never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

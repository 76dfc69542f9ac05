package com.oblatia.seeyoubaby.message;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.notification.NotificationController;
import com.oblatia.framework.notification.NotificationSettings;
import com.oblatia.framework.notification.RingtoneStore;
import com.oblatia.message.MessageController;
import com.oblatia.message.MessageFunctionController;
import com.oblatia.message.MessageNotifier;
import com.oblatia.message.ShortcutBadgeController;
import com.oblatia.period.base.listener.ResultListener;
import com.oblatia.period.base.listener.TextListener;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.common.model.ThemeSwitchEvent;
import com.oblatia.seeyoubaby.message.db.BabyMessageDo;
import com.oblatia.seeyoubaby.message.db.BabyMessagePref;
import com.oblatia.seeyoubaby.message.db.BabyMessageTableHelper;
import com.oblatia.seeyoubaby.message.model.BabyMessageModel;
import com.oblatia.seeyoubaby.message.model.NotificationMessageModel;
import com.oblatia.seeyoubaby.message.notification.BabyNotificationReceiver;
import com.oblatia.seeyoubaby.message.notification.NotificationBadgeHelper;
import com.oblatia.seeyoubaby.message.notification.NotificationDisplayManager;
import com.oblatia.seeyoubaby.message.ui.notify.BabyMessageController;
import com.oblatia.seeyoubaby.message.ui.notify.DontDisturbSettings;
import com.oblatia.seeyoubaby.message.ui.notify.NoDisturbNotify;

import de.greenrobot.event.EventBus;

/**
 * Process-wide singleton that wires push callbacks, local notification receiving and unread
 * storage.
 */
public class BabyMessageHelper {

	private static final String TAG = "BabyMessageHelper";
	private boolean registered;
	private Context context;

	private BabyMessageHelper() {
		context = AppContext.getContext();
	}

	public static BabyMessageHelper getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * The holder class creates the instance lazily on first getInstance call.
	 */
	private static class InstanceHolder {
		static BabyMessageHelper INSTANCE = new BabyMessageHelper();
	}

	public void init(Bundle bundle) {
		// Later calls do nothing, so the observers, callback and receiver are added only once per
		// process.
		if (registered) {
			return;
		}
		registered = true;
		MessageNotifier.getInstance().addObserver(
				new TextListener() {
					@Override
					public void onText(String mRegId) {
						LogUtil.info("MYPUSH-PushSDK", TAG + " , 注册成功:" + "mRegId:" + mRegId);
					}
				});
		MessageController.getInstance().addCallback(
				new ResultListener() {

					@Override
					public void onResult(String method, int code, String originalData) {
						LogUtil.debug("MYPUSH-PushSDK", "push originalData=" + originalData);
						handlePushMessage(method, code, originalData);
					}
				});
		MessageFunctionController.getInstance().initPush(bundle);
		// The badge controller is removed from the notification listeners and registered on the
		// event bus instead.
		NotificationController.getInstance().removeListener(ShortcutBadgeController.getInstance());
		/** eventbus **/
		EventBus.getDefault().unregister(ShortcutBadgeController.getInstance());
		NotificationBadgeHelper.getInstance();
		/** 监听本地推送通知 **/
		BabyNotificationReceiver notificationReceiver = new BabyNotificationReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("1234_5");
		// Maximum priority so this receiver sees the broadcast before lower priority receivers.
		intentFilter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(notificationReceiver, intentFilter);
		// A user id of 0 or less is not saved, so the last logged-in uid survives a logout.
		if (FrameworkProxy.getInstance().getUserId() > 0) {
			BabyMessagePref.getInstance().saveLastLoginUid(FrameworkProxy.getInstance().getUserId());
		}
	}

	/**
	 * Synchronized so concurrent pushes do not interleave notification display and database
	 * writes.
	 */
	private synchronized void handlePushMessage(String method, int code, String originalData) {
		NotificationMessageModel messageModel = new NotificationMessageModel(originalData);
		// Leap types other than 1, 2 and 3 neither notify nor store, but still reach the theme
		// switch step below.
		switch (messageModel.getLeapType()) {
			case 1:// 直接显示push
				showNotification(messageModel);        // 显示通知
				saveAsUnread(messageModel);   //存数据库 显示小红点
				break;
			case 2: // 只显示通知
				showNotification(messageModel);       //显示通知 不存数据库
				break;
			case 3:
				//根据返回值 如果失败 就往数据库存消息
				if (StringUtils.isNotEmpty(messageModel.getBabyMessageDo().getMsgId())) {
					BabyMessageController.getInstance().postMessageAction(messageModel.getBabyMessageDo().getMsgId(), new Callback() {
						@Override
						public void onCall(Object obj) {
							handleResult((Boolean) obj);
						}

						public void handleResult(Boolean result) {
							// Both outcomes store the message; only success also shows the
							// notification.
							if (result) {
								showNotification(messageModel);    // 显示通知
								saveAsUnread(messageModel);
							} else {
								saveAsUnread(messageModel);      //返回失败,存数据库
							}
						}
					});
				} else {
					saveAsUnread(messageModel);
				}
				break;
		}
		try {
			BabyMessageDo babyMessageDo = messageModel.getBabyMessageDo();
			int from = babyMessageDo.getThemeSource();
			// Theme sources 3, 4 and 5 post a switch event; 3 maps to type 1, 4 and 5 to type 2.
			if ((babyMessageDo.getThemeSource() == 3 || babyMessageDo.getThemeSource() == 4 || babyMessageDo.getThemeSource() == 5)) {
				BabyMessageModel babyMessageModel = new BabyMessageModel(babyMessageDo);
				// The baby id is used when positive, otherwise the theme id; e.g. babyId 0 and
				// themeId 7 gives 7.
				EventBus.getDefault().post(new ThemeSwitchEvent(babyMessageModel.getBabyId() > 0 ? babyMessageModel.getBabyId() : babyMessageModel.getThemeId(), babyMessageModel.getRecordId(), from == 3 ? 1 : 2));
				LogUtil.info(TAG, "themeSource=" + from);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 配置通知栏样式
	 */
	public void showForegroundNotification() {
		NotificationController.getInstance().initialize(context, NotificationSettings.newBuilder().setChannelId(RingtoneStore.getInstance().getSavedRingtone(1002)).setCompatSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.mipush_small_notification : R.drawable.bbj_icon_baobaoji).setColor(-422792).setSmallIcon(R.drawable.mipush_small_notification).build());
	}


	/**
	 * 注册消息推送监听器
	 */
	public void registerPushListener(TextListener listener) {
		MessageNotifier.getInstance().addObserver(listener);
	}

	/**
	 * 用户登录，第三方push绑定用户id
	 */
	public void bindLoginUid() {
		BabyMessagePref.getInstance().saveLastLoginUid(FrameworkProxy.getInstance().getUserId());
		MessageController.getInstance().bindPush(FrameworkProxy.getInstance().getUserId(), false);
	}

	/**
	 * 用户登出，第三方push清空
	 */
	public void unbindPush() {
		MessageController.getInstance().refresh();
	}

	public void refreshMessageStatus() {
		TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
			@Override
			public Object onExcute() {
				BabyMessageTableHelper.getInstance().messageChange(1);
				return null;
			}

			@Override
			public void onFinish(Object object) {
			}
		});
	}

	//是否为免打扰模式,根据返回结果判断通知栏是否提示
	public boolean isSilencedMessage(BabyMessageDo babyMessageDo) {
		// Silenced only for theme type 10000 while no-disturb is enabled; a null message is never
		// silenced.
		return babyMessageDo != null && babyMessageDo.getTheme_type() == 10000 && NoDisturbNotify.getInstance().isNotifyEnabled();
	}

	private void showNotification(NotificationMessageModel messageModel) {
		if (messageModel != null) {
			try {
				BabyMessageDo babyMessageDo = messageModel.getBabyMessageDo();
				if (isSilencedMessage(babyMessageDo)) return;
				// Messages for a baby set to do-not-disturb are also skipped.
				if (DontDisturbSettings.getInstance().isDndBaby(babyMessageDo.getTheme_id())) return;
				NotificationDisplayManager.getInstance().showUriNotification(messageModel.getUri(), messageModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void saveAsUnread(NotificationMessageModel messageModel) {
		BabyMessageDo babyMessageDo = messageModel.getBabyMessageDo();
		// Marks the model's own message object unread before the insert or update.
		babyMessageDo.setUnRead(1);
		BabyMessageTableHelper.getInstance().insertOrUpdateMessage(babyMessageDo);
	}


	public long getCurrentUid() {
		// A user id of 0 means logged out, so the last saved login uid is returned instead.
		if (FrameworkProxy.getInstance().getUserId() == 0) {
			return BabyMessagePref.getInstance().getLastLongUid();
		}
		return FrameworkProxy.getInstance().getUserId();
	}

}

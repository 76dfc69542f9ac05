/*
 * Keeps one push socket session through a native RTCClient and turns its traffic into in-app
 * broadcasts. init builds and configures the client once, attaching a listener that sends every
 * incoming frame to handleSocketData and every sync event to MessageSynManager. connect chooses
 * the server, user id and Authorization header, then logs in. The send methods wrap JSON commands
 * in Base64 before handing them to the client. Incoming frames are decoded, dispatched on their
 * "type" field, and delivered as local "action_socket_data" intents keyed by "socket_key". Status
 * frames update loginStatus and drive auth refreshes and delayed reconnects on the main looper, so
 * init must run before connect.
 */
package com.oblatia.pushsdk.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.app.common.util.AppConfigFlags;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.common.AppInfo;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.framework.util.StorageUtils;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.pushsdk.callback.PushDispatcher;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.pushsdk.model.PeerModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.pushsdk.model.StatusModel;
import com.oblatia.sdk.common.http.volley.toolbox.NetworkConfig;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.rtc.RTCClient;
import com.rtc.RTCListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; all connection state lives in instance fields shared by the caller,
 * listener and main-looper threads.
 */
public class SocketManager {
	private Context appContext; // 应用程序上下文。
	/**
	 * Created once by the first init and reused afterwards; most methods call it directly and
	 * catch whatever is thrown if init never ran.
	 */
	private RTCClient rtcClient;
	/**
	 * Last positive id accepted by connect; a negative id leaves the earlier value in place, and
	 * while it is still 0 connect never logs in.
	 */
	private long userId;
	//server host and port
	public static final String SERVER_HOST = AppConfigFlags.configFlag ? "203.0.113.10" : "tcp-gateway.example";
	public static final int SERVER_PORT = AppConfigFlags.configFlag ? 3000 : 5000;
	/**
	 * The code below compares loginStatus against raw numbers (2 to 6) taken from status frames,
	 * not against these constants.
	 */
	public static final int STATE_INIT = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	public static final int STATE_LOGGING_IN = 3;
	public static final int STATE_LOGGED_IN = 4;
	//用于数据接收
	private List<String> mList;
	/**
	 * When true, connect logs in with an empty header and a status-6 frame is not answered with an
	 * auth refresh; init reloads it from the "disableAuthOpt" flag, default false.
	 */
	private boolean authOptDisabled = false;

	private static final String TAG = "MYPUSH-SocketManager";

	/**
	 * Only gates later connect calls, which return -1 while disabled; a session that is already
	 * open is not touched.
	 */
	public void setSocketEnabled(boolean enableSocket) {
		this.enableSocket = enableSocket;
	}

	private boolean enableSocket = true;

	/**
	 * Holder idiom: the JVM creates the instance lazily, once, on the first getInstance call.
	 */
	static class SingletonHolder {
		static SocketManager instance = new SocketManager();
	}

	public static SocketManager getInstance() {
		return SingletonHolder.instance;
	}

	private SocketManager() {
		mList = new ArrayList<String>();
	}

	/**
	 * Passing -1 makes the device type come from resolveDeviceType.
	 */
	public synchronized void init(Context appContext) {
		init(appContext, -1);
	}

	public boolean getAuthOptDisabled() {
		return authOptDisabled;
	}

	public void setAuthOptDisabled(boolean authOptDisabled) {
		this.authOptDisabled = authOptDisabled;
	}

	@Cost
	public synchronized void init(Context appContext, int deviceType) {
		try {
			// Keeps the application context, not the caller's, because the singleton outlives any
			// screen.
			this.appContext = appContext.getApplicationContext();
			authOptDisabled = DoorConfig.getStatus(this.appContext, "disableAuthOpt", false);
			if (rtcClient == null) {
				rtcClient = new RTCClient();
				rtcClient.initJniEnv(new RTCListener() {

					@Override
					public void handleMessage(String s) {
						// Runs on whatever thread the native listener calls from, not through the
						// enqueueData queue.
						handleSocketData(s);
					}

					@Cost
					@Override
					public void onKvsEvent(final int i, final String s, final byte[] bytes) {
						LogUtil.i("MYPUSH-PushSDK","Socket收到onKvsEvent i:"+i+"==>s:"+s);
						MessageSynManager.getInstance().onSyncReceived(i,s,bytes);
					}
				});
				// MessageSynManager must get the client before rtcClient.init, because init
				// receives its loaded cache.
				MessageSynManager.getInstance().init(appContext, rtcClient);
				rtcClient.init(MessageSynManager.getInstance().loadCache(), new int[]{0});
				rtcClient.setVersion("" + AppVersionUtil.getPackageInfo(appContext).versionCode);
				rtcClient.setClientVersion(AppVersionUtil.getPackageInfo(appContext).versionName);
				// Keep-alive of 1000 * 60 * 5 = 300000 ms, i.e. five minutes.
				rtcClient.setKeepAliveInterval(1000 * 60 * 5);
				// Any negative value, including the -1 from the one-argument init, selects the
				// value derived from the app flags.
				if (deviceType < 0) {
					rtcClient.setDeviceType(resolveDeviceType());
				} else {
					rtcClient.setDeviceType(deviceType);
				}
				// Initial cid from the framework user; connect later overwrites it with
				// this.userId.
				rtcClient.setCid(""+FrameworkProxy.getInstance().getUserId(),"");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first matching flag wins. The fallback is 10000 times the app id, so app id 5 gives
	 * 50000. The lite app also gets 10000, the same value the fallback gives for app id 1.
	 */
	private int resolveDeviceType() {
		int deviceType = 0;
		if (CommonConfig.isMainApp()) {
			deviceType = 0;
		} else if (CommonConfig.isLiteApp()) {
			deviceType = 10000;
		} else if (CommonConfig.isOverseasApp()) {
			deviceType = 70000;
		} else if (CommonConfig.isPartnerApp()) {
			deviceType = 60000;
		} else if (CommonConfig.isPregnancyApp()) {
			deviceType = 30000;
		} else {
			deviceType = 10000 * AppInfo.getAppId();
		}
		return deviceType;
	}

	public long getUserId() {
		return userId;
	}

	/**
	 * 重新登录
	 * @return 跟connect一样
	 */
	public int reconnect() {
		// Reuses requestedUserId with ignoreSig false, so the result and the -1 cases are exactly
		// those of connect.
		return connect(requestedUserId);
	}

	/**
	 * Raw id from the most recent connect call that got past the disabled, uninitialised and
	 * zero-id checks; reconnect reads it.
	 */
	private long requestedUserId;
	private String serverAddress;
	private int serverPort;
	/**
	 * Last status from a type-40 frame, or 4 after logout; connect refuses to log in again while
	 * it is 2.
	 */
	private int loginStatus;
	/**
	 * Set by logout only when the network is available; while true, failing statuses above 2 are
	 * not reported as tcp_connect_fails, and handleStatusChange clears it 10 seconds after such a
	 * status.
	 */
	private boolean logoutInitiated = false;

	/**
	 * 用户登录Socket
	 * @param userId
	 */
	public int connect(long userId) {
		return connect(userId, false);
	}

	/**
	 * The socket server's host: the host of the host setting (NetworkConfig.HOST_PROPERTY) when
	 * one is given, as the http hosts take it, so that a run reaches this machine; else address.
	 */
	static String serverHost(String address) {
		String setting = System.getProperty(NetworkConfig.HOST_PROPERTY);
		if (TextUtils.isEmpty(setting)) {
			return address;
		}
		try {
			String host = java.net.URI.create(setting.trim()).getHost();
			return TextUtils.isEmpty(host) ? address : host;
		} catch (IllegalArgumentException e) {
			return address;
		}
	}

	/**
	 * Guards run in order: socket disabled, no init, zero id, already status 2; each returns -1.
	 * Otherwise the result is rtcClient.login() whenever a login is attempted. When no signature
	 * exists and ignoreSig is false, the method instead asks SocketAuthManager for one and returns
	 * -1 without logging in.
	 */
	public int connect(long userId, boolean ignoreSig) {
		try {
			if (!enableSocket) {
				LogUtil.d(TAG, "enableSocket false");
				return -1;
			}
			if (appContext == null) {
				LogUtil.d(TAG, "push not init");
				return -1;
			}
			if (userId == 0) {//不正常的ID
				LogUtil.i(TAG, "socket 地址端口为空或者用户ID为空");
				return -1;
			}
			// Recomputed on every call, so a changed host setting takes effect on the next
			// connect.
			serverAddress = serverHost(SERVER_HOST);

			serverPort = SERVER_PORT;
			requestedUserId = userId;
			// This check comes after requestedUserId is stored, so even a refused call changes the
			// id a later reconnect uses.
			if (loginStatus == 2) {
				LogUtil.i(TAG,"====》已经登录咯");
				return -1;
			}
			rtcClient.setServerAddress(serverAddress, serverPort);
			// A negative id keeps the previous positive userId; if none was ever set, the else
			// branch logs "cid is 0" and -1 is returned.
			if (userId > 0)
				this.userId = userId;
			if (this.userId > 0) {
				LogUtil.i(TAG,"执行登录");
				rtcClient.setCid(""+ this.userId, "");
				LogUtil.i("MYPUSH-PushSDK","Socket登录 userId:"+requestedUserId+"==>mTcpServerUrl:"+serverAddress+"==>mTcpServerPort:"+serverPort);
				// The no-auth switch overrides any stored signature; the login is reported as
				// unauthenticated first.
				if (authOptDisabled) {
					reportNoAuthLogin();
					rtcClient.setHeader(new String[0]);
					return rtcClient.login();
				}
				String sig = SocketAuthManager.getInstance().loadSig();
				if (!StringUtils.isEmpty(sig)) {//授权不为空
					// With a stored signature, ignoreSig still forces an empty header, and unlike
					// the empty-signature case no tcp_noauth_login event is sent.
					if (ignoreSig) {
						rtcClient.setHeader(new String[0]);
						return rtcClient.login();
					}
					LogUtil.i("MYPUSH-PushSDK","Socket授权不为空为空，进行登录");
					rtcClient.setHeader(new String[]{"Authorization:" + sig});
					return rtcClient.login();
				} else {
					if (ignoreSig) {//直接登录
						LogUtil.i("MYPUSH-PushSDK","Socket授权为空忽略授权，直接登录");
						reportNoAuthLogin();
						rtcClient.setHeader(new String[0]);
						return rtcClient.login();
					}
					LogUtil.i("MYPUSH-PushSDK","Socket授权为空，进行请求,请求成功后登陆");
					// Asynchronous request with false; this call returns -1 through the final
					// return.
					SocketAuthManager.getInstance().requestAuth(false);
				}
			} else {
				LogUtil.i(TAG, "cid is 0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Exceptions are swallowed so that a failing statistics call never blocks the login that
	 * follows.
	 */
	private void reportNoAuthLogin() {
		try {
			Map<String, Object> params = new HashMap<>();
			params.put("userid", getUserId());
			GaController.getInstance(AppContext.getContext()).sendEvent("/tcp_noauth_login",params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成虚拟用户token
	 */
	public String generateVirtualToken(String secID, String serverKey, long userId) {
		return rtcClient.virtualUserToken(secID, serverKey,userId);
	}

	/**
	 * Returns "" on any exception, so callers cannot tell an empty result from a failure.
	 */
	public String decrypt(String token) {
		try {
			return rtcClient.decrypt(token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	public int getLoginStatus() {
		return loginStatus;
	}

	/**
	 * The tcp_logout event and the logoutInitiated flag depend on the network; the disconnect
	 * itself always runs. loginStatus is set to 4 first so that the status-2 guard in connect does
	 * not block a later login. Returns the client's code or -1.
	 */
	public int logout() {
		try {
			if(NetworkUtils.isNetworkAvailable(appContext)){
				logoutInitiated = true;
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("status", loginStatus);
				map.put("socket_uid", SocketManager.getInstance().getUserId());
				GaController.getInstance(appContext).sendEvent("/tcp_logout",map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			LogUtil.i("MYPUSH-PushSDK","Socket 退出登录");
			loginStatus = 4;
			return rtcClient.clientDisconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public String getSn() {
		try {
			return "" + rtcClient.getSN();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 私聊发送
	 * @param to 用户ID
	 * @param chatModel
	 */

	public int sendChatMessage(String to, ChatModel chatModel) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("sn", chatModel.sn);
			LogUtil.i(TAG,"chat sn send socet:"+chatModel.sn);
			jsonObject.put("to", to);
			jsonObject.put("cmd", 3);
			jsonObject.put("data", chatModel.getSendJsonString());
			LogUtil.i(TAG, "内容为：" + jsonObject.toString());
			String socketContent = jsonObject.toString();
			int code = rtcClient.sendMessage(new String(Base64Util.encode(socketContent.getBytes())));
			LogUtil.i(TAG, "返回值为：" + code);
			reportSendFailure(code, 3);
			return code;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 公共服务
	 * @param chatModel
	 */
	public int sendPublicServiceMessage(ChatModel chatModel) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("sn", chatModel.sn);
			LogUtil.i(TAG,"chat sn send socet:"+chatModel.sn);
			jsonObject.put("public_service", chatModel.msg_to+"");
			jsonObject.put("cmd", 8);
			jsonObject.put("public_service_data", chatModel.content);
			LogUtil.i(TAG, "内容为：" + chatModel.content);
			String socketContent = jsonObject.toString();
			int code = rtcClient.sendMessage(new String(Base64Util.encode(socketContent.getBytes())));
			LogUtil.i(TAG, "返回值为：" + code);
			reportSendFailure(code, 8);
			return code;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public String getDeviceToken() {
		try {
			if(rtcClient != null){
				return rtcClient.getDT();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 发送空命令
	 */
	@Deprecated
	public int sendEmptyCommand(){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cmd", 11);
			String socketContent = jsonObject.toString();
			LogUtil.i("dynamic", "mClient.sendMessage");
			int code = rtcClient.sendMessage(new String(Base64Util.encode(socketContent.getBytes())));
			LogUtil.i(TAG, "返回值为：" + code);
			return code;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}


	/**
	 *  发送原始数据。
	 * @param content
	 */

	public int sendRawMessage(String content){
		if(rtcClient == null || StringUtils.isEmpty(content)){
			return -1;
		}
		try {
			int code = rtcClient.sendMessage(content);
			LogUtil.i(TAG, "返回值为：" + code);
			return code;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 命令发布部分
	 */

	/**
	 * 拉黑用户
	 * @param sn
	 * @param block_users 用户ID列表
	 */

	public void blockUsers(String sn,List<String> block_users){
		try {
			if (block_users == null || block_users.size() == 0) {
				return;
			}
			JSONArray jsonArray = new JSONArray();
			for (String user : block_users) {
				if (!TextUtils.isEmpty(user)) {
					jsonArray.put(user);
				}
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("sn", sn);
			jsonObject.put("cmd", 5);//5
			jsonObject.put("block_users", jsonArray.toString());
			LogUtil.i(TAG, "内容为：" + jsonObject.toString());
			String socketContent = jsonObject.toString();
			int code = rtcClient.sendMessage(new String(Base64Util.encode(socketContent.getBytes())));
			LogUtil.i(TAG, "返回值为：" + code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解除拉黑
	 * @param sn
	 * @param block_users
	 */

	public void unblockUsers(String sn,List<String> block_users){
		try {
			if (block_users == null || block_users.size() == 0) {
				return;
			}
			JSONArray jsonArray = new JSONArray();
			for (String user : block_users) {
				if (!TextUtils.isEmpty(user)) {
					jsonArray.put(user);
				}
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("sn", sn);
			jsonObject.put("cmd", 6);
			jsonObject.put("block_users", jsonArray.toString());
			LogUtil.i(TAG, "内容为：" + jsonObject.toString());
			String socketContent = jsonObject.toString();
			int code = rtcClient.sendMessage(new String(Base64Util.encode(socketContent.getBytes())));
			LogUtil.i(TAG, "返回值为：" + code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求返回的黑名单
	 * @param sn
	 * @param block_version
	 */

	public void sendBlockVersion(String sn,String block_version){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("sn", sn);
			jsonObject.put("cmd", 7);
			jsonObject.put("block_version", block_version);
			LogUtil.i(TAG, "内容为：" + jsonObject.toString());
			String socketContent = jsonObject.toString();
			int code = rtcClient.sendMessage(new String(Base64Util.encode(socketContent.getBytes())));
			LogUtil.i(TAG, "返回值为：" + code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 结果数据处理
	 * @param base64Data
	 */


	private void handleSocketData(String base64Data) {
		try {
			String content = new String(Base64Util.decode(base64Data));
			JSONObject jsonParams = new JSONObject(content);
			int type = jsonParams.optInt("type");
			LogUtil.i("MYPUSH-PushSDK","Socket收到数据："+content+"==>type为："+type);
			switch (type) {
				case 1:
					handlePushMessage(content, base64Data);
					break;
				case 2:
					handleOfflineMessages(content, base64Data);
					break;
				case 10:
					handlePeerOnline(content, base64Data);
					break;
				case 11:
					handlePeerOffline(content, base64Data);
					break;
				case 12:
					handleBatchMessages(content, base64Data);
					break;
				case 40:
					handleStatusChange(content, base64Data);
					break;
				case 60:
					broadcastStatusUpdate(type, jsonParams);
					break;
				case 61:
					broadcastBlockVersion(jsonParams);
					break;
				case 62:
					handleBlockUsers(jsonParams);
					break;
				case 30:
					handleVerCode(type, jsonParams);
					break;
				case 33:
					forwardToCallback(type, jsonParams);
					// return instead of break has the same effect here, because nothing follows
					// the switch.
					return;
				case 90:
					handleBroadcastMessage(content,base64Data);
					break;
				case 100:
					handleNoticeMessage(content,base64Data);
					break;
				case 110:
					handleSystemMessage(content,base64Data);
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * "data" may be a nested object or a JSON string; the fallback parses the string, and a
	 * missing "data" makes that parse throw, so the frame is dropped. The model's content is the
	 * inner body, while sn, to, id and status come from the outer frame.
	 */
	private void handlePushMessage(String content, String base64Data) {
		try {
			JSONObject data = new JSONObject(content);
			JSONObject body = data.optJSONObject("data");
			if (body == null) {
				body = new JSONObject(data.optString("data"));
			}
			PushMsgModel pushMsgModel = new PushMsgModel(body.toString(), base64Data);
			pushMsgModel.setMsg_sn(data.optString("sn"));
			pushMsgModel.setMsg_to(data.optString("to"));
			pushMsgModel.setMsg_id(data.optString("id"));
			pushMsgModel.setStatus(data.optInt("status"));
			broadcastModel(pushMsgModel, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * optString turns an object value into its JSON text, so both forms parse; a missing "data"
	 * gives "", whose parse throws and drops the frame.
	 */
	private void handleBroadcastMessage(String content,String base64Data){
		try {
			JSONObject data = new JSONObject(content);
			String msgData = data.optString("data");
			if (msgData == null) {
				return;
			}
			JSONObject body = new JSONObject(msgData);

			PushMsgModel pushMsgModel = new PushMsgModel(body.toString(), base64Data);
			pushMsgModel.setMsg_sn(data.optString("sn"));
			pushMsgModel.setMsg_to(data.optString("to"));
			pushMsgModel.setMsg_id(data.optString("id"));
			pushMsgModel.setStatus(data.optInt("status"));
			broadcastModel(pushMsgModel,90);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike types 1 and 90, the whole frame rather than an inner "data" body becomes the model
	 * content.
	 */
	private void handleNoticeMessage(String content,String base64Data){
		try {
			JSONObject data = new JSONObject(content);
			PushMsgModel pushMsgModel = new PushMsgModel(content, base64Data);

			pushMsgModel.setMsg_sn(data.optString("sn"));
			pushMsgModel.setMsg_to(data.optString("to"));
			pushMsgModel.setMsg_id(data.optString("id"));
			pushMsgModel.setStatus(data.optInt("status"));
			broadcastModel(pushMsgModel,100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleSystemMessage(String content,String base64Data) {
		try {
			JSONObject data = new JSONObject(content);
			PushMsgModel pushMsgModel = new PushMsgModel(content, base64Data);
			pushMsgModel.setMsg_sn(data.optString("sn"));
			pushMsgModel.setMsg_to(data.optString("to"));
			pushMsgModel.setMsg_id(data.optString("id"));
			pushMsgModel.setStatus(data.optInt("status"));
			broadcastModel(pushMsgModel, 110);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Each entry of "msgs" becomes one model, but sn, to, id and status are read from the outer
	 * frame, so all entries share them. The list is broadcast under key 2 only when
	 * offline_leftsize is 0; a frame with a larger count is parsed and nothing is sent for it.
	 */
	private void handleOfflineMessages(String content, String base64Data) {
		try {
			ArrayList<PushMsgModel> pushMsgModels = new ArrayList<PushMsgModel>();
			JSONObject data = new JSONObject(content);
			int offline_leftsize = data.optInt("offline_leftsize");
			String sn = data.optString("sn");
			String msgs = data.optString("msgs");
			if (!TextUtils.isEmpty(msgs)) {

				JSONArray contains = new JSONArray(msgs);
				for (int index = 0; index < contains.length(); index++) {
					JSONObject objs = contains.getJSONObject(index);
					JSONObject body = objs.optJSONObject("data");
					if (body == null) {
						body = new JSONObject(objs.optString("data"));
					}
					PushMsgModel pushMsgModel = new PushMsgModel(body.toString(), base64Data);
					pushMsgModel.setMsg_sn(sn);
					pushMsgModel.setMsg_to(data.optString("to"));
					pushMsgModel.setMsg_id(data.optString("id"));
					pushMsgModel.setStatus(data.optInt("status"));
					pushMsgModels.add(pushMsgModel);
				}
			}
			if (offline_leftsize == 0) {
				broadcastSerializable(pushMsgModels, 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drives a linear backoff: the third consecutive failing status waits 3 * 1000 = 3000 ms
	 * before reconnecting, and any other status resets the count.
	 */
	private int reconnectCount;
	private final int retryBaseDelayMs = 1000;

	/**
	 * Counts auth refreshes triggered by status 6; once it reaches 5, status 6 posts a connect
	 * with ignoreSig true instead.
	 */
	private int authRetryCount;

	@Cost
	private void handleStatusChange(String content, String base64Data) {
		StatusModel statusModel = new StatusModel(content, base64Data);
		loginStatus = statusModel.status;
		if (loginStatus == 6 && !authOptDisabled) {
			if (authRetryCount < 5) {
				authRetryCount++;
				SocketAuthManager.getInstance().requestAuth(true);
			} else {
				// Posted to the main looper so the login does not run on the listener's thread;
				// with ignoreSig true the header is empty whether or not a signature is stored.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						connect(getUserId(), true);
					}
				});
			}
			return;
		}
		if (appContext != null && NetworkUtils.isNetworkAvailable(appContext)) {
			if (loginStatus > 2) {
				if (!logoutInitiated) {
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("status", loginStatus);
					GaController.getInstance(appContext).sendEvent("/tcp_connect_fails",map);
					LogUtil.d(TAG,"连接失败，status:" + loginStatus +" 进行统计tcp_connect_fails");
				} else {
					LogUtil.d(TAG,"链接失败主动断连，无需统计");
					// The flag is cleared after 10 seconds so that later, unrelated failures are
					// counted again.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							logoutInitiated = false;
						}
					}, 10 * 1000);
				}
			}
		}
		if (loginStatus == 3 || loginStatus == 5 || loginStatus == 4) {
			reconnectCount++;
			long delayMs = reconnectCount * retryBaseDelayMs;
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					// The result is only recorded by reportReconnectResult; a failing reconnect
					// does not schedule another one here, so a further retry only comes from a new
					// failing status frame.
					int connect = reconnect();
					reportReconnectResult(connect);
				}
			}, delayMs);
		} else {
			if (loginStatus == 2) {
				EventTracker.trackEvent(appContext, "tcp_connected");
			}
			reconnectCount = 0;
			broadcastModel(statusModel, 40);
		}
	}

	/**
	 * Runs only in test or gray environments and writes a new file per call, named with the
	 * current milliseconds, in the app storage directory.
	 */
	private void reportReconnectResult(int result) {
		final int reconnectResult = result;
		if (ConfigManager.getInstance(AppContext.getContext()).isTestEnv() || ConfigManager.getInstance(AppContext.getContext()).isGrayEnv()) {//是测试环境或者灰度
			TaskManager.getInstance().submit("socket_debug", new Runnable() {
				@Override
				public void run() {
					Calendar current_time = (Calendar) Calendar.getInstance().clone();
					int connect_status = SocketManager.getInstance().getLoginStatus();
					long user_id = SocketManager.getInstance().getUserId();
					String push_success = " 推送注册是否成功：" + PushManager.getInstance().isRegistered();
					String time = " 当前时间：" + current_time.getTime().toString();
					FileUtils.writeFile(StorageUtils.getStorageDir(appContext) + "/" + "socket_connect_file_" + System.currentTimeMillis(),
							"重连结果：" + reconnectResult + "\n 当前登录状态：" + connect_status + " 当前用户ID：" + user_id + push_success + time, (String) null);
						}
			});
		}
	}

	private void handlePeerOnline(final String content, final String base64Data) {
		try {
			PeerModel peerModel = new PeerModel(content, base64Data);
			broadcastModel(peerModel, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handlePeerOffline(final String content, final String base64Data) {
		try {
			PeerModel peerModel = new PeerModel(content, base64Data);
			broadcastModel(peerModel, 11);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each entry is flattened into a new body: the entry's inner "data" string, "from" taken from
	 * its from_id, the entry's id, time and to, plus the outer sn, status and type. That body is
	 * then Base64-encoded again as the raw form. An entry whose data is not a JSON object throws
	 * and drops the whole batch. The PeerModel list goes out under key 12 only when
	 * offline_leftsize is 0.
	 */
	private void handleBatchMessages(String content, String raw) {
		try {
			ArrayList<PeerModel> peerModels = new ArrayList<PeerModel>();
			JSONObject data = new JSONObject(content);
			String sn = data.optString("sn");
			int status = data.optInt("status");
			int offline_leftsize = data.optInt("offline_leftsize");
			int type = data.optInt("type");
			JSONArray msgs = data.optJSONArray("msgs");
			if (msgs != null) {

				for (int index = 0; index < msgs.length(); index++) {
					JSONObject object = msgs.getJSONObject(index);
					String oldData = object.optString("data");
					JSONObject body = new JSONObject();
					JSONObject nobody = new JSONObject(oldData);
					body.put("data", nobody.toString());
					body.put("from", nobody.optString("from_id"));
					body.put("id", object.optString("id"));
					body.put("sn", sn);
					body.put("status", status);
					body.put("time", object.optString("time"));
					body.put("to", object.optString("to"));
					body.put("type", type);

					PushMsgModel pushMsgModel = new PushMsgModel(body.toString(), new String(Base64Util.encode(body.toString().getBytes())));

					pushMsgModel.setMsg_sn(sn);
					pushMsgModel.setMsg_to(object.optString("to"));
					pushMsgModel.setMsg_id(object.optString("id"));
					pushMsgModel.setStatus(status);
					peerModels.add(new PeerModel(sn, status, type, body.toString(), new String(Base64Util.encode(body.toString().getBytes()))));
				}

			}
			if (offline_leftsize == 0) {
				broadcastSerializable(peerModels, 12);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The broadcast key is the frame type passed in, which is 60 from the dispatcher.
	 */
	private void broadcastStatusUpdate(int type, JSONObject data) {
		String sn = data.optString("sn");
		int status = data.optInt("status");
		String block_version = data.optString("block_version");

		ChatModel myChatModel = new ChatModel();//broadcast chatModel object
		myChatModel.sn = sn;
		myChatModel.msg_status = status;
		myChatModel.block_version = block_version;

		broadcastModel(myChatModel, type);
	}

	/**
	 * The intent is limited to this app's package and goes through PushManager.sendLocalBroadcast;
	 * it needs appContext, which init sets.
	 */
	private void broadcastModel(BaseBizMsgModel msgModel, int key) {
		Intent intent = new Intent();
		intent.setPackage(appContext.getPackageName());
		intent.setAction("action_socket_data");
		intent.putExtra("socket_key", key);
		Bundle data = new Bundle();
		data.putSerializable("socket_data", msgModel);
		intent.putExtras(data);
		PushManager.getInstance().sendLocalBroadcast(intent);
	}

	/**
	 * Used for the ArrayList batches of types 2 and 12, which pass as a single Serializable extra.
	 */
	private void broadcastSerializable(Serializable s, int key) {
		Intent intent = new Intent();
		intent.setPackage(appContext.getPackageName());
		intent.setAction("action_socket_data");
		intent.putExtra("socket_key", key);
		Bundle data = new Bundle();
		data.putSerializable("socket_data", s);
		intent.putExtras(data);
		PushManager.getInstance().sendLocalBroadcast(intent);
		LogUtil.i(TAG,"====》sendBroadcast :");
	}

	private void broadcastBlockVersion(JSONObject data) {
		String sn = data.optString("sn");
		int status = data.optInt("status");
		String block_version = data.optString("block_version");

		ChatModel myChatModel = new ChatModel();//broadcast chatModel object
		myChatModel.sn = sn;
		myChatModel.msg_status = status;
		myChatModel.block_version = block_version;

		broadcastModel(myChatModel, 61);
	}

	/**
	 * Broadcasts under key 62 only when "block_users" is present; a value that is not a JSON array
	 * makes getJSONArray throw, so nothing is sent. The content is the array's JSON text.
	 */
	private void handleBlockUsers(JSONObject data) {
		try {
			String sn = data.optString("sn");
			int status = data.optInt("status");
			String block_version = data.optString("block_version");

			JSONArray block_users = data.has("block_users") ? data.getJSONArray("block_users") : null;

			if (block_users != null) {
				ChatModel chatModel = new ChatModel();//broadcast chatModel object
				chatModel.sn = sn;
				chatModel.msg_status = status;
				chatModel.content = block_users.toString();
				chatModel.block_version = block_version;
				broadcastModel(chatModel, 62);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The verification code travels in the model's content field; the key is the frame type, 30
	 * from the dispatcher.
	 */
	private void handleVerCode(int type, JSONObject data) {
		try {
			String sn = data.optString("sn");
			int status = data.optInt("status");
			String vercode = data.optString("vercode");

			ChatModel chatModel = new ChatModel();//broadcast chatModel object
			chatModel.sn = sn;
			chatModel.msg_status = status;
			chatModel.content = vercode;

			broadcastModel(chatModel, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Type-33 frames skip the broadcast path and go to the registered PushDispatcher callback as
	 * JSON text; with no callback registered they are dropped.
	 */
	private void forwardToCallback(int type, JSONObject data) {
		try {
			LogUtil.i(TAG, "====》handleReceiveData :" + data.toString());
			if (PushDispatcher.getInstance().getPushCallback() != null) {
				PushDispatcher.getInstance().getPushCallback().onSocketData(data.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offers an ordered path through the queue where each frame is handled by a TaskRunner task,
	 * as opposed to the listener path, which handles frames directly.
	 */
	public void enqueueData(String data) {
		mList.add(data);
		drainQueue();
	}

	/**
	 * True while one queued frame is being handled, so that drainQueue starts at most one task at
	 * a time and frames keep their arrival order.
	 */
	private boolean queueBusy;

	/**
	 * Removes the head of the queue and handles it in a task; onFinish clears the flag and calls
	 * back in, so the queue drains one frame per task until it is empty.
	 */
	private void drainQueue() {
		if (queueBusy) {
			return;
		}
		if (mList == null || mList.size() == 0) {
			queueBusy = false;
			return;
		}
		queueBusy = true;
		final String s = mList.remove(0);
		TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {

			@Override
			public Object onExcute() {
				SocketManager.getInstance().handleSocketData(s);
				return null;
			}

			@Override
			public void onFinish(Object result) {
				queueBusy = false;
				drainQueue();
			}

		});
	}

	/**
	 * Code 0 means success and nothing is done. Any other code is reported with the command, login
	 * status, user id and registration state. -9993 also triggers a new connect, and test or gray
	 * builds show a toast and write a debug file at a fixed "socket_file" path, unlike
	 * reportReconnectResult's timestamped names.
	 */
	private void reportSendFailure(final int code, int cmd) {
		if (code != 0) { // 上报发送失败
			try {
				Map<String, Object> map = new HashMap<>();
				map.put("cmd", cmd);
				map.put("fail", code);
				map.put("connect", SocketManager.getInstance().getLoginStatus());
				map.put("socket_uid", SocketManager.getInstance().getUserId());
				map.put("push_success", PushManager.getInstance().isRegistered() ? 1 : 0);
				GaController.getInstance(appContext).sendEvent("/tcp_send_fails",map);

				if (code == -9993) {
					// Uses the framework's current user with ignoreSig false; if loginStatus is
					// still 2, connect returns -1 without logging in again.
					SocketManager.getInstance().connect(FrameworkProxy.getInstance().getUserId());
				}
				if (ConfigManager.getInstance(AppContext.getContext()).isTestEnv() || ConfigManager.getInstance(AppContext.getContext()).isGrayEnv()) {
					ToastUtils.showToast(AppContext.getContext(), "发送失败，状态码：" + code + " " + (PushManager.getInstance().isRegistered() ? " " : "推送通道失败"));
					TaskManager.getInstance().submit("socket_debug", new Runnable() {
						@Override
						public void run() {
							Calendar current_time = (Calendar) Calendar.getInstance().clone();
							int connect_status = SocketManager.getInstance().getLoginStatus();
							long user_id = SocketManager.getInstance().getUserId();
							String push_success = " 推送注册是否成功：" + PushManager.getInstance().isRegistered();
							String time = " 当前时间：" + current_time.getTime().toString();
							FileUtils.writeFile(StorageUtils.getStorageDir(appContext) + "/" + "socket_file",
									 "发送失败，状态码：" + code + "\n 当前登录状态：" + connect_status + " 当前用户ID：" + user_id + push_success + time, (String) null);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

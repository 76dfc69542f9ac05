/*
 * Applies entries of the remote configuration service to local settings, keyed by entry name.
 * handle routes each known key to a handler that reads the entry's status flag and its optional
 * data object. The handler writes the result to ConfigStore, SerializableStore, an MMKV store or
 * other singletons; unknown keys are ignored. The public getters read those same stores back for
 * the rest of the app, falling back to fixed defaults. Most handlers wrap their parsing in a catch
 * that only prints the stack trace, so a malformed entry stops that handler at the point of
 * failure.
 */
package com.oblatia.app.common.door;

import android.content.Context;

import com.oblatia.app.common.protocol.ICommonSummerProtocol;
import com.oblatia.app.common.protocol.IReactProtocol;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.httpdns.HttpDnsScheduler;
import com.oblatia.framework.patch.PatchApkManager;
import com.oblatia.framework.patch.PatchCallback;
import com.oblatia.framework.patch.PatchInfo;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.storage.SerializableStore;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.tinker.PatchManager;
import com.oblatia.framework.ui.SwipeBackController;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门神通用配置Controller
 * 
 *
 */
public class DoorCommonController extends DoorBaseController {

	public static final String BEHAVIOR = "bechavior";
	private static DoorCommonController instance;
	/**
	 * Separate MMKV store that holds only the webview UA flag.
	 */
	private MMKVStore webviewUaPrefs = new MMKVStore(AppContext.getContext(),"webview_ua_sp",false);
	public static DoorCommonController getInstance() {
		if (instance == null) {
			instance = new DoorCommonController();
		}
		return instance;
	}

	private DoorCommonController() {
    }

	@SuppressWarnings("unchecked")
	@Override
	public void handle(Context context, final String key, JSONObject data, boolean status) {

		// Keys are matched exactly and case-sensitively. The key must be non-null: the
		// constant-first checks tolerate null, but the later key.equals calls would throw.
		if ("host_switch".equals(key)) {
			handleHostSwitch( context, data, status);
		} else if ("https_use".equals(key)) {
			handleHttps(context, data, status);
		} else if ("enable_gzip".equals(key)) { //gzip域名配置
			handleGzip(context, data, status);
		} else if (key.equals("swipe_enable")){
			handleSwipeEnable(context, data, status);
		} else if ("swipe_edge_names".equals(key)) {
			handleSwipeEdgeNames(context, data, status);
		} else if (key.equals("DisableHttpDNS")){
			// This entry is a disable switch, so its status is inverted: status true turns HttpDNS
			// off.
			HttpDnsScheduler.getInstance().setEnabled(context, !status);
		} else if (key.equals("jspatch")) {
			handleJsPatch( context, data, status);
		} else if (key.equals("is_use_webview_ua")) {
			// Also inverted: status true stores false for using the webview UA.
			setUseWebviewUa(context,!status);
		} else if ("is_open_webview_schema_intercept".equals(key)){
			handleSchemeIntercept( context, data);
		} else if ("is_open_webview_cache".equals(key)) {
			// Webview cache and H5 resource entries go to the ICommonSummerProtocol implementation
			// resolved through ProtocolInterpreter.
			ProtocolInterpreter.getDefault().create(ICommonSummerProtocol.class).handleWebViewCache(context, data, status);
		} else if (key.equals("h5_resources")) {
			ProtocolInterpreter.getDefault().create(ICommonSummerProtocol.class).handleH5ResourcesDoor(context, key, data, status);
		} else if (key.equals("jzy_news_btitle")) {
			handleJzyNewsTitle(context, data, status);
		} else if (key.equals("rn_links")) {
			handleRnLinks(context, data, status);
		} else if(key.equals("login_phone_bind")){
			handleLoginPhoneBind(context, data, status);
		} else if(key.equals("third_web_isshow_share")){
			// Unlike the two inverted entries above, status is stored as is, and data is ignored.
			setThirdWebShowShare(context,status);
		}

	}

	/**
	 * 处理第三方登录与邮箱登录绑定手机的配置
	 * @param context
	 * @param data
	 * @param status
	 */
	private void handleLoginPhoneBind(Context context, JSONObject data, boolean status) {
		try {
			// Without a data object, all four stored values stay unchanged. A field missing inside
			// data is written as 0 by optInt, which overrides the getters' defaults, for example
			// the default of 1 for othLogin binding.
			JSONObject dataJson = data.optJSONObject("data");
			if(dataJson != null){
				int othLogin = dataJson.optInt("othLogin");
				int email = dataJson.optInt("email");
				int othLogin_is_force = dataJson.optInt("othLogin_is_force");
				int email_is_force = dataJson.optInt("email_is_force");
				setOthLoginBindingPhone(context, othLogin);
				setOthLoginIsForce(context, othLogin_is_force);
				setEmailBindingPhone(context, email);
				setEmailIsForce(context, email_is_force);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 处理react_native的各个link
	 * @param context
	 * @param data
	 * @param status
	 */
	private void handleRnLinks(Context context, JSONObject data, boolean status) {
		// The whole entry, status included, is passed on as a string.
		ProtocolInterpreter.getDefault().create(IReactProtocol.class).handleReactLinks(data.toString(),status);
	}

	/**
	 * 处理自定义子标题信息
	 * @param context
	 * @param data
	 * @param status
	 */
	private void handleJzyNewsTitle(Context context, JSONObject data, boolean status) {
		try{
			// Turning the entry off stores an empty string, which getYouzijieDes maps back to its
			// built-in default.
			if (!status) { // 关闭自定义子标题
				setYouzijieDes(context,"");
			}else{ //开启自定义子标题
				// getJSONObject throws when data is missing, and the catch then leaves the stored
				// title as is; an empty title is not stored either.
				JSONObject obj = data.getJSONObject("data");
				if (obj != null) {
					String predictInfo = obj.optString("title");
					if(!StringUtils.isEmpty(predictInfo)){
						setYouzijieDes(context,predictInfo);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 处理Host转换
	 * @param context
	 * @param data
	 * @param status
	 */
	private void handleHostSwitch( Context context, JSONObject data, boolean status) {
		try {
			// The switch flag is saved first, so it takes effect even if parsing the host map
			// below fails.
			HostConfig.getInstance(context).setSwitchEnabled(status);
			if (data.has("data")) {
				JSONObject dataObj = data.getJSONObject("data");
				// Each data key and value becomes one host mapping; optString stores non-string
				// values as their string form.
				Iterator<String> iterator = dataObj.keys();
				HashMap<String, String> hosts = new HashMap<>();
				while (iterator.hasNext()){
					String key = iterator.next();
					String value = dataObj.optString(key);
					hosts.put(key, value);
				}
				// Replaces the whole saved map; without a data object the previous map stays.
				SerializableStore.saveObject(context, hosts, "FILE_host_switch");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getYouzijieDes(Context context){
		String predict = "柚子街";
		try{
			predict = ConfigStore.getString("youzijie_des", context);
			if ( StringUtils.isEmpty( predict ) ) {
				predict = "柚子街";
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return predict;
	}

	public void setYouzijieDes(Context context, String districtNew){
		try{
			ConfigStore.putString("youzijie_des",districtNew, context);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void setTimestampNewVersion(Context context, String timestamp) {
		try {
			// The key embeds the current app version, so after an upgrade no timestamp is found
			// and getTimestampNewVersion returns 0 until one is set.
			ConfigStore.putString("timestamp_new_version" + AppVersionUtil.getAppVersion(context), timestamp, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getTimestampNewVersion(Context context) {
		try {
			String timestamp =  ConfigStore.getString("timestamp_new_version" + AppVersionUtil.getAppVersion(context), context);
			if ( !StringUtils.isEmpty(timestamp) ) {
				return timestamp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned for an empty or missing value and when the read fails.
		return "0";
	}

	@Deprecated
	private void handleHttps( Context context, JSONObject data, boolean status) {
		try {
			// Stored before the list, so the flag changes even when no data is sent.
			ConfigStore.putBoolean(context, "https_use_status", status);
			if (data.has("data")) {
				JSONArray whiteListArray = data.getJSONObject("data")
						.optJSONArray("list");
				List<String> whiteList = new ArrayList<>();
				for (int i = 0; i < whiteListArray.length(); i++) {
					whiteList.add(whiteListArray.get(i).toString());
				}
				SerializableStore.saveObject(context, (Serializable) whiteList, "FILE_https_use");
				// After the list is saved, HTTPS is reapplied to the shared HostConfig.hosts.
				HostConfig.getInstance(context).applyHttps(HostConfig.hosts);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * gzip
	 * @param context
	 * @param data
	 * @param status
	 */
	private void handleGzip( Context context, JSONObject data, boolean status) {
		try {
			// Anything other than status true with a data.list array stores an empty list, so
			// turning the entry off or sending no list clears the gzip hosts.
			if (status) {
				JSONObject dataObj = data.optJSONObject("data");
				if(dataObj != null){
					JSONArray listArray = dataObj.optJSONArray("list");
					if(listArray != null){
						List<String> list = new ArrayList<>();
						for (int i = 0 ; i < listArray.length() ; i++) {
							list.add(listArray.getString(i));
						}
						setGzipHosts(context, list);
					} else {
						setGzipHosts(context, new ArrayList<String>());
					}
				} else {
					setGzipHosts(context, new ArrayList<String>());
                }
			} else {
				setGzipHosts(context, new ArrayList<String>());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 滑动退出的边缘黑白名单
	 * @param context
	 * @param data
	 * @param status
	 */
	private void handleSwipeEdgeNames( Context context, JSONObject data, boolean status) {
		// This handler has no try block, and the edge flag is set before data is read. Without a
		// data object, both lists are reset to empty strings; with one, a missing list key also
		// becomes an empty string through optString.
		SwipeBackController.getInstance().setEdgeEnabled( status);
		JSONObject dataObj = data.optJSONObject("data");
		if (null == dataObj) {
			SwipeBackController.getInstance().setEdgeWhitelist("");
			SwipeBackController.getInstance().setEdgeBlacklist("");
			return;
		}
		String whitelist = dataObj.optString("whitelist");
		SwipeBackController.getInstance().setEdgeWhitelist(whitelist);
		String blacklist = dataObj.optString("blacklist");
		SwipeBackController.getInstance().setEdgeBlacklist(blacklist);

	}

	private void handleSwipeEnable( Context context, JSONObject data, boolean status) {
		try {
			// The enabled flag is stored first. Ignored pages are saved only when status is true
			// and data.list exists; otherwise the pages saved earlier are kept.
			SwipeBackController.getInstance().setSwipeEnabled( context, status);
			if(status){
				JSONObject dataObj = data.optJSONObject("data");
				if(dataObj != null){
					JSONArray listArray = dataObj.optJSONArray("list");
					List<String> list = new ArrayList<>();
					if(listArray != null){
						for (int i = 0 ; i < listArray.length() ; i++) {
							list.add(listArray.getString(i));
						}
						SwipeBackController.getInstance().saveIgnoredPages( context,list);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 动态更新以gzip命令存储该hosts
	 * @param context
	 * @param hosts
	 */
	public void setGzipHosts(Context context, List<String> hosts) {
		try {
			// hosts must be non-null, because size() on null throws and the catch then skips the
			// save. handleGzip always passes an ArrayList, which satisfies the Serializable cast.
			LogUtil.log("DoorCommonController", "dor接口返回gzip域名list大小为:" + hosts.size());
			SerializableStore.saveObject(context, (Serializable) hosts, "gzip_host");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据动态更新的命令获取哪些host需要gzip
	 * @param context
	 * @return
	 */
	public List<String> getGzipHosts(Context context) {
		try {
			// Returns null, not an empty list, when the read fails, so callers must check for it.
			return SerializableStore.getList(context, "gzip_host", String.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void handleJsPatch( Context context, JSONObject data, boolean status) {
		// Test and dev builds always clear the patch and stop here, whatever the status.
		try {
			// 非正式发布包时清除补丁
			if (ConfigManager.getInstance(AppContext.getContext()).isTestEnv()
				|| ConfigManager.getInstance(AppContext.getContext()).isDevEnv()) {
				LogUtil.log("DoorCommonController", "jspatch clean patch because apk is not product release");
				PatchApkManager.getInstance().clearPatch(context);
				return;
			}
			// On a release build with status false, nothing changes and the installed patch is
			// kept.
			if (!status) {
				return;
			}

			JSONObject dataObj = data.getJSONObject("data");
			if (dataObj != null) {
				String fileMd5 = dataObj.optString("md5file");
				String downLoadUrl = dataObj.optString("url");
				String version = dataObj.optString("version");
				LogUtil.log("DoorCommonController", "jspatch version:" + version + "-->download url:" + downLoadUrl);
				// A missing version or a version of 0 clears the patch. Any other version passes
				// md5file, version, url and the app's versionName to applyJsPatch.
				if (StringUtils.isNull(version) || StringUtils.isEqual(version, "0") || !status) {
					LogUtil.log("DoorCommonController", "jspatch clean patch");
					PatchApkManager.getInstance().clearPatch(context);
				} else {
					LogUtil.log("DoorCommonController", "jspatch processApatch");
					String appVersion = AppVersionUtil.getPackageInfo(context).versionName;
					applyJsPatch(new PatchInfo(fileMd5, version, downLoadUrl, appVersion));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 应用补丁包
	private void applyJsPatch(final PatchInfo patchInfo) {
		final PatchManager patchManager = PatchManager.getInstance();
		final Context context = AppContext.getContext();
		// Reports status 2 before the fetch starts and 3 if it fails; the numbers go to
		// PatchManager.reportStatus as is.
		patchManager.reportStatus(context, patchInfo.url, 2, "");
		PatchApkManager.getInstance().fetchPatch(context, patchInfo, new PatchCallback() {
			@Override
			public void onResult(boolean success) {
				if (!success) {
					patchManager.reportStatus(context, patchInfo.url, 3,"");
				}
				// Patches are reloaded and the manager is reset after every fetch, whether it
				// succeeded or not.
				PatchApkManager.getInstance().loadPatches(context);
				PatchApkManager.getInstance().reset();
			}
		});
	}

	/**
	 * webview跳转url拦截
	 */
	private void handleSchemeIntercept(Context mContext, JSONObject data) {
		try {
			// Without data nothing is saved. With data but no list or an empty list, an empty list
			// is saved, which clears earlier schemes.
			if (data.has("data")) {
				JSONArray listArray = data.getJSONObject("data").optJSONArray("list");
				ArrayList<String> schemeList = new ArrayList<>();
				if (listArray != null && listArray.length() > 0) {
					for (int i = 0; i < listArray.length(); i++) {
						schemeList.add(listArray.getString(i));
					}
				}
				setWebviewSchemes( mContext, schemeList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setWebviewSchemes(Context mContext, ArrayList<String> webviewSchemes) {
		try {
			if(webviewSchemes != null){
				SerializableStore.saveObject(mContext, webviewSchemes, "webview_scheam");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<String> getWebviewSchemes(Context mContext) {
		try {
			return SerializableStore.getList(mContext, "webview_scheam",
					String.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike getGzipHosts, a failed read here returns an empty list.
		return new ArrayList<>();
	}

	public boolean isUseWebviewUa(Context mContext) {
		// Defaults to false until a config entry sets it.
		return webviewUaPrefs.getBoolean("is_use_webview_ua_new",false);
	}

	public void setUseWebviewUa(Context mContext, boolean isUse) {
		webviewUaPrefs.putBoolean("is_use_webview_ua_new",isUse);
	}

	public boolean isThirdWebShowShare(Context context) {
		// Defaults to true when never set.
		return ConfigStore.getBoolean(context, "third_web_isshow_share", true);
	}

	public void setThirdWebShowShare(Context context, boolean isThirdWebShowShare) {
		ConfigStore.putBoolean(context, "third_web_isshow_share", isThirdWebShowShare);
	}

	/**
	 * 获取其他地方登录后是否需要绑定手机号
	 * @return
	 */
	public int getOthLoginBindingPhone(Context context){
		// Defaults to 1, while the other three login-binding values default to 0.
		return ConfigStore.getInt("is_oth_login_binding_phone", context, 1);
	}

	/**
	 * 设置其他地方登录后是否需要绑定手机号
	 * @param
	 */
	public void setOthLoginBindingPhone(Context context, int value){
		ConfigStore.putInt("is_oth_login_binding_phone", value, context);
	}

	public int getOthLoginIsForce(Context context){
		return ConfigStore.getInt("is_othLogin_is_force", context, 0);
	}

	public void setOthLoginIsForce(Context context, int othLoginIsForce){
		ConfigStore.putInt("is_othLogin_is_force", othLoginIsForce, context);
	}

	public int getEmailBindingPhone(Context context){
		return ConfigStore.getInt("is_email_binding_phone", context, 0);
	}

	public void setEmailBindingPhone(Context context, int value){
		ConfigStore.putInt("is_email_binding_phone", value, context);
	}

	public int getEmailIsForce(Context context){
		return ConfigStore.getInt("is_email_is_force", context, 0);
	}

	public void setEmailIsForce(Context context, int emailIsForce){
		ConfigStore.putInt("is_email_is_force", emailIsForce, context);
	}

}

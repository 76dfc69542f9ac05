/*
 * Caches and loads per-module web template configuration text, keyed by reg. A lookup checks the
 * in-memory map first. On a miss, loadH5Resource merges the stored H5SourceModule list with local
 * settings, where a local src and codepush override the remote entry for the same reg, and passes
 * each matching template entry to handleWebModuleDoorData. That method queues callbacks per reg so
 * concurrent requests share one load, and deletes the module's cache directory when its recorded
 * source changed. It then runs a disk producer, reads the file the producer reports, stores the
 * text and notifies every queued callback once, with null on failure.
 */
package com.oblatia.framework.ui.webview.module;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.ui.cache.model.StaticResourceModel;
import com.oblatia.framework.ui.producer.ReactPageContract;
import com.oblatia.framework.ui.webview.webmodule.WebModuleSetting;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.ByteTransform;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

public class WebModuleUtils {

	private static final String TAG = "WebModuleUtils";
	/**
	 * Singleton created on the first getInstance call and reused afterwards.
	 */
	private static WebModuleUtils mWebModuleUtils;
	//曾经预加载过的webmodule
	private static HashSet<String> mEverPreloadWebModule = new HashSet<>();

	public static WebModuleUtils getInstance() {
		if (mWebModuleUtils == null) {

			mWebModuleUtils = new WebModuleUtils();
		}
		return mWebModuleUtils;
	}
	/**
	 * Maps reg to config text. ConcurrentHashMap rejects null keys and values, so a null reg or
	 * config throws inside the methods that touch it.
	 */
	private Map<String, String> mConfigMap = new ConcurrentHashMap<String, String>();
	/**
	 * Maps reg to the callbacks waiting on an in-flight load; an entry exists only from the first
	 * putCallBack until doCallBackNormal or doCallBackException removes it.
	 */
	private Map<String, List<LoadConfigCallback>> mapCallBack = Collections.synchronizedMap(new HashMap<String, List<LoadConfigCallback>>());

	private WebModuleUtils() {
		super();
	}

	/**
	 * First write wins: later puts for the same reg are ignored until clearConfigMap. A null
	 * config throws NullPointerException on put, which is caught, so nothing is stored.
	 */
	public void putConfig(String reg, String config) {
		try {
			if (!mConfigMap.containsKey(reg)) {
				mConfigMap.put(reg, config);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the module is absent, or when module is null because containsKey throws
	 * and the exception is caught.
	 */
	public String getConfig(String module) {
		try {
			if (mConfigMap.containsKey(module)) {
				return mConfigMap.get(module);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 清除模板配置信息缓存
	 */
	public void clearConfigMap() {
		if (mConfigMap != null) {
			mConfigMap.clear();
		}
	}

	/**
	 * 已经改为异步方案
	 */
	@Deprecated
	public String getConfig(Context context, String module) {
		// Returns whatever the map holds once loadH5Resource returns; if the producer finishes
		// later, this can still be null.
		try {
			loadH5Resource(context, module);
			return mConfigMap.get(module);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getConfigWithoutDownload(Context mContext, String reg) {
		try {
			// Reads the map only and never starts a load.
			return mConfigMap.get(reg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void getConfig(Context context, String module, LoadConfigCallback callback) {
		// On a hit the callback runs at once on the caller's thread; on a miss it runs when the
		// load ends, possibly with null.
		String config = mConfigMap.get(module);
		if (config == null) {
			//异步处理
			loadH5Resource(context, module, callback);
		} else {
			if (callback != null) {
				callback.onCallback(config);
			}
		}
	}

	/**
	 * 判断此模板是否已经下发zip包
	 */
	public boolean isReleasedTemplateZip(Context context, String reg) {
		try {
			// A source is recorded under this key only after a load finishes with a changed src,
			// so true means at least one load completed.
			String src = ConfigStore.getString("web_module_" + ByteTransform.encode(reg), context);
			if (!StringUtils.isEmpty(src)) {
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getTemplateConfigJson(Context context, String reg) {
		try {
			// Reads config.json synchronously. getWebModuleDir creates the directory if missing,
			// and a missing file throws, giving null. The fresh text is returned even when
			// putConfig keeps an older cached value.
			String configData = getConfigData(StringUtils.join(getInstance().getWebModuleDir(context, reg), File.separator, "config.json"));
			putConfig(reg, configData);
			return configData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public synchronized void loadH5Resource(Context context, String module) {
		loadH5Resource(context, module, null);
	}

	/**
	 * Synchronized on the singleton, so scans of the resource lists do not interleave.
	 */
	public synchronized void loadH5Resource(Context context, String module, LoadConfigCallback callback) {

		try {
			String resources = ConfigStore.getString("H5SourceModule", context);
			List<StaticResourceModel> staticResourceModels = JSON.parseArray(resources, StaticResourceModel.class);
			Map<String, StaticResourceModel> mapNeed = new HashMap<String, StaticResourceModel>();
			List<WebModuleSetting.WebModuleLocalSettingData> locaData = WebModuleSetting.getWebModuleLocalSettingData(context);
			// Local settings are tagged version "template" so they qualify as templates in both
			// loops below.
			for (Iterator it = locaData.iterator(); it.hasNext(); ) {
				WebModuleSetting.WebModuleLocalSettingData data = (WebModuleSetting.WebModuleLocalSettingData) it.next();
				String reg = data.reg;
				StaticResourceModel localResource = new StaticResourceModel();
				localResource.version = "template";
				localResource.reg = data.reg;
				localResource.src = data.src;
				localResource.codepush = data.appKey;
				mapNeed.put(reg, localResource);

			}
			boolean iscontain = false;
			if (staticResourceModels != null) {
				for (StaticResourceModel staticResourceModel : staticResourceModels) {

					String src = staticResourceModel.src;
					String version = staticResourceModel.version;
					String reg = staticResourceModel.reg;
                    /* static 本地zip优先处理 */
					if (!TextUtils.isEmpty(reg) &&
							mapNeed.containsKey(reg)) {
						// Local settings win for a shared reg, and removing the reg leaves only
						// local-only regs for the second loop. Example: remote has A and B, local
						// has B and C; B loads with the local src here, and C loads in the loop
						// below.
						StaticResourceModel localResource = mapNeed.get(reg);
						staticResourceModel.src = localResource.src;
						src = localResource.src;
						staticResourceModel.codepush = localResource.codepush;
						mapNeed.remove(reg);
					}
					// A template entry with a null reg throws here; the outer catch then reports
					// null to the callback.
					if (StringUtils.equalsIgnoreCase(version, "template") && staticResourceModel.reg.equalsIgnoreCase(module)) {
						iscontain = true;
						getInstance().handleWebModuleDoorData(reg, src, context, callback);
					}

				}

			}

			for (String key : mapNeed.keySet()) {
				StaticResourceModel localResource = mapNeed.get(key);
				String src = localResource.src;
				String version = localResource.version;
				String reg = localResource.reg;
				String codepush = localResource.codepush;
				if (StringUtils.equalsIgnoreCase(version, "template") && localResource.reg.equalsIgnoreCase(module)) {
					iscontain = true;
					getInstance().handleWebModuleDoorData(reg, src, context, callback);
				}
			}


			WebModuleSetting.setHasChange(false);
			// No template matched module in either list, so the caller is answered with null at
			// once.
			if (!iscontain) {
				if (callback != null) {
					callback.onCallback(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onCallback(null);
			}
		}
	}

	public void handleWebModuleDoorData(String reg, String src, Context context) {
		handleWebModuleDoorData(reg, src, context, null);
	}

	/**
	 * 放入回调函数
	 */
	private boolean putCallBack(String reg, LoadConfigCallback callback) {
		// Returns true only when a load for reg is already pending, telling the caller not to
		// start another. Example: the first request for X creates the list and returns false; a
		// second before completion is appended and returns true. A null callback is never queued
		// and returns false.
		try {
			if (callback != null) {
				List<LoadConfigCallback> list = null;
				if (mapCallBack.containsKey(reg)) {
					list = mapCallBack.get(reg);
					list.add(callback);
					LogUtil.logInfo(TAG, "" + reg + "already add callback,size:" + list.size());
					return true;
				} else {
					list = Collections.synchronizedList(new ArrayList<LoadConfigCallback>());
					list.add(callback);
					mapCallBack.put(reg, list);
					LogUtil.logInfo(TAG, "" + reg + "add callback,size:" + 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Each queued callback gets null, and one callback throwing does not stop the rest. The entry
	 * is removed so the next request starts a new load.
	 */
	private void doCallBackException(String reg) {
		try {
			List<LoadConfigCallback> list = mapCallBack.get(reg);
			if (list == null || list.size() == 0) {
				LogUtil.logInfo(TAG, "" + reg + "doCallBackException callback size 为0 ，不执行");
				return;
			}
			for (LoadConfigCallback callback : list) {
				try {
					LogUtil.logInfo(TAG, "" + reg + "doCallBackException");
					callback.onCallback(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mapCallBack.remove(reg);
			LogUtil.logInfo(TAG, "" + reg + "doCallBackException end and remove reg");

			// Re-reads the map to log whether a callback for reg was registered after the removal.
			list = mapCallBack.get(reg);
			if (list == null || list.size() == 0) {
				LogUtil.logInfo(TAG, "reg:" + reg + "");
			} else {
				LogUtil.logWarning(TAG, "reg:" + reg + "");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Same as doCallBackException but delivers the loaded config.
	 */
	private void doCallBackNormal(String reg, String config) {
		try {
			List<LoadConfigCallback> list = mapCallBack.get(reg);
			if (list == null || list.size() == 0) {
				LogUtil.logInfo(TAG, "" + reg + "doCallBackNormal callback size 为0 ，不执行");
				return;
			}
			for (LoadConfigCallback callback : list) {
				try {
					LogUtil.logInfo(TAG, "" + reg + "doCallBackNormal");
					callback.onCallback(config);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mapCallBack.remove(reg);

			LogUtil.logInfo(TAG, "" + reg + "doCallBackNormal end and remove reg");
			list = mapCallBack.get(reg);
			if (list == null || list.size() == 0) {
				LogUtil.logInfo(TAG, "reg:" + reg + "");
			} else {
				LogUtil.logWarning(TAG, "reg:" + reg + "");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void handleWebModuleDoorData(final String reg, final String src, Context context, final LoadConfigCallback callback) {
		try {
			// The callback is already queued behind the pending load and will be notified when it
			// ends.
			boolean isContian = putCallBack(reg, callback);
			if (isContian) {
				return;
			}
			final String regBase64 = ByteTransform.encode(reg);
			final String source = ConfigStore.getString("web_module_" + regBase64, context);
			// A changed source makes the cached files stale, so the directory is deleted and the
			// producer fetches fresh content; an unchanged source keeps them.
			if (!StringUtils.equals(source, src)) {
				String dir = getInstance().getWebModuleDir(context, reg);
				File fileDir = new File(dir);
				if (fileDir.exists()) {
					if (fileDir.isDirectory()) {
						FileUtils.deleteDirectory(fileDir);
					} else {
						fileDir.delete();
					}
				}
			}
			WebModuleDiskProducer producer = new WebModuleDiskProducer(context, reg, src,
					new ReactPageContract.ReactPageCallback() {

						@Override
						public void onException(String errorType, Exception e) {
							doCallBackException(reg);
						}

						@Override
						public void onFinish(final String cache) {

							// The new src is recorded only on success, so after a failed load the
							// next attempt deletes and fetches again.
							if (!StringUtils.equals(source, src)) {
								ConfigStore.setString("web_module_" + regBase64, src, AppContext.getContext());
							}

							// On the main thread the file read moves to a TaskRunner task whose
							// onFinish stores and notifies; otherwise it runs inline. In both
							// paths, finally notifies the callbacks even when reading fails,
							// passing null.
							if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
								TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
									@Override
									public Object onExcute() {
										try {
											return getConfigData(cache);
										} catch (Exception e) {
											e.printStackTrace();
										}
										return null;
									}

									@Override
									public void onFinish(Object result) {
										String configData = null;
										try {
											configData = (String) result;
											putConfig(reg, configData);
										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											doCallBackNormal(reg, configData);
										}
									}
								});
							} else {

								String configData = null;
								try {
									configData = getConfigData(cache);
									putConfig(reg, configData);
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									doCallBackNormal(reg, configData);
								}

							}
						}
					});
			producer.produce(null);
		} catch (Exception e) {
			e.printStackTrace();
			// Notifies every callback queued for reg, not only this one, but only when the caller
			// passed a callback.
			if (callback != null) {
				doCallBackException(reg);
			}
		}
	}

	private String getConfigData(String absPath) throws IOException {
		// Reads the whole file as UTF-8 text.
		BufferedSource source = Okio.buffer(Okio.source(new File(absPath)));
		String configData = source.readUtf8();
		source.close();
		return configData;
	}

	public interface LoadConfigCallback {
		/**
		 * Receives the config text, or null when no template matched or loading failed.
		 */
		public void onCallback(String config);
	}


	public String getPathFromModule(Context context, final String reg, final Uri url) {
		// The reg argument is passed as the url parameter of hasContainURL.
		return hasContainURL(context, reg, url);
	}


	@Deprecated
	public String hasContainURL(Context context, String url, final Uri uri) {
		// Looks up a local file for uri inside the module directory, only when a config is already
		// cached for the module key taken from url.
		String localPath = null;
		try {
			Uri normalUri = Uri.parse(url);
			String travelType = normalUri.getQueryParameter("");
			if (!StringUtils.isBlank(travelType)) {
				String reg = StringUtils.join("", travelType);
				String config = getConfigWithoutDownload(context, reg);
				if (!StringUtils.isBlank(config)) {
					String rootDir = getWebModuleDir(context, reg);
					List<String> segment = uri.getPathSegments();
					int size = segment.size();
					String filePath = null;
					// Tries path suffixes from shortest to longest: for /a/b/c.js it checks c.js,
					// then b/c.js, then a/b/c.js, returning the first that exists.
					for (int i = 0; i < size; i++) {
						if (filePath == null) {
							filePath = segment.get(size - i - 1);
						} else {
							filePath = segment.get(size - i - 1) + File.separator + filePath;
						}

						localPath = rootDir + File.separator + filePath;
						File fileCache = new File(localPath);
						// Accepts a file only if its canonical path lies under the canonical
						// module root.
						if (fileCache.exists() && fileCache.getCanonicalPath().startsWith(new File(rootDir).getCanonicalPath() + File.separator)) {

							return localPath;
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getWebModuleDir(Context mContext, String url) throws Exception {
		// Resolves to <cache>/_web_module_cache/<encoded reg>, using the external cache dir when
		// present and the internal one otherwise.
		return getRootDir("_web_module_cache", (mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir()).getAbsolutePath(), url);
	}

	public String getModuleDir(Context mContext, String module, String url) throws Exception {
		return getRootDir(module, (mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir()).getAbsolutePath(), url);
	}

	/**
	 * A blank dirModuleRoot puts the encoded url directly under rootDir. Both directories are
	 * created when missing, and the absolute path is returned.
	 */
	public String getRootDir(String dirModuleRoot, String rootDir, String url) throws Exception {
		String realRoot = rootDir;
		if (!StringUtils.isBlank(dirModuleRoot)) {
			realRoot = StringUtils.join(realRoot, File.separator, dirModuleRoot);
			File dirModuleFile = new File(realRoot);
			if (!dirModuleFile.exists()) {
				dirModuleFile.mkdirs();
			}

		}

		String filePath = StringUtils.join(realRoot, File.separator, ByteTransform.encode(url));
		File targetDir = new File(filePath);
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		return targetDir.getAbsolutePath();
	}

	/**
	 * Produces text such as {"isCache":true,"errorCode":0}, or an empty string on JSONException.
	 */
	public static String gernateWebInfoData(boolean isCache, int resultCode) {
		JSONObject infoData = new JSONObject();
		try {
			infoData.put("isCache", isCache);
			infoData.put("errorCode", resultCode);
			return infoData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Runs at most once per reg per process, because the static set is marked before the attempt,
	 * so a failed preload is not retried. Exceptions, including a null list from parseArray, are
	 * swallowed.
	 */
	public void preloadWebModule(String reg) {
		try {
			if (StringUtils.isEmpty(reg)) {
				return;
			}
			if (mEverPreloadWebModule.contains(reg)) {
				return;
			}
			mEverPreloadWebModule.add(reg);
			if (!reg.contains("")) {
				reg = "" + reg;
			}
			List<StaticResourceModel> staticResourceModels = JSON.parseArray(ConfigStore.getString("H5SourceModule", AppContext.getContext()), StaticResourceModel.class);
			for (StaticResourceModel staticResourceModel : staticResourceModels) {
				String src = staticResourceModel.src;
				String version = staticResourceModel.version;
				String regPreload = staticResourceModel.reg;
				// Only the first matching template entry is loaded, with no callback.
				if (StringUtils.equalsIgnoreCase(version, "template") && staticResourceModel.reg.equalsIgnoreCase(reg)) {
					LogUtil.logDebug(TAG, "" + regPreload + " , src : " + src + "]");
					getInstance().handleWebModuleDoorData(regPreload, src, AppContext.getContext());
					break;

				}

			}

		} catch (Exception e) {

		}
	}
}

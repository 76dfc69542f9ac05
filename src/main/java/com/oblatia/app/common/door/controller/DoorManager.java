/*
 * Fetches door configuration, saves each entry under its type and passes it to registered
 * listeners. requestDoor runs a DoorFetchTask on the thread pool. Its background step calls
 * fetchDoorConfig, which first clears DoorConfig when the stored timestamp is "0". Then
 * parseDoorData writes each typed object to DoorPreference, and dispatchDoorData calls the
 * matching DoorConfig.callbacks. The context kept from the first getInstance call is static and is
 * read by the task.
 */
package com.oblatia.app.common.door.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.oblatia.app.common.door.DoorCommonController;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.app.common.door.DoorPreference;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 门门管理类
 * 
 */
public class DoorManager {
	private DoorNetWokManager netManager;
	private static Context appContext;
	private static DoorManager instance;

	private DoorManager(Context context) {
		appContext = context;
		netManager = new DoorNetWokManager(context);
	}

	public static DoorManager getInstance(Context context) {
		if (null == instance) {
			instance = new DoorManager(context);
		}
		return instance;
	}

	/**
	 * 拉取数据
	 */
	public synchronized HttpResult fetchDoorConfig() {
		String timestamp = DoorCommonController.getInstance().getTimestampNewVersion(appContext);
		if ("0".equals(timestamp)){//0代表清空（重新拉取）
            DoorConfig.clearAll(appContext);
		}
		HttpResult hr = netManager.fetchDoorData(timestamp);
		return hr;
	}

	/**
	 * 异步拉取数据
	 */
    public void requestDoor() {
		requestDoor(null, null);
	}

	/**
	 * 异步拉取数据
	 * 
	 * @param startListener
	 *            开始回调
	 * @param finishListener
	 *            结束回调
	 */
	public void requestDoor(final DoorCallback startListener,
                      final DoorCallback finishListener) {
		new DoorFetchTask(startListener, finishListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 启动线程拉取数据
	 * 
	 */
	class DoorFetchTask extends AsyncTask<Void, Void, Void> {

		private final DoorCallback startListener;
		private final DoorCallback finishListener;

		public DoorFetchTask(final DoorCallback startListener, final DoorCallback finishListener) {
			this.startListener = startListener;
			this.finishListener = finishListener;
		}

		/**
		 * Runs on the main thread before doInBackground, so the start callback fires before any
		 * network work begins.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (startListener != null) {
				startListener.onFinished();
			}
		}

        @Override
		protected Void doInBackground(Void... params) {

			// A null result or null body skips parsing and leaves stored data and listeners
			// untouched; onPostExecute still runs.
			HttpResult hr = DoorManager.getInstance(appContext).fetchDoorConfig();
			if (hr != null && hr.getResult() != null) {
				parseDoorData(appContext, hr.getResult().toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (finishListener != null) {
				finishListener.onFinished();
			}
			ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-4082,"");
		}

	}

	/**
	 * 解析门门数据
	 */
	public void parseDoorData(Context context, String resultJson) {
		// Example: [{"type":"a"},{"x":1}] saves and dispatches only the first object, since the
		// second has no type. A repeated type overwrites both the map entry and the saved string,
		// so the last one wins. A parse error midway keeps the earlier saves but skips dispatch.
		HashMap<String, JSONObject> map = new HashMap<String, JSONObject>();
		try {
			JSONArray json = new JSONArray(resultJson);
			int n = json.length();
			for (int i = 0; i < n; i++) {
				JSONObject obj = json.getJSONObject(i);
				String type = obj.optString("type");
				if (StringUtils.isEmpty(type)) {
                    continue;
                }

                map.put(type, obj);

                DoorPreference.saveString(type, obj.toString(), context);
            }
			// 分发数据
			dispatchDoorData(map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * 分发门数据
	 */
    private void dispatchDoorData(HashMap<String, JSONObject> map) {

        // Driven by the registered callbacks, so types with no callback are only saved. These
        // callbacks are the door-package DoorCallback with onResult, not this package's onFinished
        // interface.
        for (Map.Entry<String, com.oblatia.app.common.door.DoorCallback> callback : DoorConfig.callbacks.entrySet()) {
            String type = callback.getKey();
            com.oblatia.app.common.door.DoorCallback listener = callback.getValue();
            // 如果类型存在，则回调
            if (map.containsKey(type)) {
                listener.onResult(map.get(type));
            }
        }

    }

}

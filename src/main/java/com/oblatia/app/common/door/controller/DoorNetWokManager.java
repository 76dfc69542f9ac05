/*
 * Sends the door data HTTP request with the protocol headers from BizProtocolFactory plus a
 * timestamp header. It records the timestamp the server returns and retries failures by calling
 * itself recursively. retryCount is instance state shared across those nested calls. It is reset
 * to zero on success, when there is no network, on an exception, or after giving up.
 */
package com.oblatia.app.common.door.controller;

import android.content.Context;

import com.oblatia.app.common.door.DoorCommonController;
import com.oblatia.app.common.door.DoorHttpClient;
import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.HttpParamsEncoder;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.Map;

/**
 * 
 * 联网获取数据的类
 * 
 */
public class DoorNetWokManager extends FrameworkManager {
	private Context context;
	private BizProtocolFactory dataProvider;
	private int retryCount = 0;

	@Override
	public HttpParamsProvider getHttpBizProtocol() {
		return getHttpClient();
	}

	public DoorNetWokManager(Context context) {
		this.context = context;
		dataProvider = new BizProtocolFactory(context);
	}

	public ProtocolParams getHttpClient() {
		return BizProtocolFactory.create(context, dataProvider.getProvider());
	}

	/**
	 * 
	 * 获取门门的数据json
	 * 
	 */
	public HttpResult fetchDoorData(String timestamp) {
		HttpResult result = new HttpResult();
		try {
			ProtocolParams protocolParams = getHttpClient();
			protocolParams.addHead("timestamp",timestamp);
			String url = DoorHttpClient.DEFAULT.getUrl();
			// Once three attempts have failed, every later attempt swaps the host in the same URL
			// for a fallback host.
			if(retryCount >=3){
				url=url.replace("data.primary-host.example","data.fallback-host.example");
			}
			HttpParams params = HttpParamsEncoder.buildParams(url, null, protocolParams);
			HttpParamsProvider httpProvider = HttpParamsEncoder.buildProtocol(params, protocolParams, 0);
			result = requestWithoutParse(new HttpHelper(), url, 0, httpProvider, params);
			if (result != null && result.getEntry()!=null) {
				Map<String, String> headers = result.getEntry().responseHeaders;
				// Any non-empty header map makes the timestamp header's value the stored version,
				// in both ConfigStore and DoorCommonController, and fetchDoorConfig sends it on
				// the next fetch.
				if (headers.size()>0) {
					String timestampNew = headers.get("timestamp");
					ConfigStore.putString("timestamp", timestampNew, context);
					DoorCommonController.getInstance().setTimestampNewVersion(context,timestampNew);
                }
            }
			try {
				if (result != null && result.isSuccess()) {
					retryCount = 0;
				} else {
					if(!NetworkUtils.isNetworkAvailable(AppContext.getContext())){
						retryCount = 0;
						return result;
					}
					// The delay grows by two seconds per failure: failures one to five wait 0, 2,
					// 4, 6 and 8 seconds (plus 1 ms) before retrying. The sixth failure pushes
					// retryCount to 6, which resets it and returns the failed result, so at most
					// six requests are made.
					long time = retryCount*2;
					retryCount++;
					if (retryCount > 5) {
						retryCount = 0;
						return result;
					}
					Thread.sleep(time * 1000 + 1);

					//再请求一次
					result = fetchDoorData(timestamp);
				}
			} catch (Exception e) {
				e.printStackTrace();
				retryCount=0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			retryCount=0;
		}
		return result;
	}
}

/*
 * Declares the four HTTP operations, download, text fetch, multipart upload and form POST, that
 * HttpClient implements.
 */
package com.oblatia.framework.share.sdk.net;

import java.util.HashMap;

/** 网络请求接口 */
public interface HttpApi {

	public byte[] downloadBytes(String urlString);

	public String fetchString(String urlString);

	public String postMultipart(HashMap<String, byte[]> fileHashMap,
			String actionUrl, HashMap<String, String> params);

	public String postForm(HashMap<String, String> bytesHashMap,
			HashMap<String, String> paramsMap, String path, boolean useJson);
}

/*
 * Defines a shared ApiBase client named DEFAULT for the configuration endpoint, with its base URL,
 * path and code 0.
 */
package com.oblatia.app.common.door;

import com.oblatia.framework.http.host.ApiBase;

public class DoorHttpClient extends ApiBase {
	public static DoorHttpClient DEFAULT = new DoorHttpClient(
			"https://config.example", "/door", 0);

	public DoorHttpClient(String baseUrl, String path, int code) {
		super(baseUrl, path, code);
	}

	public DoorHttpClient(String baseUrl, int code) {
		super(baseUrl, code);
	}
}

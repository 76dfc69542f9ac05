/*
 * Declares three shared endpoint entries on one host and path, passed to ApiBase and differing
 * only in the third constructor argument. The fields are static but not final, so they can be
 * reassigned.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import com.oblatia.framework.http.host.ApiBase;

public class FollowUrls extends ApiBase {

	/** 关注状态 */
	public static FollowUrls FOLLOW_STATUS_URL = new FollowUrls("https://users.api.example", "/userfriends", 0);
	/** 关注好友-取消 */
	public static FollowUrls CANCEL_FOLLOW_URL = new FollowUrls("https://users.api.example", "/userfriends", 2);
	/** 关注好友-关注 */
	public static FollowUrls FOLLOW_URL = new FollowUrls("https://users.api.example", "/userfriends", 1);

	/**
	 * host：域名 path：域名后面的部分 method：请求方法
	 */
	public FollowUrls(String host, String path, int method) {
		super(host, path, method);
	}


}

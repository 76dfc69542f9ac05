/*
 * Shared constants for the chat feature. They cover the message type codes that
 * ChunYuChatAdapter's switches use as literals, the view type count those codes must stay below,
 * the server request paths, and an environment name chosen by AppConfigFlags.configFlag.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import com.oblatia.app.common.util.AppConfigFlags;

public class ChunYuEnvironment {

	public static final int MSG_TYPE_REPLY_IMAGE = 0;
	public static final int MSG_TYPE_REPLY_VOICE = 1;
	public static final int MSG_TYPE_REPLY_TXT = 2;
	public static final int MSG_TYPE_ASK_IMAGE = 3;
	public static final int MSG_TYPE_ASK_TXT = 5;
	public static final int MSG_TYPE_NOTICE = 6;
	/**
	 * Must be greater than every MSG_TYPE value; 4 is not used as a type.
	 */
	public static final int VIEW_TYPE_COUNT = 7;

	public static final String PATH_LOGIN = "/cooperation/server/login";
	public static final String PATH_PROBLEM_LIST = "/cooperation/server/problem/list/my";
	public static final String PATH_PROBLEM_DETAIL = "/cooperation/server/problem/detail";
	public static final String PATH_PROBLEM_CLOSE = "/cooperation/server/problem/close";
	public static final String PATH_CREATE_CONTENT = "/cooperation/server/problem_content/create";

	public static String getEnvironmentName() {
		if (AppConfigFlags.configFlag) {
			return "test";
		} else {
			return "online";
		}
	}
}

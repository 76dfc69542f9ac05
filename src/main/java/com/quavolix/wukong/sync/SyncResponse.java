/*
 * Reply from the sync endpoint. SyncManager treats code 0 as success and otherwise shows the
 * message.
 */
package com.quavolix.wukong.sync;

public class SyncResponse {
	public int code;
	public String message;
}

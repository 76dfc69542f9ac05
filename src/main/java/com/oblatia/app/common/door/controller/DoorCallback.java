/*
 * Hook that DoorFetchTask calls before and after a door fetch.
 */
package com.oblatia.app.common.door.controller;

/**
 * 门的回调
 */
public interface DoorCallback {
	public void onFinished();
}

/*
 * Declares a string store in which getList returns the strings for one key, plus store-wide
 * timestamp and version values.
 */
package com.oblatia.app.common.imanager;

import java.util.List;

public interface KeyValueStore {

	public void put(String key, String data);

	public void remove(String key);

	public long getTimestamp();

	public List<String> getList(String key);

	public void replace(String key,String data);

	public boolean contains(String key, String data);

	public long getVersion();

	public List<String> keys();
}

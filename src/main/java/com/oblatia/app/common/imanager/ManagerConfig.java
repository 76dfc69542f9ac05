/*
 * Declares saving, loading and clearing of one ManagerItem type with a stored time, plus read
 * access to account fields such as the token and login state.
 */
package com.oblatia.app.common.imanager;

import com.oblatia.app.common.model.ManagerItem;

public interface ManagerConfig<T extends ManagerItem> {

	int save(T item);
	int save(T item,int id);
	T load();
	void setTime(long time);
	long getTime();
	void clear();
	
	
	
	String getToken();
	String getUserId();
	boolean isLogin();
	String getPhone();
	String getName();
	String getAvatar();
	String getEmail();
	int getType();
}

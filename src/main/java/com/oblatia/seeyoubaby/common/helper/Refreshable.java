/*
 * Callback contract: implementers reload their content when refresh is called.
 */
package com.oblatia.seeyoubaby.common.helper;

/**
 * 用于刷新的接口
 */
public interface Refreshable
{
	public void refresh();
}

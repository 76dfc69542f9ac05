/*
 * Methods a list screen provides for first load, older pages and results.
 */
package com.oblatia.message.ui.msg.youzijie;

public interface YouzijieView {
	public void loadData();

	/* 开始加载更多 */
	public void loadMoreUP();


	/* 数据回调 */
	public void onLoadResult(YouzijieListHolder resultHolder);
}

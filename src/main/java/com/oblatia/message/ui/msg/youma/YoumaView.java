package com.oblatia.message.ui.msg.youma;

/**
 * 优米消息界面的View接口
 * 
 * 
 */
public interface YoumaView {

	/**
	 * 加载第一页消息
	 */
	public void loadFirstData(boolean refresh);

	/**
	 * 加载更早的消息
	 */
	public void loadMoreUP();

	/**
	 * 加载更多的消息完毕或者刷新数据完毕
	 * 
	 * @param youmaBean
	 */
	public void onLoadResult(YoumaEvent youmaBean);

	// 处理点击某一条Item事件
	public void handleItemClick(int position);
}

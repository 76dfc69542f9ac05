/*
 * Single-method contract that SocketProcessor and XiaomiProcessor implement for pushed data.
 */
package com.oblatia.message.push;

/**
 * 对推送过来的数据进行进一步处理
 */
public interface PushTask {
	void execute();
}

package com.oblatia.seeyoubaby.message.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 主app服务协议接口
 *
 */
@ProtocolShadow(value = "AppServiceProtocol")
public interface AppServiceProtocolFunction {

    /**
     * 获取web host
     * @return web host
     */
    public String getBbjWebHost();

}

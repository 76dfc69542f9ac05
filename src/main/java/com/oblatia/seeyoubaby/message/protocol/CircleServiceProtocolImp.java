package com.oblatia.seeyoubaby.message.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

import java.util.Map;

/**
 * 圈子服务协议接口
 *
 */
@ProtocolShadow(value = "CircleServiceProtocol")
public interface CircleServiceProtocolImp {

    /**
     * 每日知识转换成可用的Map
     *
     * @return Map
     */
    public Map<String, String> getTodayKnowledgeToMap();
}

package com.oblatia.seeyoubaby.message.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 消息中心--》主app接口
 *
 */
@ProtocolShadow(value = "BabyMessageToAppImp")
public interface BabyMessageToAppFunction {

    /**
     * 获取首页的当前tab所在位置
     *
     * @return int 下标
     */
    public int getTabCurrentPosition();
}

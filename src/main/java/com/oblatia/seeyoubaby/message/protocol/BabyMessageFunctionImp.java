package com.oblatia.seeyoubaby.message.protocol;

import android.app.Activity;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 消息模块方法协议接口
 *
 */
@ProtocolShadow(value = "BabyMessageFunctionImpShadow")
public interface BabyMessageFunctionImp {

    /**
     * 开启、关闭babyID的动态推送功能
     *
     * @param activity 当前页面activity
     * @param babyId 宝宝id
     * @param open boolean true 开启动态推送；false 关闭动态推送
     */
    public void changeBabyDymanicSwitch(Activity activity, int babyId, final boolean open);

}

/*
 * EcoCommon protocol entry whose title-bar check always returns true.
 */
package com.oblatia.seeyoubaby.proxy;

import com.oblatia.framework.summer.Protocol;

/**
 * 公共插件协议文件
 */
@Protocol("EcoCommon")
public class EcoCommonStub {

    public boolean isHomeTitleBarBTest() {
        return true;
    }
}

/*
 * Holds a preload task id, its template data and base URL.
 */
package com.oblatia.framework.ui.webview.module;

@Deprecated
public class WebModuleBean {
    // 预加载任务ID
    public String mEventId;
    // 此任务所需的模板数据
    public String mModuleData;
    // 此模板需要加载的url地址
    public String mBaseUrl;
}

/*
 * Holds an API payload together with its hash.
 */
package com.oblatia.framework.ui.webview.module;

@Deprecated
public class WebModuleApiEvent {

    // api的数据hash
    public String mHashCode;
    // api的数据
    public String mApiData;
}

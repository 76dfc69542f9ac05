package com.oblatia.framework.ui.webview.protocol.model;

import java.io.Serializable;

/**
 * The share fields a web protocol call carries ("shareInfo"): what the page's share button shares.
 */
public class SharePageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String content;
    public String fromURL;
    public String imageURL;
}

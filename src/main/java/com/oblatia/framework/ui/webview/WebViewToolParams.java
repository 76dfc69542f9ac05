package com.oblatia.framework.ui.webview;

import android.graphics.Color;

import java.io.Serializable;
import java.util.List;

/**
 * How a mini-tool web page draws its tool bar (the "webtool" route's toolParams): title, colours,
 * right button style, extra menu entries, the desktop shortcut icon and whether it is full screen.
 * Carried in the page's intent ("mini_tool_data").
 */
public class WebViewToolParams implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean isFullScreen;
    public String toolTitle;
    /** "1" when the keyboard is closed as the page closes. */
    public String closeKeyboard = "0";
    public String shortcutIcon;
    /** 1 = light (white) back and close buttons, else dark ones. */
    public int toolRightButtonStyle;
    public int toolBackgroundColor = Color.WHITE;
    public int titleColor = Color.BLACK;
    public List<String> mores;
    public String toolCallbackSchemeId;
}

/*
 * Receives the index picked in the menu that WebViewFragment$4 opens. If the index points at the
 * shortcut entry, it tracks the event under a tools_id read from mUrl and creates a desktop
 * shortcut to shortCutUri. Any other index goes to the page as onMiniToolMoreDidSelected.
 */
package com.oblatia.framework.ui.webview;

import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.ui.helper.DesktopShortcutHelper;

import org.json.JSONObject;

class WebViewFragment$4$1
  implements DesktopShortcutHelper.BottomActionListener
{
  final WebViewFragment$4 listener;

  WebViewFragment$4$1(WebViewFragment$4 listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void doBottomActionByIndex(int index)
  {
    // The shortcut entry sits after the extra menu items, or alone at index 0.
    if (listener.isAddShortcutMenu && (listener.fragment.webViewToolParams.mores != null
        && listener.fragment.webViewToolParams.mores.size() == index || (listener.fragment.webViewToolParams.mores == null
        || listener.fragment.webViewToolParams.mores.size() == 0) && index == 0))
    {
      // This is the shortcut case; with two mores items, for example, index 2 lands here. "-1"
      // stays as the id when mUrl is empty, has no tools_id, or fails to parse.
      String toolsId = "-1";
      try
      {
        if (!TextUtils.isEmpty(listener.fragment.mUrl))
        {
          String queryParameter = Uri.parse(listener.fragment.mUrl).getQueryParameter("tools_id");
          if (!TextUtils.isEmpty(queryParameter)) {
            toolsId = queryParameter;
          }
        }
      }
      catch (Exception exception) {}
      DesktopShortcutHelper.trackShortcutEvent(toolsId);
      String toolTitle;
      // The tool's own title is preferred, and the page's mTitle is the fallback.
      if (listener.fragment.webViewToolParams != null && !TextUtils.isEmpty(listener.fragment.webViewToolParams.toolTitle)) {
        toolTitle = listener.fragment.webViewToolParams.toolTitle;
      } else {
        toolTitle = listener.fragment.mTitle;
      }
      if (!TextUtils.isEmpty(toolTitle))
      {
        // The shortcut id is "tools_id_" plus the title, so equal titles give equal ids.
        DesktopShortcutHelper.createShortcutWithIcon(listener.fragment.getActivity(), listener.shortCutUri, "tools_id_" + toolTitle, listener.fragment.webViewToolParams.shortcutIcon, toolTitle);
      }
      else
      {
        // With no title at all, the current time keeps the id distinct per tap and a fixed label
        // is used.
        DesktopShortcutHelper.createShortcutWithIcon(listener.fragment.getActivity(), listener.shortCutUri, "tools_id_" + System.currentTimeMillis(), listener.fragment.webViewToolParams.shortcutIcon, "\u5c0f\u5de5\u5177");
      }
      // Returns so that a shortcut pick is not also reported to the page.
      return;
    }
    try
    {
      JSONObject object = new JSONObject();
      // The page gets the raw menu index; index 1 becomes {"index":1}.
      object.put("index", index);
      OblaTiaJSBridgeUtil.getInstance().dispatchListener(listener.fragment.mWebView, "onMiniToolMoreDidSelected", object.toString());
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}

package com.oblatia.framework.ui.webview;

import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.ui.helper.DesktopShortcutHelper;

import org.json.JSONObject;

/**
 * Handles a tap in the bottom menu. The shortcut entry creates a desktop shortcut, and every other
 * index is forwarded to the page.
 */
class WebViewFragment$4$1
  implements DesktopShortcutHelper.BottomActionListener
{
  final WebViewFragment$4 this$1;

  WebViewFragment$4$1(WebViewFragment$4 listener)
  {
    this$1 = listener;
  }
  
  @Override
  public void doBottomActionByIndex(int index)
  {
    // The shortcut entry sits after the extra menu items, or alone at index 0.
    if (this$1.val$isAddShortcutMenu && (this$1.this$0.webViewToolParams.mores != null
        && this$1.this$0.webViewToolParams.mores.size() == index || (this$1.this$0.webViewToolParams.mores == null
        || this$1.this$0.webViewToolParams.mores.size() == 0) && index == 0))
    {
      // This stays "-1" when mUrl is empty, has no tools_id, or fails to parse.
      String toolsId = "-1";
      try
      {
        if (!TextUtils.isEmpty(this$1.this$0.mUrl))
        {
          String queryParameter = Uri.parse(this$1.this$0.mUrl).getQueryParameter("tools_id");
          if (!TextUtils.isEmpty(queryParameter)) {
            toolsId = queryParameter;
          }
        }
      }
      catch (Exception exception) {}
      // The event is tracked before the shortcut is created, whatever the title turns out to be.
      DesktopShortcutHelper.trackShortcutEvent(toolsId);
      String toolTitle;
      // The tool title wins over the page title. Its text also forms the shortcut id, so equal
      // titles give equal ids.
      if (this$1.this$0.webViewToolParams != null && !TextUtils.isEmpty(this$1.this$0.webViewToolParams.toolTitle)) {
        toolTitle = this$1.this$0.webViewToolParams.toolTitle;
      } else {
        toolTitle = this$1.this$0.mTitle;
      }
      if (!TextUtils.isEmpty(toolTitle))
      {
        DesktopShortcutHelper.createShortcutWithIcon(this$1.this$0.getActivity(), this$1.val$shortCutUri, "tools_id_" + toolTitle, this$1.this$0.webViewToolParams.shortcutIcon, toolTitle);
      }
      else
      {
        // Without a title, the current time keeps the id distinct between shortcuts.
        DesktopShortcutHelper.createShortcutWithIcon(this$1.this$0.getActivity(), this$1.val$shortCutUri, "tools_id_" + System.currentTimeMillis(), this$1.this$0.webViewToolParams.shortcutIcon, "\u5c0f\u5de5\u5177");
      }
      return;
    }
    try
    {
      // Example: tapping the second extra item sends {"index":1} to the page.
      JSONObject object = new JSONObject();
      object.put("index", index);
      OblaTiaJSBridgeUtil.getInstance().dispatchListener(this$1.this$0.mWebView, "onMiniToolMoreDidSelected", object.toString());
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}

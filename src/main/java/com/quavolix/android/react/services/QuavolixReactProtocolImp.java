/*
 * Exposes entry points that load React page links into ReactLinkRegistry and build Intents for
 * ReactActivity. handleReactLinks fills the registry. checkReactLinks and the alias-based
 * getRNIntent read from it. The alias-based getRNIntent looks up a ReactPageInfo and hands its
 * fields to the 11-argument overload. Both explicit overloads put every value into the Intent
 * twice: once inside a JSON string under "uri-call-param", and once as separate extras whose keys
 * match the @ExtraParam names in ReactPageService.
 */
package com.quavolix.android.react.services;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.quavolix.android.react.ReactLinkRegistry;
import com.quavolix.android.react.ReactNavigator;
import com.quavolix.android.react.model.ReactPageInfo;
import com.quavolix.android.react.ui.ReactActivity;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.sdk.core.StringUtils;

/**
 * Registered with the summer protocol under the name "QuavolixReactProtocol". Callers find these
 * methods by that name and signature, so renaming either breaks them.
 */
@Protocol("QuavolixReactProtocol")
public class QuavolixReactProtocolImp {

    /**
     * The registry is filled from the JSON and its enabled flag is set before
     * ReactNavigator.preloadAll runs. Whatever the preload reads from the registry therefore
     * already reflects this call.
     */
    public void handleReactLinks(String reactPagesJson, boolean enabled) {
        ReactLinkRegistry reactLinkRegistry = ReactLinkRegistry.getInstance();
        reactLinkRegistry.parseLinks(reactPagesJson);
        reactLinkRegistry.setEnabled(enabled);
        ReactNavigator.getInstance().preloadAll();
    }

    /**
     * The boolean is whatever the registry's navigateToLink returns for this key and URL; this
     * method adds no logic of its own.
     */
    public boolean checkReactLinks(String key, String url) {
        return ReactLinkRegistry.getInstance().navigateToLink(key, url);
    }

    /**
     * Returns null when linkAlias is not registered. Callers must check for null before starting
     * the activity.
     */
    public Intent getRNIntent(Context context, String linkAlias, String jsonOrUrl) {
        ReactPageInfo reactPageInfo = ReactLinkRegistry.getInstance().findLink(linkAlias);
        if (reactPageInfo != null) {
            String thisJsonOrUrl;
            // An empty or null jsonOrUrl falls back to the URL stored with the registered page.
            // Any non-empty value overrides it.
            if (StringUtils.isEmpty(jsonOrUrl)) {
                thisJsonOrUrl = reactPageInfo.getUrl();
            } else {
                thisJsonOrUrl = jsonOrUrl;
            }
            // Passes the page's fields to the 11-argument overload strictly by position, so the
            // order here decides which extra each field lands in.
            return getRNIntent(context, reactPageInfo.getBundleName(), linkAlias, reactPageInfo.getPageName(), reactPageInfo.getTitle(), thisJsonOrUrl, reactPageInfo.isShowLoadingView(), reactPageInfo.isCool(), reactPageInfo.getBundleSource(), reactPageInfo.getShareUrl(), reactPageInfo.getInitialProps());
        }
        return null;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the Intent be started from a Context that is not an Activity,
     * such as an application context.
     */
    public Intent getRNIntent(Context context, String bundleName, String superUri, String moduleName, String initProps, String title, boolean showLoadingView, boolean cool, String navBarStyle, String shareUrl, String isShareBridge) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, ReactActivity.class);

        // The shareUrl argument is stored under the key "localBundle", both in this JSON and in
        // the extras below.
        JSONObject params = new JSONObject();
        params.put("source", bundleName);
        params.put("url", superUri);
        params.put("title", title);
        params.put("moduleName", moduleName);
        params.put("params", initProps);
        params.put("showLoadingView", showLoadingView);
        params.put("cool", cool);
        params.put("navBarStyle", navBarStyle);
        params.put("localBundle", shareUrl);
        params.put("isShareBridge", isShareBridge);

        // Nesting gives the shape {"params":{...}}, so a reader of "uri-call-param" must first
        // unwrap the outer "params" object. The inner "params" key holds initProps as a plain
        // string, not as nested JSON.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("params", params);
        String uriCallParam = jsonObject.toJSONString();

        // The same values also go in as typed extras: booleans stay booleans here, while in the
        // JSON string above they are serialized as text.
        intent.putExtra("uri-call-param", uriCallParam);
        intent.putExtra("source", bundleName);
        intent.putExtra("url", superUri);
        intent.putExtra("title", title);
        intent.putExtra("moduleName", moduleName);
        intent.putExtra("params", initProps);
        intent.putExtra("cool", cool);
        intent.putExtra("navBarStyle", navBarStyle);
        intent.putExtra("localBundle", shareUrl);
        intent.putExtra("showLoadingView", showLoadingView);
        intent.putExtra("isShareBridge", isShareBridge);

        return intent;
    }

    /**
     * Same as the 11-argument overload without isShareBridge: neither the JSON nor the extras get
     * that key.
     */
    public Intent getRNIntent(Context context, String bundleName, String superUri, String moduleName, String initProps, String title, boolean showLoadingView, boolean cool, String navBarStyle, String shareUrl) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, ReactActivity.class);

        JSONObject params = new JSONObject();
        params.put("source", bundleName);
        params.put("url", superUri);
        params.put("title", title);
        params.put("moduleName", moduleName);
        params.put("params", initProps);
        params.put("showLoadingView", showLoadingView);
        params.put("cool", cool);
        params.put("navBarStyle", navBarStyle);
        params.put("localBundle", shareUrl);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("params", params);
        String uriCallParam = jsonObject.toJSONString();

        intent.putExtra("uri-call-param", uriCallParam);

        intent.putExtra("source", bundleName);
        intent.putExtra("url", superUri);
        intent.putExtra("title", title);
        intent.putExtra("moduleName", moduleName);
        intent.putExtra("params", initProps);
        intent.putExtra("cool", cool);
        intent.putExtra("navBarStyle", navBarStyle);
        intent.putExtra("localBundle", shareUrl);
        intent.putExtra("showLoadingView", showLoadingView);

        return intent;
    }
}

/*
 * Rewrites navigation links according to the remote "uri_replace" configuration. Once register has
 * been called, each config-list result rebuilds the interceptors: the previous ones are removed
 * from UiInterpreter through interceptorCache, then one interceptor is added per configured route
 * path. When a route opens, its interceptor reads the full link from the "uri-call-all" extra.
 * Depending on which of full, path or replace is set, it opens a rewritten link and reports the
 * route as intercepted. Every rewritten link carries the passconfig marker, so its own navigation
 * passes through instead of being rewritten again.
 */
package com.oblatia.framework.ui.configlist

import android.net.Uri
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.dilutions.callback.AbstractInterceptor
import com.oblatia.dilutions.navigation.RouteInfo
import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.framework.util.Base64Util
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.StringUtils
import org.json.JSONObject

class UriReplaceManager {
    private val tag = "ConfigUriReplaceManager"
    /**
     * Marker query appended by buildPassConfigUri to every link this class opens; an incoming link
     * that contains it is never rewritten.
     */
    private val passConfigQuery: String = "passconfig=1"
    /**
     * Maps each normalised route path to the interceptor registered for it, so the next rebuild
     * can remove exactly those listeners.
     */
    private var interceptorCache = mutableMapOf<String, AbstractInterceptor>()

    /**
     * Does not rebuild right away; interceptors exist only after the first config result arrives.
     */
    fun register() {
        ConfigListController.instance.addCallback(object : ConfigListManager.OnRequestCallBack {
            override fun onResult(data: String?) {
                registerUriReplaces()
            }
        })
    }

    private fun registerUriReplaces() {
        try {
            // Old listeners must be removed before the cache is cleared, or they would stay
            // registered with no reference left to remove them.
            if (interceptorCache.size > 0) {
                for ((path, interceptor) in interceptorCache) {
                    LogUtil.i(tag, "移除旧的path$path 对应的拦截器")
                    UiInterpreter.getInstance().removeListener(path, interceptor)
                }
            }
            LogUtil.i(tag, "清空拦截器缓存")
            interceptorCache.clear()
            // If the config is missing or invalid, the method returns with no interceptors
            // registered, so replacement is switched off. A null answer throws at the !! and is
            // caught below with the same outcome.
            if (!ConfigHelper.reader.hasValidConfig(QuavolixFramework.getContext(), "uri_replace")!!) return
            val content = ConfigHelper.reader.getConfig(QuavolixFramework.getContext(), "uri_replace")
            val list = content?.optJSONObject("list")
            list?.run {
                val keys = keys()
                while (keys.hasNext()) {
                    var path = keys.next()
                    val configInfo = optJSONObject(path)
                    val full = configInfo?.optString("full")
                    var uriPath = configInfo?.optString("path")
                    val replaceUri = configInfo?.optString("replace")
                    // Keys are normalised, so "home" and "/home" both register under "/home".
                    if (!path.startsWith("/")) {
                        path = "/" + path
                    }
                    // Entries where full, path and replace are all empty get no interceptor.
                    if (!StringUtils.isEmpty(full) || !StringUtils.isEmpty(uriPath) || !StringUtils.isEmpty(replaceUri)) {
                        LogUtil.i(tag, "handleUriReplace path:$path")
                        // The object is only built when addListener first reads it, after the
                        // duplicate check. It captures this entry's full, uriPath and replaceUri.
                        val interceptAbstractInterceptor by lazy {
                            object :
                                AbstractInterceptor() {
                                override fun interceptor(data: RouteInfo<*>?): Boolean {
                                    try {
                                        // A route without extras or without "uri-call-all" throws
                                        // here. The catch then returns false, so such routes are
                                        // never rewritten.
                                        if (data!!.intent.extras!!.getString("uri-call-all")!!.contains(passConfigQuery)) {
                                            // 配置过程中打开的链接也会进行拦截，避免递归导致的ANR和闪退
                                            LogUtil.i(tag, "忽略拦截，避免递归导致的ANR和闪退")
                                            return false
                                        }
                                        // Only one mode applies per entry: full takes priority
                                        // over path, and path over replace.
                                        if (!StringUtils.isEmpty(full)) {
                                            val uri = data.intent.extras!!.getString("uri-call-all")
                                            // Skipping an identical target keeps a link that
                                            // already equals full from reopening itself.
                                            if (StringUtils.equals(full, uri)) {
                                                LogUtil.i(tag, "full两个一样无需替换 uri:" + uri)
                                                return false
                                            } else {
                                                LogUtil.i(tag, "full替换前 uri:" + uri)
                                                LogUtil.i(tag, "full替换后 uri:" + full)
                                                UiInterpreter.getInstance().open(buildPassConfigUri(full))
                                            }
                                        } else if (!StringUtils.isEmpty(uriPath)) {
                                            val uri = data.intent.extras!!.getString("uri-call-all")
                                            val oldUri = Uri.parse(uri)
                                            val oldPath = oldUri.path
                                            // This assignment changes the captured variable, so
                                            // the slash is added once and kept for later calls.
                                            if (!uriPath!!.startsWith("/")) {
                                                uriPath = "/" + uriPath
                                            }
                                            val replaceUri = uri?.replace(oldPath!!, uriPath!!)
                                            LogUtil.i(tag, "path替换前 uri:" + uri)
                                            LogUtil.i(tag, "path替换后 uri:" + replaceUri)
                                            UiInterpreter.getInstance().open(buildPassConfigUri(replaceUri))
                                        } else if (!StringUtils.isEmpty(replaceUri)) {
                                            // replace 为新链接，将旧链接的参数按照 key 覆盖新链接中的 key
                                            val newUiUri = Uri.parse(replaceUri)
                                            // The replace link must carry a Base64-encoded JSON
                                            // object in its params query; without one the route is
                                            // left alone.
                                            val newQueryParams = newUiUri.getQueryParameter("params")
                                            if (StringUtils.isEmpty(newQueryParams)) {
                                                LogUtil.i(tag, "replace 参数为空，不拦截")
                                                return false
                                            }
                                            val newUrlQueryJson = JSONObject(String(Base64Util.decode(newQueryParams)))
                                            val uri = data.intent.extras!!.getString("uri-call-all")
                                            val uriJson = Uri.parse(uri)
                                            val queryParams = uriJson.getQueryParameter("params")
                                            if (!StringUtils.isEmpty(queryParams)) {
                                                val queryJson = JSONObject(String(Base64Util.decode(queryParams)))
                                                // Keys from the incoming link win. New {"a":1,"b":2}
                                                // merged with old {"b":3} gives {"a":1,"b":3}.
                                                for (queryItem in queryJson.keys()) {
                                                    val queryValue = queryJson.opt(queryItem)
                                                    newUrlQueryJson.remove(queryItem)
                                                    newUrlQueryJson.put(queryItem, queryValue)
                                                }
                                                val urlParams = String(Base64Util.encode(newUrlQueryJson.toString().toByteArray()))
                                                // The rebuilt link keeps the replace link's scheme,
                                                // authority and path but only the merged params
                                                // query. Any other query parameters of the replace
                                                // link are dropped.
                                                val finalReplaceUri = newUiUri.scheme + "://" + (newUiUri.encodedAuthority ?: "") + newUiUri.path + "?params=" + urlParams
                                                // This compares the encoded strings, so it only
                                                // matches when the merged JSON encodes byte-for-byte
                                                // like the incoming params.
                                                if (StringUtils.equals(urlParams, queryParams)) {
                                                    LogUtil.i(tag, "replace新旧参数一样 不拦截")
                                                    return false
                                                } else {
                                                    LogUtil.i(tag, "replace替换前2 uri:" + uri)
                                                    LogUtil.i(tag, "replace替换后2 uri:" + finalReplaceUri)
                                                    UiInterpreter.getInstance().open(buildPassConfigUri(finalReplaceUri))
                                                }
                                            } else {
                                                // Here queryParams is empty and newQueryParams is
                                                // not, so this check does not return.
                                                if (StringUtils.equals(newQueryParams, queryParams)) {
                                                    LogUtil.i(tag, "replace新旧参数一样2 不拦截")
                                                    return false
                                                }
                                                LogUtil.i(tag, "replace替换前3 uri:" + uri)
                                                // In this branch the incoming link's scheme,
                                                // authority and path are kept, and only the
                                                // configured params are attached.
                                                val finalReplaceUri = uriJson.scheme + "://" + (uriJson.encodedAuthority ?: "") + uriJson.path + "?params=" + newQueryParams
                                                LogUtil.i(tag, "replace替换后3 uri:" + finalReplaceUri)
                                                UiInterpreter.getInstance().open(buildPassConfigUri(finalReplaceUri))
                                            }
                                        } else {
                                            return false
                                        }
                                        return true //拦截
                                    } catch (e: Exception) {
                                        // Any parse, decode or null failure falls through to
                                        // false, so the original route proceeds unchanged.
                                        e.printStackTrace()
                                    }
                                    return false
                                }
                            }
                        }
                        // With duplicate keys after normalisation, only the first interceptor is
                        // registered and cached, so every registered interceptor is removed on
                        // the next update.
                        if (!interceptorCache.containsKey(path)) {
                            // With duplicate normalised keys, the first entry wins and later ones
                            // are skipped.
                            UiInterpreter.getInstance().addListener(path, interceptAbstractInterceptor)
                            interceptorCache[path] = interceptAbstractInterceptor
                            LogUtil.i(tag, "加入拦截器缓存：$path")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun buildPassConfigUri(urlTest: String?): String? {
        if (urlTest == null) return null
        try {
            return if (urlTest.contains("?")) {
                urlTest + "&" + passConfigQuery
            } else {
                urlTest + "?" + passConfigQuery
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return urlTest
    }
}

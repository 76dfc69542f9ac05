/*
 * Measures page-load timing inside a WebView and stores it as a monitoring event.
 * injectWebPerfScript loads a JavaScript snippet into the page. Once the page has finished
 * loading, the snippet reads the browser's performance timing and script resource entries and
 * sends them as one JSON string to onApm through the object the page sees as ApmJs. handlePerfJson
 * turns that JSON into a WebViewBean, adds the current network type, and hands the bean to
 * ApmCore.
 */
package com.oblatia.common.apm.db.webperf;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatia.common.apm.controller.ApmAgent;
import com.oblatia.common.apm.controller.Config;
import com.oblatia.common.apm.core.ApmCore;
import com.oblatia.common.apm.device.NetworkUtil;

public class WebPerfJsBridge {

    /**
     * Name the page script calls (ApmJs.onApm), so an instance must be added to the WebView under
     * exactly this name before the script runs; if it is missing, the call throws inside the
     * script's try and only a console message is left.
     */
    public static final String JS_INTERFACE_NAME = "ApmJs";

    /**
     * Runs webperf at once if the document is already complete, otherwise on the load event. If
     * addEventListener throws, it chains onto any existing window.onload instead. Only resources
     * whose initiatorType is "script" are kept, each as a 9-item array: name cut to 100 chars,
     * fetchStart, duration, time to first byte, DNS, connect, TLS, type and transferSize (0 when
     * null). Page spans count only when both ends are positive and in order, else 0; e.g.
     * navigationStart 1000 and responseEnd 1800 give totalMills 800. blankTime prefers the first
     * paint entry's start time, floored, and falls back to DOMContentLoaded minus navigationStart.
     */
    public static final String WEBPERF_SCRIPT = "(function () {\n" +
            "  function webperf(obj) {\n" +
            "    if (!window.performance || !window.performance.getEntries) {\n" +
            "        return false;\n" +
            "    }\n" +
            "    var resource = [];\n" +
            "    try {\n" +
            "        window.performance.getEntriesByType(\"resource\").forEach(function (perf) {\n" +
            "            if (\"script\" == perf.initiatorType) {" +
            "                resource.push([\n" +
            "                    perf.name.substr(0, 100),\n" +
            "                    perf.fetchStart,\n" +
            "                    perf.duration,\n" +
            "                    perf.responseStart == 0 ? 0 : (perf.responseStart - perf.fetchStart),\n" +
            "                    (perf.domainLookupEnd - perf.domainLookupStart),\n" +
            "                    (perf.connectEnd - perf.connectStart),\n" +
            "                    perf.secureConnectionStart == 0 ? 0 : (perf.connectEnd - perf.secureConnectionStart),\n" +
            "                    perf.initiatorType,\n" +
            "                    perf.transferSize == null ? 0 : perf.transferSize\n" +
            "                ]);\n" +
            "            }\n" +
            "        });\n" +
            "        var perf = window.performance.timing;\n" +
            "        var paint = window.performance && window.performance.getEntriesByType && window.performance.getEntriesByType('paint')[0];\n" +
            "        var entry = {\n" +
            "            'url': window.location.href,\n" +
            "            'startTime': perf.navigationStart,\n" +
            "            'totalMills': (perf.responseEnd > 0 && perf.navigationStart > 0 && perf.responseEnd > perf.navigationStart) ? perf.responseEnd - perf.navigationStart : 0,\n" +
            "            'firstPkg': (perf.responseStart > 0 && perf.navigationStart > 0 && perf.responseStart > perf.navigationStart) ? perf.responseStart - perf.navigationStart : 0,\n" +
            "            'dns': (perf.domainLookupEnd > 0 && perf.domainLookupStart > 0 && perf.domainLookupEnd > perf.domainLookupStart) > 0 ? perf.domainLookupEnd - perf.domainLookupStart : 0,\n" +
            "            'tcp': (perf.connectEnd > 0 && perf.connectStart > 0 && perf.connectEnd > perf.connectStart) ? perf.connectEnd - perf.connectStart : 0,\n" +
            "            'ssl': (perf.connectEnd > 0 && perf.secureConnectionStart > 0 && perf.connectEnd > perf.secureConnectionStart) ? perf.connectEnd - perf.secureConnectionStart : 0,\n" +
            "            'blankTime': paint && paint.startTime > 0 ? Math.floor(paint.startTime) : ((perf.domContentLoadedEventStart > 0 && perf.navigationStart > 0 && perf.domContentLoadedEventStart > perf.navigationStart) ? perf.domContentLoadedEventStart - perf.navigationStart : 0),\n" +
            "            'redirect': perf.fetchStart > 0 && perf.navigationStart > 0 && perf.fetchStart > perf.navigationStart ? perf.fetchStart - perf.navigationStart: 0,\n" +
            "            'dom': perf.domContentLoadedEventStart > 0 && perf.navigationStart > 0 && perf.domContentLoadedEventStart > perf.navigationStart ? perf.domContentLoadedEventStart - perf.navigationStart : 0,\n" +
            "            'resourceTime': perf.loadEventStart > 0 && perf.navigationStart > 0 && perf.loadEventStart > perf.navigationStart ? perf.loadEventStart - perf.navigationStart : 0\n" +
            "\n" +
            "        };\n" +
            "        var result = {\n" +
            "            \"entry\": entry,\n" +
            "            \"resource\": resource\n" +
            "        };\n" +
            "        ApmJs.onApm(JSON.stringify(result));\n" +
            "    } catch (e) {\n" +
            "        console.log(\"apm monitor fail\")\n" +
            "    }\n" +
            "    }\n" +
            "\n" +
            "    var hold_onload = null;\n" +
            "\n" +
            "    function onload_handler () {\n" +
            "        webperf();\n" +
            "        if (hold_onload) {\n" +
            "            hold_onload();\n" +
            "        }\n" +
            "    }\n" +
            "\n" +
            "    if (window.document.readyState == \"complete\") {\n" +
            "        webperf();\n" +
            "    } else {\n" +
            "        try {\n" +
            "            window.addEventListener(\"load\", onload_handler, false);\n" +
            "        } catch (e) {\n" +
            "            hold_onload = window.onload;\n" +
            "            window.onload = onload_handler;\n" +
            "            console.log(e);\n" +
            "        }\n" +
            "    }\n" +
            "\n" +
            "}())\n";

    /**
     * Nothing is injected when WebView monitoring is disabled in Config. The script is wrapped in
     * parentheses and run through a javascript: URL in the current page, so it has to be called
     * again for each new page load.
     */
    public static void injectWebPerfScript(WebView webView) {
        if (Config.getInstance().isEnableWebView()) {
            webView.loadUrl("javascript:(" + WEBPERF_SCRIPT + ")");
        }
    }

    /**
     * Invoked by the page script, on the WebView's JavaScript bridge thread rather than the UI
     * thread, with the JSON built by WEBPERF_SCRIPT.
     */
    @JavascriptInterface
    public void onApm(String json) {
        handlePerfJson(json);
    }

    /**
     * Expects an object with an "entry" object and a "resource" array. Any parse or mapping
     * failure, including a missing key, is caught and printed, and no event is sent.
     */
    public static void handlePerfJson(String json) {
        try {
            JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();

            JsonElement jsonElement = jsonObject.get("entry");

            // Gson fills only the bean fields whose names match keys in entry (url, startTime,
            // totalMills, dns, blankTime and so on); fields with no matching key keep their
            // defaults.
            WebViewBean bean = new Gson().fromJson(jsonElement, WebViewBean.class);

            // The resource array is kept as raw JSON text rather than mapped, so each nested
            // 9-item array survives as it is.
            bean.resource = jsonObject.get("resource").toString();

            // The network type is taken when the JSON arrives on the device, not when the page
            // loaded.
            bean.netType = NetworkUtil.getNetworkType(ApmAgent.getContext());
            ApmCore.getInstance().onEvent(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

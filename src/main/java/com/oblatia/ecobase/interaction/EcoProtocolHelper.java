/*
 * Handles app-protocol calls that hybrid web pages send as URIs. Most handlers take the nested
 * "params" query value through parseParams and then do one of four things: open a web view, post
 * an EventBus event, call a platform helper, or answer the page. Answers go to the topmost web
 * view through dispatchWait, keyed by a route string such as "/eco/fetchurl"; when a
 * CommomCallBack is supplied, the result goes to it instead. handleEcoFetchUrl runs its request on
 * a ThreadUtil task and builds the reply with getFetchUrlResult, which turns empty results into
 * error codes. The permission methods share a cached protocol string so later pushes can re-check
 * the same permission list.
 */
package com.oblatia.ecobase.interaction;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.entitys.ReportErrorDo;
import com.oblatia.ecobase.event.CashBackEvent;
import com.oblatia.ecobase.event.SignSuccessEvent;
import com.oblatia.ecobase.event.WebLoadEvent;
import com.oblatia.ecobase.event.CrawlBorderEvent;
import com.oblatia.ecobase.event.YoubiRefreshEvent;
import com.oblatia.ecobase.event.YoubiSignedEvent;
import com.oblatia.ecobase.event.TitleRightBtnEvent;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.http.ApiConstants;
import com.oblatia.ecobase.listener.RedirectRequestListener;
import com.oblatia.ecobase.manager.RedirectRequestManager;
import com.oblatia.ecobase.model.PermissionsModel;
import com.oblatia.ecobase.model.WebTitleModel;
import com.oblatia.ecobase.report.ErrorReportManager;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.PermissionChecker;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.AppUtils;
import com.oblatia.ecobase.utils.CalendarRemindUtils;
import com.oblatia.ecobase.utils.ClipboardUtils;
import com.oblatia.ecobase.view.LoadingDialog;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.protocol.model.SharePageInfo;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.volley.TimeoutError;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.common.watcher.WatcherManager;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.NumericUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods read shared singletons (AppContextHolder, EventBus, CacheUtils, PermissionManager)
 * rather than fields, so the only per-instance state is mLoadingDialog.
 */
public class EcoProtocolHelper {
    /**
     * Matched against the "type" field in handleEBWebRefreshData.
     */
    public static final String REFRESH_TYPE_YOUBI = "youbi";
    private static final String TAG = "EcoProtocolHelper";
    /**
     * Reassigned on every handleRequestReditrct call; the request listeners dismiss whichever
     * dialog the field holds when the response arrives.
     */
    LoadingDialog mLoadingDialog = null;

    /**
     * The target page comes from the "url" field inside params. It opens under route "/ebweb" only
     * when it is non-empty, not claimed by UrlRouter, and starts with "http" (so "https" also
     * passes). The fields web_jjss and intercept_type are passed to the activity unchanged.
     */
    public void handleEBWeb(String url) {
        String params = parseParams(url);
        String endUrl = UrlUtils.getParam(params, "url");
        String webTitle = UrlUtils.getParam(params, "title");
        String webEntrance = UrlUtils.getParam(params, "web_jjss");
        String intercept_type = UrlUtils.getParam(params, "intercept_type");
        if (TextUtils.isEmpty(endUrl))
            return;

        // UrlRouter 拦截的链接不进入 WebView
        if (UrlRouter.intercept(endUrl)) {
            return;
        }

        if (!endUrl.startsWith("http")) {
            return;
        }
        /** 是否获取html5页面title */
        boolean isUseWebTitle;
        boolean isRefresh = true;
        /** 是否显示titleBar 默认是显示 */
        boolean isShowTitleBar = true;
        if (endUrl.contains("is_pull_to_refresh=false")
                || endUrl.contains("mywtb_name=sheep")) {
            isRefresh = false;
        }

        if (endUrl.contains("is_show_title_bar=false")) {
            isShowTitleBar = false;
        }
        // Read from the params string rather than the target URL; when the field is absent it
        // defaults to true.
        isUseWebTitle = UrlUtils.getBoolean(params, "is_use_web_title", true);
        WebViewParams webViewParams = WebViewParams
                .newBuilder()
                .withTitle(webTitle)
                .withUrl(endUrl)
                .withUseWebTitle(isUseWebTitle)
                .withIgnoreNight(true)
                .withRefresh(isRefresh)
                .withShowTitleBar(isShowTitleBar)
                .build();
        EcoWebViewActivity.enterActivity(AppContextHolder.getContext(),
                webViewParams,"/ebweb",webEntrance,intercept_type);
    }

    /**
     * Lighter variant that reads only "url". The page title always comes from the page and the
     * title bar is always shown. Pull-to-refresh is off only when the target URL contains
     * "h5refresh=0". The page opens under route "/ebweb/nopath".
     */
    public void handleEBWebNoPath(String url){
        String params = parseParams(url);
        String endUrl = UrlUtils.getParam(params, "url");
        if (TextUtils.isEmpty(endUrl))
            return;
        if (!endUrl.startsWith("http")) {
            return;
        }
        boolean isRefresh = true;
        if (endUrl.contains("h5refresh=0")) {
            isRefresh = false;
        }
        WebViewParams webViewParams = WebViewParams
                .newBuilder()
                .withUrl(endUrl)
                .withUseWebTitle(true)
                .withIgnoreNight(true)
                .withRefresh(isRefresh)
                .withShowTitleBar(true)
                .build();
        EcoWebViewActivity.enterActivity(AppContextHolder.getContext(),
                webViewParams,"/ebweb/nopath");
    }

    /**
     * Takes the target URL directly instead of a protocol URI and attaches share info. Only
     * emptiness is checked here, with no http-prefix check.
     */
    public void handleEBWebTrade(String url,SharePageInfo sharePageInfo){
        if (TextUtils.isEmpty(url))
            return;
        WebViewParams webViewParams = WebViewParams
                .newBuilder()
                .withUrl(url)
                 .withSharePageInfo(sharePageInfo)
                .withUseWebTitle(true)
                .withIgnoreNight(true)
                .withRefresh(true)
                .withShowTitleBar(true)
                .build();
        EcoWebViewActivity.enterActivity(AppContextHolder.getContext(),
                webViewParams);
    }

    /**
     * This overload opens no page. It answers the page on "/ebweb/signature" with the one-field
     * JSON object built by getResultString.
     */
    public void handleEBWebTrade(String protocol) {
        String params = parseParams(protocol);
       String   endUrl = UrlUtils.getParam(params, "url");
        String itemStr = getResultString("");
        dispatchWait("/ebweb/signature", itemStr);
    }

    /**
     * Replies on "/ebweb/params" with the common request-parameter string that EcoHttpManager
     * returns. The protocol argument is not read.
     */
    public void handleEBWebParams(String protocol) {
        String paramStr = EcoHttpManager.getInstance().getCommonParams();
        dispatchWait("/ebweb/params", paramStr);
    }

    /**
     * Posts WebLoadEvent(false) to whatever subscribers drive the loading indicator. Any exception
     * from posting is logged and not rethrown.
     */
    public void handleEBWebLoadHide(String protocol) {
           try {
               LogUtils.debug(TAG, "handleEBWebLoadHide: uri = " +protocol);
               EventBus.getDefault().post(new WebLoadEvent(false));
           }catch(Exception ex){
               LogUtils.error(getClass().getSimpleName(),ex);
           }
    }

    /**
     * Mirror of handleEBWebLoadHide, posting WebLoadEvent(true).
     */
    public void handleEBWebLoadShow(String protocol) {
        try {
            LogUtils.debug(TAG, "handleEBWebLoadShow: uri = " +protocol);
            EventBus.getDefault().post(new WebLoadEvent(true));
        }catch(Exception ex){
            LogUtils.error(getClass().getSimpleName(),ex);
        }
    }

    /**
     * Only the types "youbi" and "youbi_signed" post an event; any other or missing type does
     * nothing.
     */
    public void handleEBWebRefreshData(String uri){
        String params = parseParams(uri);
        String type = UrlUtils.getParam(params, "type");
        if (REFRESH_TYPE_YOUBI.equals(type)) {
            YoubiRefreshEvent refreshEvent = new YoubiRefreshEvent(type);
            EventBus.getDefault().post(refreshEvent);
        }else if("youbi_signed".equals(type)){
            YoubiSignedEvent signedEvent = new YoubiSignedEvent(type);
            EventBus.getDefault().post(signedEvent);
        }

    }

    /**
     * The uri is ignored; each call posts a SignSuccessEvent with the fixed tag
     * "youbi_sign_success".
     */
    public void handleEBWebAppRate(String uri){
        SignSuccessEvent refreshEvent = new SignSuccessEvent("youbi_sign_success");
        EventBus.getDefault().post(refreshEvent);
    }

    /**
     * The params value must be JSON that Gson can map to WebTitleModel. Malformed JSON throws
     * inside the try, is logged, and no event is posted.
     */
    public void handleShowTitleRightBtn(String uri){
        if (!TextUtils.isEmpty(uri)) {
            String params = parseParams(uri);
            try {
                if (!StringCheckUtils.isEmpty(params)) {
                    WebTitleModel webTitleModel = new Gson().fromJson(params,WebTitleModel.class);
                    if(webTitleModel != null){
                        EventBus.getDefault().post(new TitleRightBtnEvent(webTitleModel));
                    }
                }
            } catch (Exception e) {
                LogUtils.error(TAG, e);
            }
        }
    }

    /**
     * Reads the raw query map of the protocol, not the nested params. The "action" value picks the
     * path. "enter" records a page entry with the whole map. "quit" records a page exit. Any other
     * string is tracked as an event name with the map. A missing or non-string action does
     * nothing, and enter or quit without a string "page" also does nothing.
     */
    public void handleNodeEvent(String protocol){
        Map params = UrlUtils.getParamsMap(protocol);
        try{
            if(params.containsKey("action")){
                Object object = params.get("action");
                if(object==null||!(object instanceof String)){
                    return;
                }
                if(((String)object).equals("enter")){
                    object = params.get("page");
                    if(object==null||!(object instanceof String)){
                        return;
                    }
                    NodeEventStatistics.recordPageEnter(String.valueOf(object),params);
                }else if(((String)object).equals("quit")){
                    object = params.get("page");
                    if(object==null||!(object instanceof String)){
                        return;
                    }
                    NodeEventStatistics.recordPageQuit(String.valueOf(object));
                }else {
                    NodeEventStatistics.track(String.valueOf(object),params);
                }
            }
        }catch(Exception ex){
            LogUtils.error(getClass().getSimpleName(),ex);
        }
    }

    /**
     * The protocol carries a JSON object with "url", an optional "method" and an optional "params"
     * object. A relative URL is joined to ApiConstants.BASE_URL after one leading slash is
     * dropped; for example, "/api/list" becomes BASE_URL + "api/list".
     */
    public void handleEcoFetchUrl(String protocol, final Object callback){
        JSONObject jsonObject = UrlUtils.parseJsonObject(protocol);
        if(jsonObject==null){
            return ;
        }
        try{
             // getString throws when "url" is missing. The outer catch only logs, so in that case
             // the page gets no answer at all.
             String url = jsonObject.getString("url");
            if (TextUtils.isEmpty(url)) {
                return  ;
            }
            if(!url.startsWith("http")){
                url = ApiConstants.BASE_URL + (url.startsWith("/")?url.substring(1):url);
            }
            // A missing or empty method means GET. The value is lower-cased, so "POST" and "post"
            // match; ecoFetchUrl sends anything other than "get" as a POST.
            String method = jsonObject.optString("method");
            if(TextUtils.isEmpty(method)){
                method  = "get";
            }else{
                method = method.toLowerCase();
            }
            JSONObject params  = jsonObject.optJSONObject("params");
            // The TreeMap keeps parameters sorted by key, both in the GET map and in the JSON body
            // built for POST.
            TreeMap<String,String> treeMap = new TreeMap<>();
            if(params!=null){
                try {
                    Iterator iterator = params.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // getString also returns the text form of non-string values, so a number 5
                        // becomes "5".
                        String value = params.getString(key);
                        // For GET, each value is decoded and then re-encoded in UTF-8, so input
                        // that is already encoded is not encoded twice. Both "a%20b" and "a b" end
                        // up as "a+b".
                        if ("get".equals(method)) {
                            try {
                                value = URLDecoder.decode(value, "utf-8");
                                value = URLEncoder.encode(value, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        treeMap.put(key, value);
                    }
                }catch(Exception ex){
                    LogUtils.error(getClass().getSimpleName(),ex);
                }
            }
            ecoFetchUrl(url, method, treeMap,callback);
        }catch(Exception ex){
            LogUtils.error(getClass().getSimpleName(),ex);
        }
    }

    /**
     * onExcute does the network work and returns an HttpResult, or null when the network is down
     * or the call throws. onFinish turns that outcome into the JSON answer for the page or
     * callback.
     */
    private void ecoFetchUrl(final String url,  final String method, final TreeMap<String, String> params, final Object callback) {
        final Context context = AppContextHolder.getContext();
        ThreadUtil.addTask(context, false, "", new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                try {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                         if(method.equals("get")){
                             return  EcoHttpManager.getInstance().requestGet(context,url,params);
                         }else{
                             // POST sends the parameters as a JSON body serialised by Gson from
                             // the sorted map. GET passes the map to requestGet.
                             String jsonParams = new Gson().toJson(params);
                             return EcoHttpManager.getInstance().requestPost(context, url, null, jsonParams);
                         }
                    }
                } catch (Exception e) {
                    LogUtils.error(getClass().getSimpleName(),e);
                }
                return null;
            }

            @Override
            public void onFinish(Object returnObject) {
                String result = null;
                // A null return (offline or failed call) leaves result null, which becomes code
                // 5002 below.
                if(returnObject!=null){
                    HttpResult httpResult = (HttpResult )returnObject;
                    if(httpResult.isSuccess()){
                       String data = "";
                       if(httpResult.getResult()!=null){
                           data = httpResult.getResult().toString();

                       }
                       // The code is 200 here, but getFetchUrlResult still reports failure when
                       // data is empty, because 200 is below 5000.
                       result = getFetchUrlResult(true,data,200);
                    }else{
                        int errrCode = httpResult.getCode();
                        // A timeout replaces the server code with 5003; every other failure keeps
                        // the code from the HttpResult.
                        if(httpResult.getVolleyError() instanceof TimeoutError){
                            errrCode = 5003;
                        }
                            result = getFetchUrlResult(false,"",errrCode);
                    }
                }
                // Also catches the case where getFetchUrlResult returned an empty string after a
                // JSON error.
                if(TextUtils.isEmpty(result)){
                    result = getFetchUrlResult(false,"",5002);
                }
                // A CommomCallBack gets the result directly. Any other callback, including null,
                // falls back to dispatching "/eco/fetchurl" to the top web view.
                if(callback!=null&&callback instanceof CommomCallBack){
                    ((CommomCallBack)callback).onResult(result);
                }else{
                    dispatchWait("/eco/fetchurl",result);
                }

            }
        });
    }


    /**
     * Wraps the value as {"signature": value}. If JSON building fails, it returns an empty string.
     */
    public String getResultString(String signature) {
        String itemStr = "";
        try {
            JSONObject object = new JSONObject();
            object.put("signature", signature);
            itemStr = object.toString();
        } catch (Exception e) {
            LogUtils.error(getClass().getSimpleName(),e);
        }
        return itemStr;
    }

    /**
     * Builds the envelope {msg, status, code, data}. When data is empty and the code is below
     * 5000, the result becomes a failure: code 5002 if the network is available, otherwise 5001.
     * For example, (true, "", 200) while online yields status false and code 5002. Codes of 5000
     * and above, such as 5002 and 5003, are kept as passed.
     */
    public String getFetchUrlResult(boolean isSuccess,String data,int code) {
        String itemStr = "";
        try {
            Context context = AppContextHolder.getContext();
            boolean isNetWorkVisiable =  NetworkUtils.isNetworkAvailable(context);
            boolean status = isSuccess;
            if(TextUtils.isEmpty(data)&&code<5000){//返回数据为空时视为失败
                 status = false;
                 if(isNetWorkVisiable){
                     code = 5002;
                 }else{
                     code = 5001;
                 }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg","");
            jsonObject.put("status",status);
            jsonObject.put("code",code);
            if(!TextUtils.isEmpty(data)){
               try {
                   // Data starting with "{" or "[" is embedded as nested JSON, so the page gets an
                   // object or array instead of a quoted string. If parsing fails, the raw text is
                   // stored instead.
                   if (data.startsWith("{")) {
                       jsonObject.put("data", new JSONObject(data));
                   } else if (data.startsWith("[")) {
                       jsonObject.put("data", new JSONArray(data));
                   } else {
                       jsonObject.put("data", data);
                   }
               }catch (Exception ex){
                   LogUtils.error(getClass().getSimpleName(),ex);
                   jsonObject.put("data", data);
               }
            }else{
                jsonObject.put("data", data);
            }
            itemStr = jsonObject.toString();
        } catch (Exception e) {
            LogUtils.error(getClass().getSimpleName(),e);
        }
        return itemStr;
    }
    //跳转微信小程序
    public void handleStartWXMiniProgram(String uri) {
        // The target id comes from the cached "wxMiniProgramUserName" value, or a fixed id when
        // nothing is cached. The mini-program page comes from the "path" field.
        if (!TextUtils.isEmpty(uri)) {
            Context context = AppContextHolder.getContext();
            String params = parseParams(uri);
            String originId = CacheUtils.getInstance().getString("wxMiniProgramUserName");
            if(TextUtils.isEmpty(originId)){
                originId = "gh_xxxxxxxxxxxx";
            }
            AppUtils.openWxMiniProgram(context,originId, UrlUtils.getParam(params, "path"));
        }
    }
    //添加提醒到日历
    public void handleCalendarRemind(String uri) throws Throwable {
        // Does nothing when AppVersionUtils reports the calendar as disabled. The current context
        // is cast to Activity because the permission request needs one.
        try{
            if (!AppVersionUtils.isCalendarDisabled()) {
                Activity context = (Activity)getCurrentActivityOrContext();
                String[] permissions = new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
                if(context==null){
                    return;
                }
                // Without WRITE_CALENDAR, this only requests both calendar permissions with no
                // callback. No event is added on this call, so the page has to call again after
                // the grant.
                if (!PermissionManager.getInstance().hasPermission(context, Manifest.permission.WRITE_CALENDAR)) {
                    PermissionManager.getInstance().requestPermissions(context, permissions, null);
                }else{
                    if (!TextUtils.isEmpty(uri)) {
                        String params = parseParams(uri);
                        String startTime = UrlUtils.getParam(params, "beginTime");
                        String endTime = UrlUtils.getParam(params, "endTime");
                        String alarmTime = UrlUtils.getParam(params, "remindTime");
                        String title = UrlUtils.getParam(params, "description");
                        // All three times must be numeric and are treated as milliseconds. The
                        // reminder offset is in minutes: a begin of 3,600,000 and a remindTime of
                        // 2,700,000 give 900,000 / 60,000 = 15. A remindTime at or after the
                        // begin, or less than one minute before it, gives 0 or less, and nothing
                        // is added.
                        if(NumericUtils.isNumeric(startTime)&&NumericUtils.isNumeric(endTime)&&NumericUtils.isNumeric(alarmTime)) {
                            long beginTime = Long.valueOf(startTime);
                            long endTimeLong = Long.valueOf(endTime);
                            long reminderTime = Long.valueOf(alarmTime);
                             int oneRemind = (int)(( beginTime-reminderTime)/(60 * 1000));
                            if(oneRemind>0) {
                                CalendarRemindUtils.addEvent(title,
                                        beginTime,
                                        endTimeLong,
                                        oneRemind);
                            }
                        }
                    }
                }
            }
        }catch(Exception ex){
            LogUtils.error(getClass().getSimpleName(),ex);
        }

    }
    //复制到剪贴板
    public void handleSetclipboard(String uri) throws Throwable {
        // Empty "data" leaves the clipboard unchanged and shows no toast.
        String params = parseParams(uri);
        Context context = AppContextHolder.getContext();
        String copy = UrlUtils.getParam(params, "data");
        if (!TextUtils.isEmpty(copy)) {
            ClipboardUtils.copyText(context, (CharSequence) copy);
            ToastUtils.showToast(context, context.getResources().getString(R.string.clipboard_copy_success));
        }
    }
    //获取剪贴板
    public void handleGetclipboard(String uri)  {
           // Answers "/getclipboard" with {"data": text}. If getText returns null, org.json's put
           // leaves the key out, and the page receives {}.
           String data =  ClipboardUtils.getText(getContext());
           String jsonObject = "";
           try {
               JSONObject jsonObj = new JSONObject();
               jsonObj.put("data", data);
               jsonObject = jsonObj.toString();
           }catch (JSONException ex){
               LogUtils.error(getClass().getSimpleName(),ex);
           }
        dispatchWait("/getclipboard",jsonObject);
    }

    public void handleCrawltBorder(String uri) {
        // Posts a CrawlBorderEvent; the uri is not read.
        EventBus.getDefault().post( new CrawlBorderEvent());
    }

    public void handleCashBackData(String uri){
        // The params value is parsed as JSON, and the two flags "cashback_record" and
        // "cashback_delete" are posted together in one CashBackEvent. Malformed JSON is printed as
        // a stack trace, and no event is posted.
        if(!TextUtils.isEmpty(uri)) {
            String param = parseParams(uri);
            try {
                if(!StringCheckUtils.isEmpty(param)){
                    JSONObject object = new JSONObject(param);
                    boolean isCashBack = UrlUtils.getJsonBoolean(object,"cashback_record");
                    boolean isCashBackDelete = UrlUtils.getJsonBoolean(object,"cashback_delete");
                    EventBus.getDefault().post(new CashBackEvent(isCashBack,isCashBackDelete));
                    LogUtils.debug("EcoProtocolHelper","cashBack = "+isCashBack + isCashBackDelete);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public void handleReportException(String protocol) {
        // The JSON body gives name, reason and fromweb, which go into the ReportErrorDo. fromweb
        // marks the error as hybrid and defaults to true when absent.
        JSONObject object =  UrlUtils.parseJsonObject(protocol);
        boolean isHybrid = UrlUtils.getJsonBooleanOrDefault(object, "fromweb", true);
        String exceptionName  = UrlUtils.getJsonString(object, "name");
        String exceptionMsg  = UrlUtils.getJsonString(object, "reason");
        String  userinfo  = UrlUtils.getJsonString(object, "userinfo");
        boolean needTrack
                = UrlUtils.getJsonBoolean(object, "needTrack");
        ReportErrorDo reportErrorDo = new ReportErrorDo(exceptionName,exceptionMsg,isHybrid);
        ErrorReportManager.getInstance().report(reportErrorDo);
    }



    public void handleRequestReditrct(String url) {
        // A LoadingDialog is shown only when the current context is an Activity. The "api_url"
        // field is then requested through RedirectRequestManager, and both success and failure
        // dismiss the dialog.
        Context context =  getCurrentActivityOrContext();
        if(context!=null&&context instanceof Activity){
            mLoadingDialog = new LoadingDialog(context);
            mLoadingDialog.show();
        }
        String params = parseParams(url);
        String api_url = UrlUtils.getParam(params, "api_url");
        new RedirectRequestManager().request(api_url, new RedirectRequestListener() {
            @Override
            public void onSuccess(Object url) {
                if(mLoadingDialog!=null) {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if(mLoadingDialog!=null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }




    /**
     * Every page answer in this class passes through here, except the permission pushes, which use
     * dispatchListener on "/update/permission".
     */
    public void dispatchWait(final String method,final String result){ // 回调JS的头部.

        OblaTiaJSBridgeUtil.getInstance().
                dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), method, result);
    }



    /**
     * 检测应用权限
     *
     * @param protocol
     * @param callback
     */
    public void checkAppPermissions(String protocol, final Object callback) throws Throwable {
        // A non-empty protocol is cached under "sheep_permissions_arrays_url", so
        // updatePermissionEvent can re-check the same list later. PermissionChecker's result then
        // goes to a CommomCallBack, or otherwise to "/check/permission".
        Context  mContext = AppContextHolder.getContext();
        String sheepsPermissionsUrl = protocol;
        if (!TextUtils.isEmpty(sheepsPermissionsUrl)) {
            CacheUtils.getInstance().putString("sheep_permissions_arrays_url", sheepsPermissionsUrl);
        }
        String result = PermissionChecker.checkPermissions(sheepsPermissionsUrl);
        LogUtils.debug(TAG, "/check/permission result = " + result);
        if(callback!=null&&callback instanceof CommomCallBack){
            ((CommomCallBack)callback).onResult(result);
        }else{
            dispatchWait("/check/permission", result);
        }

    }


    /**
     * 请求应用权限
     *
     * @param protocol
     */
    public void requestAppPermissions(final String protocol,final Object callback) {
        // The protocol JSON holds a "permissions" array. Its first entry decides whether this
        // opens app settings or makes a runtime request.
        JSONObject object = UrlUtils.parseJsonObject(protocol);
        JSONArray permissionArray = UrlUtils.getJsonArray(object,"permissions");
        Context context =  getCurrentActivityOrContext();
        if(permissionArray != null) {
            final String[] permissions = new String[permissionArray.length()];
            for (int index = 0; index < permissionArray.length(); index++) {
                try {
                    String permission = permissionArray.getString(index);
                    if (!StringUtils.isBlank(permission)) {
                        permissions[index] = permission;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            final PermissionsModel permissionModel = new PermissionsModel();
            final List<PermissionsModel.PermissionItemModel> resultList = new ArrayList<>(permissions.length);
            final PermissionsModel.PermissionItemModel permissionItem = new PermissionsModel.PermissionItemModel();
            // A first entry of "Notification" skips runtime requests and opens the app settings
            // screen.
            if ("Notification".equals(permissions[0])) {
                AppUtils.openAppSettings(context);
            } else {

                // A context that is not an Activity does nothing. When every permission is already
                // granted, app settings are opened instead.
                if(context instanceof Activity){
                    boolean hasPermission =PermissionManager.getInstance().hasPermissions(context, permissions);
                    LogUtils.debug(TAG, "requestPermission hasPermission = " + hasPermission);
                    if (!hasPermission) {
                        PermissionManager.getInstance().requestPermissions((Activity)context, permissions, new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // The reply lists only the first requested permission, marked
                                // granted, and is pushed as a listener event rather than a
                                // dispatchWait answer.
                                permissionItem.name = permissions[0];
                                permissionItem.status = true;
                                resultList.add(permissionItem);
                                permissionModel.res = resultList;
                                String permissionJs = new Gson().toJson(permissionModel);
                                OblaTiaJSBridgeUtil.getInstance().
                                        dispatchListener(ProtocolUIManager.getInstance().getTopWebView(), "/update/permission", permissionJs);
                            }

                            @Override
                            public void onDenied(String permission) {
                                    AppUtils.openAppSettings(context);
                            }
                        });
                    } else {
                        AppUtils.openAppSettings(context);
                    }
                }

            }
        }
    }


    /**
     * url 含权限页路径时，向网页推送最新的权限状态
     *
     * @param url
     */
    public static void updatePermissionEvent(String url)throws Throwable{
        // The path fragment depends on AppVersionUtils.isSheepApp. The check reuses the list
        // cached by checkAppPermissions, and nothing is sent when no list is cached or the check
        // returns empty.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = AppContextHolder.getContext();
        String scheme = AppVersionUtils.isSheepApp() ? "sheep/permission" : "youzibuy/permission";
        if (url.contains(scheme)) {
            String sheepsPermissionsUrl = CacheUtils.getInstance().getString("sheep_permissions_arrays_url");
            if (TextUtils.isEmpty(sheepsPermissionsUrl)) {
                return;
            }
            String jsonPermissionStr = PermissionChecker.checkPermissions(sheepsPermissionsUrl);
            if (TextUtils.isEmpty(jsonPermissionStr)) {
                return;
            }
            OblaTiaJSBridgeUtil.getInstance().
                    dispatchListener(ProtocolUIManager.getInstance().getTopWebView(), "/update/permission", jsonPermissionStr);
        }
    }

    public Context getContext(){
        return AppContextHolder.getContext();
    }


    /**
     * Prefers the activity tracked by the "activity-stack" watcher and falls back to the
     * application context only when the watcher or its reference is missing. If the weak reference
     * is already cleared, the result is null, so callers check for null or test with instanceof.
     */
    public static  Context getCurrentActivityOrContext(){
        ActivityStackWatcher activityStackWatcher = (ActivityStackWatcher) WatcherManager.getInstance().getWatcher("activity-stack");
        Context currentContext = null;
        if (activityStackWatcher != null && activityStackWatcher.getmCurrentActivity() != null) {
            currentContext = activityStackWatcher.getmCurrentActivity().get();
        } else {
            currentContext = AppContextHolder.getContext();
        }
       return currentContext;
    }

    /**
     * Returns an empty string when no "activity-stack" watcher is registered.
     */
    public static String  getPreActivityName(){
        String preActivityName = "";
        ActivityStackWatcher activityStackWatcher = (ActivityStackWatcher) WatcherManager.getInstance().getWatcher("activity-stack");
        if (activityStackWatcher != null) {
            preActivityName = activityStackWatcher.getPreActivityName();
        }
        return preActivityName;
    }

    /**
     * Pulls the "params" query value out of a protocol URI; handlers then read fields from it with
     * UrlUtils.getParam or parse it as JSON. A null uri gives an empty string, and a URI without
     * "params" gives null.
     */
    public static String parseParams(String uri) {
        String paramsStr = "";
        if (uri != null) {
            Uri url = Uri.parse(uri);
            if (url != null) {
                Map<String, String> params = WebViewUrlUitl.getParamMap(url);
                if (params != null) {
                    paramsStr = params.get("params");
                }

            }
        }
        return paramsStr;
    }
}

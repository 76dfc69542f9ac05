/*
 * Offers a process-wide routing entry point: a static init creates a single instance that wraps a
 * Dispatcher built from a context and config file paths. The open, navigate and query overloads
 * turn urls, hosts and argument maps into requests for that dispatcher. Every open overload ends
 * in open(url, args, context, callback), which parses the url, asks the dispatcher for a request
 * and dispatches it, returning false instead of throwing when either step fails. createProxy turns
 * each interface method call into a dispatched invocation. Until an init method runs, getInstance
 * returns null.
 */
package com.oblatia.dilutions;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.callback.AbstractInterceptor;
import com.oblatia.dilutions.callback.RouteCallback;
import com.oblatia.dilutions.callback.RouteInterceptor;
import com.oblatia.dilutions.navigation.RouteInfo;
import com.oblatia.dilutions.navigation.RouteMatcher;
import com.oblatia.dilutions.navigation.RequestFactory;
import com.oblatia.dilutions.navigation.RouteRequest;
import com.oblatia.dilutions.uri.ClassValidator;
import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.dilutions.uri.UriParams;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiInterpreter {

    private static UiInterpreter instance;
    private final Dispatcher dispatcher;

    /**
     *
     * @param father context
     * @param configFilePath configFile path
     */
    @Deprecated
    public static void initFromFile(Context father, String configFilePath){
        // Only the first init call creates the instance, and later calls are ignored whatever
        // their arguments. A blank path gives an empty file list, not null.
        if(instance == null){
            List<String> configFiles = new ArrayList<String>();
            if(!UriParams.isBlank(configFilePath)){
                configFiles.add(configFilePath);
            }
            instance = new Builder().withFiles(configFiles)
                    .withContext(father).build();
        }
    }

    /**
     *
     * @param father context
     * @param configFiles configFile paths
     */
    public static void init(Context father,List<String> configFiles){
        if(instance == null){
            // The list is stored as given, so a null list reaches the Dispatcher unchanged.
            instance = new Builder().withFiles(configFiles)
                    .withContext(father).build();
        }
    }

    /**
     * default init
     * @param father context
     */
    public static void initDefault(Context father){
        initFromFile(father,"uiInterpreter.conf");
    }

    /**
     *
     * @return entrance
     */
    public static UiInterpreter getInstance(){
        return instance == null ? null : instance;
    }


    UiInterpreter(Builder builder){
       this.dispatcher = new Dispatcher(builder.context,builder.configFiles);
        // A failing loadConfig is only printed, so the instance is still created and installed
        // even when no configuration was read.
        try {
            this.dispatcher.loadConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param path route host
     * @param listener routeListener
     */
    public void addListener(String path,AbstractInterceptor listener){
        dispatcher.addListener(path, listener);
    }

    public void removeListener(String path,AbstractInterceptor listener){
        dispatcher.removeListener(path,listener);
    }

    @Deprecated
    public void addInterceptor(RouteMatcher interceptor){
        this.dispatcher.addInterceptor(interceptor);
    }

    /**
     * @param url protocol uri
     * @return true put forward request.
     */
    public boolean open(String url) {
        // The cast picks the RouteRequest overload, because a bare null would also match the
        // RouteCallback, RouteInterceptor and HashMap overloads and be ambiguous.
        return open(url,(RouteRequest)null);
    }


    /**
     * builds the uri from host, url and args and opens it
     * @param host root
     * @param url url
     * @param args args
     */
    public boolean open(String host,String url,String args){
        return open(UriBuilder.buildUri(host,url,args));
    }

    public boolean open(String host,String url,JSONObject args){
        return open(UriBuilder.buildUri(host,url,args));
    }


    public boolean open(String host, String url, org.json.JSONObject args){
        // A null args throws NullPointerException here, before the try in the four-argument open,
        // so it is not turned into false.
        return open(host,url,args.toString());
    }


    /**
     *
     * @param host route host uri
     * @param url access method url
     * @param args params
     * @param <K> key 
     * @param <V> value
     * @return true if the request was dispatched
     */
    public <K,V> boolean open(String host,String url,Map<K,V> args){
        // The map is serialized to a JSON string with fastjson and passed to UriBuilder along with
        // host and url.
        return open(UriBuilder.buildUri(host,url,JSON.toJSONString(args)));
    }


    public boolean open(String url, RouteRequest fromBundle) {
        return open(url,null,fromBundle);
    }


    /**
     * use callback listener the result
     */
    public boolean open(String url , RouteCallback callback){
        // The callback is wrapped in a freshly built RouteRequest, and no args map is passed.
        return open(url,null, RequestFactory.create(callback,null,null).build());
    }


    /**
     * use interceptor listener response
     */
    public boolean open(String url, RouteInterceptor interceptor){
        return open(url,null,RequestFactory.create(null,interceptor,null).build());
    }

    /**
     * route map
     */
    public Map<String, ArrayList<String>> getRouteMap() {
        return this.dispatcher.getRouteMap();
    }

    public HashMap<String, ArrayList<String>> getRouteTable() {
        return this.dispatcher.getRouteTable();
    }

    public boolean hasRoute(String route){
       return this.dispatcher.hasRoute(route);
    }

    public List<String> getConfigFiles(){
        return this.dispatcher.getConfigFiles();
    }

    public Map<String, Class<?>> getTypeMap(){
        return this.dispatcher.getTypeMap();
    }

    public void addConfigFile(String file){
        // The constructor has already called loadConfig, so a file appended here is read only if
        // configuration is loaded again.
        this.getConfigFiles().add(file);
    }

    /**
     * opens uri.toString()
     */
    public boolean open(Uri uri) {
        return open(uri,null);
    }

    public boolean open(Uri uri ,RouteRequest bundle) {
        return open(uri.toString(),null,bundle);
    }

    public boolean open(String url, HashMap<String,Object> params) {
        // The cast selects the RouteRequest overload over the Map context overload, which a bare
        // null would also match.
        return open(url, params, (RouteRequest) null);
    }

    public boolean open(String url, HashMap<String, Object> args, Map<String,Object> context) {
      return open(url,args,context,null);
    }

    public boolean open(String url, HashMap<String, Object> args, Map<String,Object> context, RouteRequest callback) {
        // A true result only means that createRequest and dispatch returned without throwing; any
        // exception, including one from Uri.parse on a null url, is printed and gives false.
        try {
            Request request = dispatcher.createRequest(Uri.parse(url), args);
            dispatcher.dispatch(request, callback,context);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if(this.dispatcher.getInstance() != null){
               this.dispatcher.getInstance().hasRoute(url);
            }
            return false;
        }
    }

    /** Other names the callers use for open(url). */
    public boolean handleUri(String url) {
        return open(url);
    }

    public boolean navigate(String url) {
        return open(url);
    }

    public boolean openUri(String url) {
        return open(url);
    }

    /** The map goes into the request as args, beside the uri's own params. */
    public boolean openUri(String url, Map<String, ?> args) {
        // A null map stays null; otherwise it is copied into a new HashMap, because the open
        // overload it calls takes a HashMap.
        return open(url, args == null ? null : new HashMap<String, Object>(args));
    }

    public boolean openWithParams(String url, Map<String, ?> args) {
        return openUri(url, args);
    }

    public <K, V> boolean navigate(String host, String url, Map<K, V> args) {
        return open(host, url, args);
    }

    public boolean navigate(String url, HashMap<String, Object> args, Map<String, Object> context) {
        return open(url, args, context);
    }

    public RouteInfo queryResponse(String url){
        return query(url,false);
    }

    /**
     * query RouteInfo, running the route first when autoTrigger is set; null on failure
     * @param url
     * @param autoTrigger
     */
    public RouteInfo query(String url,boolean autoTrigger){
        RouteInfo response = null;
        try {
            // The route is run only when autoTrigger is set, but the RouteInfo is built from the
            // request either way, and any exception yields null.
            Router request = dispatcher.createRequest(Uri.parse(url),null);
            if(autoTrigger){
              request.run();
            }
            response = request.getRequest().build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public boolean open(String url,HashMap<String,Object> args,RouteRequest callback){
        return open(url,args,null,callback);
    }


    /**
     * creates a proxy whose interface calls are dispatched as routes
     */
    public <T> T createProxy(Class<T> api){
        return createProxy(api,null);
    }

    public <T> T createProxy(Class<T> api,final RouteRequest bundle){
        ClassValidator.validate(api);
        Object result = Proxy.newProxyInstance(api.getClassLoader(),
                new Class<?>[]{api},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object... args) throws Throwable {
                        // Delegate Object methods to the this.
                        if (method.getDeclaringClass() == Object.class) {
                            // Here this is the anonymous handler, not the proxy, so equals,
                            // hashCode and toString answer for the handler and never reach the
                            // dispatcher.
                            return method.invoke(this, args);
                        }

                        // Each other call becomes an Invocation built from the method and its
                        // arguments. It is dispatched with the bundle fixed at proxy creation and
                        // no context, and the call returns Void.class.
                        Invocation invocation = dispatcher.createInvocation(method, args);
                        dispatcher.dispatch(invocation, bundle,null);
                        return Void.class;
                    }
                });
        // The proxy implements only api, so the unchecked cast matches.
        return (T) result;
    }

    public void register(Object target) {
        this.dispatcher.register(target);
    }

    public void unregister(Object target){
        this.dispatcher.unregister(target);
    }

    /**
     * Collects the context and file list that the constructor reads; any field left unset stays
     * null.
     */
    private static final class Builder{
        Context    context;
        List<String> configFiles;

        public Builder(){

        }

        public Builder withContext(Context context){
            this.context = context;
            return this;
        }

        public Builder withFiles(List<String> files){
            this.configFiles = files;
            return this;
        }

        public UiInterpreter build(){
            return new UiInterpreter(this);
        }
    }
}

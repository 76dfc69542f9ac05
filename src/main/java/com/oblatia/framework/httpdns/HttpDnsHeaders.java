/*
 * Holds the header provider for HttpDNS file requests, seeded with a "myclient" header carrying
 * the app channel from ChannelUtil. generate hands out the map itself, so callers edit the headers
 * in place.
 */
package com.oblatia.framework.httpdns;

import android.content.Context;

import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.HttpParamsProvider;

import java.util.HashMap;
import java.util.Map;

public class HttpDnsHeaders {

    private Context context;
    HttpParamsProvider provider;



    public HttpDnsHeaders(Context context){
        this.context = context;
        provider = new ClientHeaderMap(context);
    }

    public HttpParamsProvider getProvider() {
        return provider;
    }

    /**
     * 使原有的provider添加一个全局公共请求头
     */
    public HttpParamsProvider addClientHeader(Context context, HttpParamsProvider provider) {
        // Puts on the map the given provider returns, so passing getProvider() just rewrites the
        // same entry.
        provider.generate().put("myclient",ChannelUtil.getChannel(context));
        return provider;
    }

    public static class ClientHeaderMap implements HttpParamsProvider {
        private HashMap headers;

        public ClientHeaderMap(Context context) {
            headers = new HashMap();
            String wcShort =  ChannelUtil.getChannel(context);
            headers.put("myclient", wcShort);
        }

        @Override
        public Map<String,String> generate() {
            return headers;
        }

    }
}

package com.oblatia.ecobase.data;

import java.util.Map;

/**
 * One request of a NetLoader.zip: its path, its parameters (may be null), whether it is a POST
 * (of the body), the class of its answer's "data", and the POST's body.
 */
public class NetZipWrapper<T> {
    public final String path;
    public final Map<String, String> params;
    public final boolean isPost;
    public final Class<T> dataClass;
    public final String body;

    public NetZipWrapper(String path, Map<String, String> params, boolean isPost, Class<T> dataClass, String body) {
        this.path = path;
        this.params = params;
        this.isPost = isPost;
        this.dataClass = dataClass;
        this.body = body;
    }
}

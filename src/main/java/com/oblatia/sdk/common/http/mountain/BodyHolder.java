/*
 * Out-parameter: GsonResponseBodyConverter stores the raw body text here for whoever called it.
 */
package com.oblatia.sdk.common.http.mountain;

import okhttp3.MediaType;

public class BodyHolder {
    public String body;
    public MediaType mediaType;
    public long contentLength;
}

/*
 * Text body params whose type is TYPE_PUT, so HttpHelper builds a FormBodyRequest for them.
 */
package com.oblatia.sdk.common.http;

import java.util.Map;

public class FormBodyParams extends TextBodyParams {

    public FormBodyParams(String pBody, Map<String, String> params) {
        super(pBody, params);
    }

    @Override
    public int getType() {
        return HttpParams.TYPE_PUT;
    }
}

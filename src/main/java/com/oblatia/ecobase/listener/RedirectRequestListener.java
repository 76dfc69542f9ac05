package com.oblatia.ecobase.listener;

/**
 * The end of a redirect request: the link it opened, or why it failed.
 */
public interface RedirectRequestListener {
    void onSuccess(Object url);

    void onFailure(int statusCode, String msg);
}

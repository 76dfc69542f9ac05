/*
 * Holds the SSL callback's client, view, handler, error and join point, and passes them to
 * EcoTaeBaseWebViewClient.onReceivedSslErrorAdvice when run.
 */
package com.oblatia.eco.tae.manager;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SslErrorClosure  extends AroundClosure {
    public SslErrorClosure(Object[] objArr) {
        super(objArr);
    }
    @Override
    public Object run(Object[] objArr) {
        // Uses the stored state, not the run argument; the indices follow the array built in
        // onReceivedSslError, and the result is always null.
        Object[] objArr2 = this.state;
        EcoTaeBaseWebViewClient mQuavolixWebViewClientAop = (EcoTaeBaseWebViewClient) objArr2[0];
        WebView view = (WebView) objArr2[1];
        SslErrorHandler handler = (SslErrorHandler) objArr2[2];
        SslError error = (SslError) objArr2[3];
        EcoTaeBaseWebViewClient.onReceivedSslErrorAdvice(mQuavolixWebViewClientAop, view, handler, error, (JoinPoint) objArr2[4]);
        return null;
    }
}

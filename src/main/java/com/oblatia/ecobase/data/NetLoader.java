/*
 * Sends both requests through ShopRequest at once and joins them with a shared countdown. The
 * listener runs once, after the later answer, whichever finishes first. Each answer's data is kept
 * by its slot, and its error text is dropped.
 */
package com.oblatia.ecobase.data;

import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.presenter.ShopRequest;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Sends requests to the shop's server; zip sends two at once and answers once both have come
 * back, on the main thread (a failed one's data is null).
 */
public class NetLoader {

    public interface OnResult2Listener<A, B> {
        void onResult(A first, B second);
    }

    public static <A, B> void zip(NetZipWrapper<A> first, NetZipWrapper<B> second, final OnResult2Listener<A, B> listener) {
        // Slot 0 holds the first request's data and slot 1 the second's; left counts the answers
        // still due, starting at 2.
        final Object[] results = new Object[2];
        final int[] left = {2};
        send(first, new ShopRequest.Answer<A>() {
            @Override
            public void on(A data, String error) {
                results[0] = data;
                done(results, left, listener);
            }
        });
        send(second, new ShopRequest.Answer<B>() {
            @Override
            public void on(B data, String error) {
                results[1] = data;
                done(results, left, listener);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <A, B> void done(Object[] results, int[] left, OnResult2Listener<A, B> listener) {
        // Each answer counts down once: 2 to 1 does nothing, and 1 to 0 calls the listener.
        if (--left[0] == 0) {
            listener.onResult((A) results[0], (B) results[1]);
        }
    }

    private static <T> void send(NetZipWrapper<T> wrapper, ShopRequest.Answer<T> answer) {
        // The answer is parsed as BaseModel of the wrapper's dataClass; for example, String gives
        // BaseModel<String>.
        Type type = TypeToken.getParameterized(BaseModel.class, wrapper.dataClass).getType();
        if (wrapper.isPost) {
            // A null body is sent as empty text, and on GET null params are sent as an empty map.
            ShopRequest.post(wrapper.path, wrapper.body == null ? "" : wrapper.body, type, answer);
        } else {
            ShopRequest.get(wrapper.path, wrapper.params == null ? new HashMap<String, String>() : wrapper.params, type, answer);
        }
    }
}

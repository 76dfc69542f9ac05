/*
 * Mutable holder for one route's state: an Intent, typed data, a Uri, an untyped extra object and
 * a list of category strings. Every field starts null and is only set and read through its plain
 * setter and getter. No setter checks its value.
 */
package com.oblatia.dilutions.navigation;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * 路由信息
 */

public class RouteInfo<T> {
    private Intent intent;
    private T data;
    private Uri uri;
    private Object extra;
    private ArrayList<String> categories;

    public Intent getIntent() {
        return intent;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getCategories.
     */
    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public T getData() {
        return data;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }

    public Uri getUri() {
        return uri;
    }

    public void setData(T data) {
        this.data = data;
    }
}

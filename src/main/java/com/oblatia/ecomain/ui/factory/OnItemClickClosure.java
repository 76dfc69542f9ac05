package com.oblatia.ecomain.ui.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.oblatia.ecobase.ui.EcoWebViewFragment;
import com.oblatia.ecomain.ui.pomelo.PomeloDiscoverFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the page of a link for a container's pager (the discover feed's channels): a web link
 * (http or https) a web page, the app's own links the feed's channel page. The parameters set
 * before go into the page's arguments with the link.
 */
public class OnItemClickClosure {

    private static final OnItemClickClosure INSTANCE = new OnItemClickClosure();

    private final Map<String, String> params = new HashMap<>();

    public static OnItemClickClosure getInstance() {
        return INSTANCE;
    }

    public OnItemClickClosure setParams(Map<String, String> params) {
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public Fragment createFragment(String url) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            bundle.putString("url", url);
            return EcoWebViewFragment.newInstance(bundle);
        }
        bundle.putString("redirect_url", url);
        return PomeloDiscoverFragment.newInstance(bundle);
    }
}

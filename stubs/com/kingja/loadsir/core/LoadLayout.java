/*
 * Stand-in for LoadSir (com.kingja.loadsir, not served): the frame that holds the registered
 * content and the state pages, one of them visible at a time.
 */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadLayout extends FrameLayout {

    /**
     * This is the default LoadSir's own list, passed in without a copy, so every layout shares the
     * same Callback objects and a later commit changes which pages each layout can show; LoadSir
     * gives each layout its own copies.
     */
    private final List<Callback> callbacks;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, View> pages = new HashMap<Class<? extends Callback>, View>();
    private View content;
    private Class<? extends Callback> current;

    LoadLayout(Context context, List<Callback> callbacks, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.callbacks = callbacks;
        this.onReloadListener = onReloadListener;
    }

    void setContent(View content) {
        this.content = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The state page currently shown, or null while the content shows. */
    public Class<? extends Callback> getCurrentCallback() {
        return current;
    }

    /**
     * This runs on whatever thread calls it, where LoadSir posts a call made off the main thread
     * to the main thread.
     */
    void show(Class<? extends Callback> type) {
        final Callback callback = find(type);
        if (callback == null) {
            throw new IllegalArgumentException("no callback registered for " + type.getName());
        }
        View page = pages.get(type);
        if (page == null) {
            page = LayoutInflater.from(getContext()).inflate(callback.getLayoutId(), this, false);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!callback.handleReload(getContext(), v) && onReloadListener != null) {
                        onReloadListener.onReload(v);
                    }
                }
            });
            pages.put(type, page);
            addView(page);
        }
        for (View other : pages.values()) {
            other.setVisibility(other == page ? VISIBLE : GONE);
        }
        if (content != null) {
            content.setVisibility(INVISIBLE);
        }
        current = type;
        callback.onAttach(getContext(), page);
    }

    void showContent() {
        for (View page : pages.values()) {
            page.setVisibility(GONE);
        }
        if (content != null) {
            content.setVisibility(VISIBLE);
        }
        current = null;
    }

    private Callback find(Class<? extends Callback> type) {
        for (Callback callback : callbacks) {
            if (callback.getClass() == type) {
                return callback;
            }
        }
        return null;
    }
}

/*
 * Base for the producer chain that loads a React Native bundle: each step holds the source, the
 * cache paths, the next step and the listener, and reports its outcome through onProduceFinish or
 * onProduceException.
 */
package com.oblatia.framework.ui.producer;

import de.greenrobot.event.EventBus;

public abstract class ReactPageContract {
    protected String mSource;
    protected String mCache;
    protected static final String mIndexFile = "index.android.bundle";
    protected String mCacheRootdir;
    protected ReactPageContract mNextProducer = null;
    protected ReactPageCallback mProducerListener = null;

    public abstract void produce(Object input);

    public void registerEventBus() {
        // The isRegistered check makes repeat calls harmless; EventBus finds a subscriber's
        // handlers by their onEvent name prefix.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public abstract void cancel();

    public String getCacheRootDir() {
        return mCacheRootdir;
    }

    public void onProduceFinish(String rootPath) {
        // cancel sets the listener to null, so results that arrive after cancel go nowhere.
        if (mProducerListener != null) {
            mProducerListener.onFinish(rootPath);
        }
    }

    public void onProduceException(Exception e) {
        e.printStackTrace();
        if (mProducerListener != null) {
            // Errors report the cache root folder, while success reports the path the step passes
            // in.
            mProducerListener.onException(getCacheRootDir(), e);
        }
    }

    public interface ReactPageCallback {
        void onFinish(String path);

        void onException(String path,Exception e);
    }
}

/*
 * Base of a chain of producers, each of which handles one stage of getting a bundle file and
 * either passes its result to nextProducer or reports through callback. Subclasses implement
 * produce and cancel. finish and fail report only while callback is set, so setting callback to
 * null silences a producer. register and unregister use isRegistered to attach this object to the
 * default EventBus at most once.
 */
package com.quavolix.android.react.producer;

import de.greenrobot.event.EventBus;

public abstract class BaseProducer {
    protected String url;
    protected String cachePath;
    protected String bundlePath;

    protected static final String bundleFileName = "index.android.bundle";

    protected BaseProducer nextProducer = null;
    protected Callback2 callback = null;

    public BaseProducer() {
    }

    public abstract void produce(Object input);

    public abstract void cancel();

    public void register() {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void unregister() {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }


    public String getCachePath() {
        return cachePath;
    }

    public void finish(String path) {
        if (callback != null) {
            callback.onFinish(path);
        }
    }

    public void fail(Exception e) {
        e.printStackTrace();
        if (callback != null) {
            // The path reported is getCachePath(), the producer's cache directory, not the input
            // that failed.
            callback.onException(getCachePath(), e);
        }
    }

    public interface Callback2 {
        void onFinish(String path);

        void onException(String path, Exception e);
    }
}

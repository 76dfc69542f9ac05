/*
 * Holds the one process-wide set of providers that every facade reads on each call. install copies
 * all five fields from a builder onto that instance, so a second install replaces every provider,
 * and any the builder left unset becomes null. The getters return null for a provider that was
 * never installed.
 */
package com.oblatia.atom;

import com.oblatia.atom.spi.ExposureTracker;
import com.oblatia.atom.spi.InflaterProvider;
import com.oblatia.atom.spi.KeyedProvider;
import com.oblatia.atom.spi.TaskDataProvider;
import com.oblatia.atom.spi.TaskMergeProvider;

public class AtomRegistry {

    private TaskDataProvider taskDataProvider;

    private TaskMergeProvider taskMergeProvider;

    private KeyedProvider keyedProvider;

    private InflaterProvider inflaterProvider;

    private ExposureTracker exposureTracker;

    public static AtomRegistry getInstance() {
        return AtomRegistryHolder.instance;
    }

    public static void install(AtomRegistryBuilder builder) {
        AtomRegistry registry = AtomRegistry.getInstance();
        registry.taskDataProvider = builder.taskDataProvider;
        registry.taskMergeProvider = builder.taskMergeProvider;
        registry.inflaterProvider = builder.inflaterProvider;
        registry.keyedProvider = builder.keyedProvider;
        registry.exposureTracker = builder.exposureTracker;
    }

    public TaskDataProvider getTaskDataProvider() {
        return taskDataProvider;
    }

    public TaskMergeProvider getTaskMergeProvider() {
        return taskMergeProvider;
    }

    public ExposureTracker getExposureTracker() {
        return exposureTracker;
    }

    public KeyedProvider getKeyedProvider() {
        return keyedProvider;
    }

    public InflaterProvider getInflaterProvider() {
        return inflaterProvider;
    }

    //静态内部类
    static class AtomRegistryHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the JVM's
         * class-initialization locking creates the instance once and lazily.
         */
        public static AtomRegistry instance = new AtomRegistry();
    }
}

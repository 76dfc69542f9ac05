/*
 * Collects the five optional providers for AtomRegistry.install through chained setters, each of
 * which returns this. The fields are public because install reads them directly. Any field left
 * unset stays null, and install copies that null over the registry's current provider, which each
 * facade treats as no provider. Nothing is registered until install is called.
 */
package com.oblatia.atom;

import com.oblatia.atom.spi.ExposureTracker;
import com.oblatia.atom.spi.InflaterProvider;
import com.oblatia.atom.spi.KeyedProvider;
import com.oblatia.atom.spi.TaskDataProvider;
import com.oblatia.atom.spi.TaskMergeProvider;

public final class AtomRegistryBuilder {
    public TaskDataProvider taskDataProvider;

    public TaskMergeProvider taskMergeProvider;

    public InflaterProvider inflaterProvider;

    public KeyedProvider keyedProvider;

    public ExposureTracker exposureTracker;

    public AtomRegistryBuilder setTaskDataProvider(TaskDataProvider taskDataProvider) {
        this.taskDataProvider = taskDataProvider;
        return this;
    }

    public AtomRegistryBuilder setExposureTracker(ExposureTracker exposureTracker) {
        this.exposureTracker = exposureTracker;
        return this;
    }

    public AtomRegistryBuilder setTaskMergeProvider(TaskMergeProvider taskMergeProvider) {
        this.taskMergeProvider = taskMergeProvider;
        return this;
    }

    public AtomRegistryBuilder setInflaterProvider(InflaterProvider inflaterProvider) {
        this.inflaterProvider = inflaterProvider;
        return this;
    }

    public AtomRegistryBuilder setKeyedProvider(KeyedProvider keyedProvider) {
        this.keyedProvider = keyedProvider;
        return this;
    }

}

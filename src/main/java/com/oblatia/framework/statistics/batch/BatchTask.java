package com.oblatia.framework.statistics.batch;

/**
 * A piece of statistics that is collected over time and sent in one go each batch cycle.
 */
public abstract class BatchTask {
    public abstract void execute();
}

/*
 * Wraps a unit of work together with its scheduling options. execute runs the work inline on the
 * calling thread when async is false; otherwise it hands the task to the TaskScheduler singleton
 * along with its priority, sticky, delay and urgent settings. Subclasses implement run and may
 * store an outcome through setResult, which other code reads from the public result field.
 */
package com.oblatia.detector.executor;

public abstract class TaskHandler<T> implements Runnable {

    public int priority = -1;
    public boolean async = false;
    public boolean sticky = false;
    public long delay = 0;
    public boolean urgent = false;
    public T result = null;

    /**
     * The two shorter constructors set sticky and urgent to false and delay to 0.
     */
    public TaskHandler(boolean async, int priority) {
        this.async = async;
        this.priority = priority;

        this.sticky = false;
        this.delay = 0;
        this.urgent = false;
    }

    public TaskHandler(boolean async, int priority, boolean sticky) {
        this.async = async;
        this.priority = priority;
        this.sticky = sticky;
        this.delay = 0;
        this.urgent = false;
    }

    public TaskHandler(boolean async, int priority, boolean sticky, long delay, boolean urgent) {
        this.async = async;
        this.priority = priority;
        this.sticky = sticky;
        this.delay = delay;
        this.urgent = urgent;
    }

    /**
     * The scheduling fields are read each time execute is called, so changing them after
     * construction affects the next call.
     */
    public final void execute() {
        if (!async) {
            run();
        } else {
            TaskScheduler.getInstance().schedule(this, priority, sticky, delay, urgent);
        }
    }

    public final void setResult(T result) {
        this.result = result;
    }
}

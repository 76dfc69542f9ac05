package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * One finished pregnancy task as plugin/manager/PregnancyTaskManager posts it (a JSON array of these):
 * the task's id and its finish time in seconds.
 */
public class PregnancyTaskPostDO implements Serializable {
    private long id;
    private long finish_date;

    public PregnancyTaskPostDO(long id, long finishDate) {
        this.id = id;
        this.finish_date = finishDate;
    }

    public long getId() {
        return id;
    }

    public long getFinish_date() {
        return finish_date;
    }
}

/*
 * Parses a mark into a TaskConfig and passes it to the installed TaskMergeProvider together with
 * the fallback.
 */
package com.oblatia.atom.facade;

import com.oblatia.atom.AtomRegistry;
import com.oblatia.atom.Fallback;
import com.oblatia.atom.TaskConfig;
import com.oblatia.atom.TaskConfigParser;
import com.oblatia.atom.spi.TaskMergeProvider;

public class TaskMergeFacade {

    public static TaskMergeFacade getInstance() {
        return TaskMergeHolder.instance;
    }

    public Object fetchMerged(String mark, Fallback fallback, Class clz) {
        TaskMergeProvider provider = AtomRegistry.getInstance().getTaskMergeProvider();
        if (provider != null) {
            TaskConfig config = TaskConfigParser.parse(mark);
            return provider.fetchMerged(config, fallback, clz);
        }
        // Unlike TaskDataFacade, the fallback is not called here, so callers get null when no
        // provider is installed.
        return null;
    }

    //静态内部类
    static class TaskMergeHolder {
        static TaskMergeFacade instance = new TaskMergeFacade();
    }
}

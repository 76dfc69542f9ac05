/*
 * Parses a task mark into a TaskConfig and hands it to the installed TaskDataProvider, or returns
 * the fallback's value when no provider is installed.
 */
package com.oblatia.atom.facade;

import com.oblatia.atom.AtomRegistry;
import com.oblatia.atom.Fallback;
import com.oblatia.atom.TaskConfig;
import com.oblatia.atom.TaskConfigParser;
import com.oblatia.atom.spi.TaskDataProvider;

public class TaskDataFacade {

    public static TaskDataFacade getInstance() {
        return TaskDataHolder.instance;
    }


    public Object fetchTask(String mark, Fallback fallback, Class clz) {
        TaskDataProvider provider = AtomRegistry.getInstance().getTaskDataProvider();
        if (provider != null) {
            // The mark is parsed only when a provider exists; a null or empty mark reaches the
            // provider as a null config, and a malformed one makes parse throw out of this method.
            TaskConfig config = TaskConfigParser.parse(mark);
            return provider.fetchTask(config, fallback, clz);
        }
        return fallback.provide();
    }

    //静态内部类
    static class TaskDataHolder {
        static TaskDataFacade instance = new TaskDataFacade();
    }
}

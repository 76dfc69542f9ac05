/*
 * Supplies task data for a TaskConfig, which is null when the facade's mark was null or empty.
 */
package com.oblatia.atom.spi;

import com.oblatia.atom.Fallback;
import com.oblatia.atom.TaskConfig;

public interface TaskDataProvider {
    Object fetchTask(TaskConfig config, Fallback fallback, Class clz);
}

/*
 * Supplies merged data for a TaskConfig; TaskMergeFacade returns null without calling it when none
 * is installed.
 */
package com.oblatia.atom.spi;

import com.oblatia.atom.Fallback;
import com.oblatia.atom.TaskConfig;

public interface TaskMergeProvider {
    Object fetchMerged(TaskConfig config, Fallback fallback, Class clz);
}

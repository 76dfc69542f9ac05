/*
 * Empty marker interface that DbDao and EventDao extend.
 */
package com.oblatia.common.apm.db;

public interface BaseDao {
}

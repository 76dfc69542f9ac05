/*
 * Stand-in for LitePal (org.litepal, not served): a query built with select/where/order/limit.
 */
package org.litepal;

import org.litepal.crud.async.FindExecutor;
import org.litepal.crud.async.FindMultiExecutor;

import java.util.List;
import java.util.concurrent.Callable;

public class FluentQuery {

    String[] columns;
    String[] conditions;
    String order;
    String limit;

    public FluentQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    /** conditions[0] is the where-clause, the rest its arguments. */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String order) {
        this.order = order;
        return this;
    }

    public FluentQuery limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    public <T> List<T> find(Class<T> clz) {
        return find(clz, false);
    }

    public <T> List<T> find(Class<T> clz, boolean isEager) {
        return Store.find(clz, columns, conditions, order, limit, isEager);
    }

    public <T> T findFirst(Class<T> clz) {
        return findFirst(clz, false);
    }

    public <T> T findFirst(Class<T> clz, boolean isEager) {
        List<T> list = Store.find(clz, columns, conditions, order, "1", isEager);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> FindMultiExecutor<T> findAsync(final Class<T> clz) {
        return findAsync(clz, false);
    }

    public <T> FindMultiExecutor<T> findAsync(final Class<T> clz, final boolean isEager) {
        return new FindMultiExecutor<T>(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                return find(clz, isEager);
            }
        });
    }

    public <T> FindExecutor<T> findFirstAsync(final Class<T> clz) {
        return new FindExecutor<T>(new Callable<T>() {
            @Override
            public T call() {
                return findFirst(clz);
            }
        });
    }

    public int count(Class<?> clz) {
        return Store.count(clz, conditions);
    }
}

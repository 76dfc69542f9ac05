package com.oblatia.sdk.common.database.sqlite;

import java.util.regex.Pattern;

/**
 * A query on one entity's table: a WHERE clause (see SqlWhere), an order and a limit.
 */
public class SqlSelector {

    private static final Pattern COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    private final Class<?> table;
    private SqlWhere where;
    private String orderBy;
    private int limit = -1;

    private SqlSelector(Class<?> table) {
        this.table = table;
    }

    public static SqlSelector from(Class<?> table) {
        return new SqlSelector(table);
    }

    /** The same as from. */
    public static SqlSelector select(Class<?> table) {
        return from(table);
    }

    /** The same as from. */
    public static SqlSelector selectFrom(Class<?> table) {
        return from(table);
    }

    /** The same as from. */
    public static SqlSelector create(Class<?> table) {
        return from(table);
    }

    public SqlSelector where(String column, String op, Object value) {
        if (where == null) {
            where = SqlWhere.where(column, op, value);
        } else {
            where.and(column, op, value);
        }
        return this;
    }

    public SqlSelector and(String column, String op, Object value) {
        return where(column, op, value);
    }

    /** Adds an order term; desc puts the highest values first. */
    public SqlSelector orderBy(String column, boolean desc) {
        if (column == null || !COLUMN.matcher(column).matches()) {
            throw new IllegalArgumentException("bad column: " + column);
        }
        String term = column + (desc ? " DESC" : " ASC");
        orderBy = orderBy == null ? term : orderBy + ", " + term;
        return this;
    }

    public SqlSelector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getTable() {
        return table;
    }

    public String getSelection() {
        return where == null ? null : where.getClause();
    }

    public String[] getSelectionArgs() {
        return where == null ? null : where.getArgs();
    }

    public String getOrderBy() {
        return orderBy;
    }

    /** The LIMIT text, null for none. */
    public String getLimit() {
        return limit >= 0 ? String.valueOf(limit) : null;
    }
}

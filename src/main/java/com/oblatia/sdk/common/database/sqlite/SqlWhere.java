package com.oblatia.sdk.common.database.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A WHERE clause built from (column, operator, value) terms joined by AND / OR. Values travel as
 * bound arguments; column names and operators are checked, so no caller text reaches the SQL
 * unchecked.
 */
public class SqlWhere {

    private static final Pattern COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    protected SqlWhere() {
    }

    public static SqlWhere where(String column, String op, Object value) {
        return new SqlWhere().add(null, column, op, value);
    }

    /** The same as where. */
    public static SqlWhere of(String column, String op, Object value) {
        return where(column, op, value);
    }

    /** The same as where. */
    public static SqlWhere create(String column, String op, Object value) {
        return where(column, op, value);
    }

    public SqlWhere and(String column, String op, Object value) {
        return add("AND", column, op, value);
    }

    public SqlWhere or(String column, String op, Object value) {
        return add("OR", column, op, value);
    }

    SqlWhere add(String joiner, String column, String op, Object value) {
        if (column == null || !COLUMN.matcher(column).matches()) {
            throw new IllegalArgumentException("bad column: " + column);
        }
        String sqlOp = toSqlOperator(op);
        if (clause.length() > 0) {
            clause.append(' ').append(joiner).append(' ');
        }
        if (value == null && ("=".equals(sqlOp) || "!=".equals(sqlOp))) {
            clause.append(column).append("=".equals(sqlOp) ? " IS NULL" : " IS NOT NULL");
        } else {
            clause.append(column).append(' ').append(sqlOp).append(" ?");
            args.add(toArg(value));
        }
        return this;
    }

    private static String toSqlOperator(String op) {
        String o = op == null ? "" : op.trim().toLowerCase();
        if ("=".equals(o) || "==".equals(o)) return "=";
        if ("!=".equals(o) || "<>".equals(o)) return "!=";
        if ("<".equals(o) || "<=".equals(o) || ">".equals(o) || ">=".equals(o)) return o;
        if ("like".equals(o)) return "LIKE";
        throw new IllegalArgumentException("bad operator: " + op);
    }

    /** How a value is stored: booleans as 1/0, dates as milliseconds, the rest as text. */
    public static String toArg(Object value) {
        if (value == null) return null;
        if (value instanceof Boolean) return ((Boolean) value) ? "1" : "0";
        if (value instanceof Date) return String.valueOf(((Date) value).getTime());
        return String.valueOf(value);
    }

    /** The clause, empty when there are no terms. */
    public String getClause() {
        return clause.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}

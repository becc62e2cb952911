// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: a WHERE clause. Unlike the
// original, values are not written into the SQL text: each becomes a '?' bound as a parameter.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder result = new WhereBuilder();
        result.append(null, columnName, op, value);
        return result;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append(sql.length() == 0 ? null : "AND", columnName, op, value);
        return this;
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        append(sql.length() == 0 ? null : "OR", columnName, op, value);
        return this;
    }

    /** Joins another clause as one group: "... AND (other)". */
    WhereBuilder group(String conj, WhereBuilder other) {
        if (sql.length() > 0) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append('(').append(other.sql).append(')');
        args.addAll(other.args);
        return this;
    }

    /** The parameters, in the order of the '?' marks of {@link #toString()}. */
    public List<Object> getArgs() {
        return args;
    }

    /** The clause, without the word WHERE. */
    @Override
    public String toString() {
        return sql.toString();
    }

    private void append(String conj, String columnName, String op, Object value) {
        if (conj != null) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append('"').append(columnName).append('"');
        String upper = op.trim().toUpperCase();
        // Only "!=" is rewritten in this stub, while xUtils 2 also turns "==" into "=". Here "=="
        // with a null value ends in "== NULL" instead of IS NULL.
        if ("!=".equals(upper)) {
            upper = "<>";
        }
        if (value == null) {
            if ("=".equals(upper) || "IS".equals(upper)) {
                sql.append(" IS NULL");
            } else if ("<>".equals(upper) || "IS NOT".equals(upper)) {
                sql.append(" IS NOT NULL");
            } else {
                sql.append(' ').append(upper).append(" NULL");
            }
            return;
        }
        if ("IN".equals(upper) || "NOT IN".equals(upper)) {
            List<Object> items = asList(value);
            sql.append(' ').append(upper).append(" (");
            for (int i = 0; i < items.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(columnValue(items.get(i)));
            }
            sql.append(')');
        } else if ("BETWEEN".equals(upper)) {
            List<Object> items = asList(value);
            if (items.size() != 2) {
                throw new IllegalArgumentException("value must have two items for BETWEEN");
            }
            sql.append(" BETWEEN ? AND ?");
            args.add(columnValue(items.get(0)));
            args.add(columnValue(items.get(1)));
        } else {
            sql.append(' ').append(upper).append(" ?");
            args.add(columnValue(value));
        }
    }

    private static List<Object> asList(Object value) {
        List<Object> items = new ArrayList<Object>();
        if (value instanceof Iterable) {
            for (Object o : (Iterable<?>) value) {
                items.add(o);
            }
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(Array.get(value, i));
            }
        } else {
            throw new IllegalArgumentException("value must be an array or a collection");
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    static Object columnValue(Object value) {
        if (value == null) {
            return null;
        }
        ColumnConverter converter = ColumnConverterFactory.getColumnConverter(value.getClass());
        return converter == null ? value : converter.fieldValue2ColumnValue(value);
    }
}

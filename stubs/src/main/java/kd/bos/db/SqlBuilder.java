// Stand-in for the host platform's SQL builder: SQL text and its parameters, appended in order.
package kd.bos.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SqlBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> params = new ArrayList<>();

    public SqlBuilder append(String text, Object... values) {
        sql.append(text);
        params.addAll(Arrays.asList(values));
        return this;
    }

    /** Appends "field IN (?,...)" with one parameter a value. */
    public SqlBuilder appendIn(String field, Object[] values) {
        sql.append(field).append(" IN (").append(String.join(",", Collections.nCopies(Math.max(values.length, 1), "?"))).append(")");
        params.addAll(values.length == 0 ? Collections.singletonList(null) : Arrays.asList(values));
        return this;
    }

    String getSql() {
        return sql.toString();
    }

    Object[] getParams() {
        return params.toArray();
    }
}

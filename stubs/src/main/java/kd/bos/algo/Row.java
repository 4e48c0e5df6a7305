// Stand-in for the host platform's data row: one row of a DataSet, read by index or field name.
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.Arrays;

public class Row {
    private final RowMeta rowMeta;
    final Object[] values;

    public Row(RowMeta rowMeta, Object[] values) {
        this.rowMeta = rowMeta;
        this.values = values;
    }

    public Object get(int index) {
        return values[index];
    }

    public Object get(String field) {
        int index = rowMeta.getFieldIndex(field);
        if (index < 0) {
            throw new IllegalArgumentException("No field " + field + " in " + rowMeta);
        }
        return values[index];
    }

    public Long getLong(int index) {
        return toLong(get(index));
    }

    public Long getLong(String field) {
        return toLong(get(field));
    }

    public Integer getInteger(int index) {
        Long value = getLong(index);
        return value == null ? null : value.intValue();
    }

    public Integer getInteger(String field) {
        Long value = getLong(field);
        return value == null ? null : value.intValue();
    }

    public String getString(int index) {
        Object value = get(index);
        return value == null ? null : value.toString();
    }

    public String getString(String field) {
        Object value = get(field);
        return value == null ? null : value.toString();
    }

    public BigDecimal getBigDecimal(int index) {
        return toDecimal(get(index));
    }

    public BigDecimal getBigDecimal(String field) {
        return toDecimal(get(field));
    }

    static Long toLong(Object value) {
        if (value == null || value instanceof Long) {
            return (Long) value;
        }
        return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
    }

    static BigDecimal toDecimal(Object value) {
        if (value == null || value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        return new BigDecimal(value.toString());
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }
}

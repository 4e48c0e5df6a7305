// Stand-in for the host platform's DataSet: an in-memory list of rows read once, front to back,
// whose group, union, select and added fields compute new sets from the rows not yet read.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class DataSet implements Iterable<Row>, Iterator<Row>, AutoCloseable {
    private final RowMeta rowMeta;
    private final List<Object[]> rows;
    private int cursor;

    public DataSet(RowMeta rowMeta, List<Object[]> rows) {
        this.rowMeta = rowMeta;
        this.rows = rows;
    }

    public RowMeta getRowMeta() {
        return rowMeta;
    }

    @Override
    public boolean hasNext() {
        return cursor < rows.size();
    }

    @Override
    public Row next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return new Row(rowMeta, rows.get(cursor++));
    }

    @Override
    public Iterator<Row> iterator() {
        return this;
    }

    /** A set of the rows not yet read, leaving this one as it is. */
    public DataSet copy() {
        return new DataSet(rowMeta, remaining());
    }

    public GroupbyDataSet groupBy(String[] groupFields) {
        return new GroupbyDataSet(this, groupFields);
    }

    /** The other set's rows follow this one's, column by column. */
    public DataSet union(DataSet other) {
        List<Object[]> all = remaining();
        all.addAll(other.remaining());
        return new DataSet(rowMeta, all);
    }

    public DataSet select(String fields) {
        String[] names = Arrays.stream(fields.split(",")).map(String::trim).toArray(String[]::new);
        int[] indexes = new int[names.length];
        DataType[] types = new DataType[names.length];
        for (int i = 0; i < names.length; i++) {
            indexes[i] = indexOf(names[i]);
            types[i] = rowMeta.getDataTypes()[indexes[i]];
        }
        List<Object[]> selected = new ArrayList<>();
        for (Object[] row : remaining()) {
            Object[] values = new Object[indexes.length];
            for (int i = 0; i < indexes.length; i++) {
                values[i] = row[indexes[i]];
            }
            selected.add(values);
        }
        return new DataSet(new RowMeta(names, types), selected);
    }

    public DataSet addNullField(String field) {
        String[] names = Arrays.copyOf(rowMeta.getFieldNames(), rowMeta.getFieldNames().length + 1);
        DataType[] types = Arrays.copyOf(rowMeta.getDataTypes(), names.length);
        names[names.length - 1] = field;
        types[names.length - 1] = DataType.StringType;
        List<Object[]> widened = new ArrayList<>();
        for (Object[] row : remaining()) {
            widened.add(Arrays.copyOf(row, names.length));
        }
        return new DataSet(new RowMeta(names, types), widened);
    }

    int indexOf(String field) {
        int index = rowMeta.getFieldIndex(field);
        if (index < 0) {
            throw new IllegalArgumentException("No field " + field + " in " + rowMeta);
        }
        return index;
    }

    List<Object[]> remaining() {
        return new ArrayList<>(rows.subList(cursor, rows.size()));
    }

    @Override
    public void close() {
        cursor = rows.size();
    }
}

// Stand-in for the host platform's batch of grid rows: field keys, then one value a key a row.
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.List;

public class TableValueSetter {
    private final List<String> fields = new ArrayList<>();
    private final List<Object[]> rows = new ArrayList<>();

    public void addField(String field) {
        fields.add(field);
    }

    public List<String> getFields() {
        return fields;
    }

    public void addRow(Object[] values) {
        rows.add(values);
    }

    public int getCount() {
        return rows.size();
    }

    public Object get(String field, int row) {
        return rows.get(row)[fields.indexOf(field)];
    }
}

// Stand-in for the host platform's grouping: one row a distinct key, in the order keys first come,
// with the key fields followed by the summed fields.
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupbyDataSet {
    private final DataSet source;
    private final String[] groupFields;
    private final List<String> sumFields = new ArrayList<>();

    GroupbyDataSet(DataSet source, String[] groupFields) {
        this.source = source;
        this.groupFields = groupFields;
    }

    public GroupbyDataSet sum(String field) {
        sumFields.add(field);
        return this;
    }

    public DataSet finish() {
        int[] keyIndexes = Arrays.stream(groupFields).mapToInt(source::indexOf).toArray();
        int[] sumIndexes = sumFields.stream().mapToInt(source::indexOf).toArray();
        Map<List<Object>, Object[]> groups = new LinkedHashMap<>();
        for (Object[] row : source.remaining()) {
            List<Object> key = new ArrayList<>();
            for (int index : keyIndexes) {
                key.add(row[index]);
            }
            Object[] total = groups.computeIfAbsent(key, k -> {
                Object[] values = Arrays.copyOf(k.toArray(), keyIndexes.length + sumIndexes.length);
                Arrays.fill(values, keyIndexes.length, values.length, BigDecimal.ZERO);
                return values;
            });
            for (int i = 0; i < sumIndexes.length; i++) {
                BigDecimal value = Row.toDecimal(row[sumIndexes[i]]);
                total[keyIndexes.length + i] = ((BigDecimal) total[keyIndexes.length + i]).add(value == null ? BigDecimal.ZERO : value);
            }
        }
        String[] names = new String[keyIndexes.length + sumIndexes.length];
        DataType[] types = new DataType[names.length];
        for (int i = 0; i < names.length; i++) {
            int index = i < keyIndexes.length ? keyIndexes[i] : sumIndexes[i - keyIndexes.length];
            names[i] = source.getRowMeta().getFieldNames()[index];
            types[i] = i < keyIndexes.length ? source.getRowMeta().getDataTypes()[index] : DataType.BigDecimalType;
        }
        return new DataSet(new RowMeta(names, types), new ArrayList<>(groups.values()));
    }
}

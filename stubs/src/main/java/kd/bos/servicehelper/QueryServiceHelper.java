// Stand-in for the host platform's query service: the selected paths of an entity's rows as a
// DataSet, one row an entry row when a path names the entries, ordered by the given paths.
package kd.bos.servicehelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.RowMeta;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys) {
        String[] fields = Arrays.stream(selectFields.split(",")).map(String::trim).toArray(String[]::new);
        String[] orders = orderBys == null || orderBys.trim().isEmpty() ? new String[0] : orderBys.split(",");
        List<String> paths = new ArrayList<>(Arrays.asList(fields));
        Arrays.stream(orders).forEach(x -> paths.add(x.trim().split("\\s+")[0]));
        for (QFilter filter : filters == null ? new QFilter[0] : filters) {
            paths.addAll(filter.getProperties());
        }
        // This stub reads every row of the entity and applies the filters in memory. The
        // platform's query service instead turns the QFilters into a SQL WHERE clause and lets the
        // database pick the rows.
        List<DynamicObject[]> rows = BusinessDataServiceHelper.rows(entityName, paths, filters);
        String entries = BusinessDataServiceHelper.entries(DynamicObjectType.of(entityName), paths);
        List<Object[]> values = new ArrayList<>();
        for (DynamicObject[] row : rows) {
            Function<String, Object> reader = BusinessDataServiceHelper.reader(row, entries);
            values.add(paths.stream().map(reader).toArray());
        }
        Comparator<Object[]> order = (a, b) -> 0;
        for (int i = 0; i < orders.length; i++) {
            int index = fields.length + i;
            Comparator<Object[]> byField = (a, b) -> a[index] == null || b[index] == null
                    ? (a[index] == null ? 0 : 1) - (b[index] == null ? 0 : 1) : QFilter.compare(a[index], b[index]);
            order = order.thenComparing(orders[i].trim().toLowerCase().endsWith(" desc") ? byField.reversed() : byField);
        }
        values.sort(order);
        DataType[] types = new DataType[fields.length];
        List<Object[]> result = new ArrayList<>();
        for (Object[] row : values) {
            result.add(Arrays.copyOf(row, fields.length));
            for (int i = 0; i < fields.length; i++) {
                types[i] = types[i] != null || row[i] == null ? types[i] : typeOf(row[i]);
            }
        }
        for (int i = 0; i < types.length; i++) {
            types[i] = types[i] == null ? DataType.StringType : types[i];
        }
        return new DataSet(new RowMeta(fields, types), result);
    }

    private static DataType typeOf(Object value) {
        return value instanceof Long ? DataType.LongType : value instanceof Integer ? DataType.IntegerType
                : value instanceof BigDecimal ? DataType.BigDecimalType : value instanceof Boolean ? DataType.BooleanType
                : value instanceof Date ? DataType.DateType : DataType.StringType;
    }
}

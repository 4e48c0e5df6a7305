package kd.fi.gl.reciprocal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.DataSetBuilder;
import kd.bos.algo.DataType;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.gl.enums.writeoff.WriteOffField;
import kd.fi.gl.reciprocal.simulate.balance.vo.AssistVO;
import kd.fi.gl.util.FlexUtils;

/**
 * What the entry and the balance write-off share: the entries they read and the rows they give.
 */
public final class RcpWriteOffUtils {
    private RcpWriteOffUtils() {
    }

    /**
     * The columns every simulation row starts with.
     */
    public static List<WriteOffField> writeoffAllField() {
        return Arrays.asList(WriteOffField.values());
    }

    public static DataSetBuilder buildWriteOffDs(List<String> fields, List<DataType> types) {
        return new DataSetBuilder(new RowMeta(fields.toArray(new String[0]), types.toArray(new DataType[0])));
    }

    /**
     * The flex fields of an assist map, in the order of their columns.
     */
    public static List<String> flexFields(Map<String, AssistVO> assistVOMap) {
        return new ArrayList<>(new TreeSet<>(assistVOMap.keySet()));
    }

    /**
     * The flex fields that the assist map lets the org use the account (master id) for; empty when
     * the org may not use the account.
     */
    public static List<String> usedFlexFields(Map<String, AssistVO> assistVOMap, long orgId, long accountMasterId) {
        return assistVOMap.values().stream().filter(x -> x.isAmong(accountMasterId, orgId)).map(AssistVO::getFlexField)
                .sorted().collect(Collectors.toList());
    }

    /**
     * The posted entries of the book type up to the booked date, of the orgs in the currencies,
     * first in first (booked date, voucher, seq). Columns: id, org, bookeddate, entries.id,
     * entries.account.masterid, entries.account.longnumber, entries.currency, entries.assgrp.value,
     * entries.debitori, entries.creditori.
     */
    public static DataSet queryPostedEntries(long bookType, Date bookedDate, Collection<Long> orgs, Collection<Long> currencies) {
        QFilter filter = new QFilter("booktype", "=", bookType).and("ispost", "=", true).and("bookeddate", "<=", bookedDate)
                .and("org", "in", orgs).and("entries.currency", "in", currencies);
        return QueryServiceHelper.queryDataSet(RcpWriteOffUtils.class.getName(), "gl_voucher",
                "id,org,bookeddate,entries.id,entries.account.masterid,entries.account.longnumber,entries.currency,"
                        + "entries.assgrp.value,entries.debitori,entries.creditori",
                filter.toArray(), "bookeddate,id,entries.seq");
    }

    /**
     * The entry's assist values of the fields, null for a field its assist group lacks.
     */
    public static Map<String, String> assistValues(Row entry, List<String> fields) {
        Map<String, String> all = FlexUtils.parseAssgrpValue(entry.getString("entries.assgrp.value"));
        Map<String, String> values = new TreeMap<>();
        fields.forEach(x -> values.put(x, all.get(x)));
        return values;
    }

    /**
     * A simulation row: the values of the {@link WriteOffField} columns, then the assist value of
     * each flex field (null for those not given).
     */
    public static Object[] toRow(Object[] fieldValues, List<String> flexFields, Map<String, String> assistValues) {
        Object[] row = Arrays.copyOf(fieldValues, fieldValues.length + flexFields.size());
        for (int i = 0; i < flexFields.size(); i++) {
            row[fieldValues.length + i] = assistValues.get(flexFields.get(i));
        }
        return row;
    }

    /**
     * The rows as a set with the {@link WriteOffField} columns, then a string column a flex field.
     */
    public static DataSet toDataSet(List<String> flexFields, List<Object[]> rows) {
        List<String> fields = new ArrayList<>(flexFields.size() + 10);
        List<DataType> types = new ArrayList<>(flexFields.size() + 10);
        for (WriteOffField field : writeoffAllField()) {
            fields.add(field.getField());
            types.add(field.getType());
        }
        fields.addAll(flexFields);
        flexFields.forEach(x -> types.add(DataType.StringType));
        DataSetBuilder builder = buildWriteOffDs(fields, types);
        rows.forEach(builder::append);
        return builder.build();
    }
}

package example;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.gl.bean.EntryFieldInfo;
import kd.fi.gl.bean.GlVoucherField;
import kd.fi.gl.common.BookInfo;
import kd.fi.gl.operation.VoucherConvertInfo;
import kd.fi.gl.operation.VoucherEntryConvertUtil;
import kd.fi.gl.util.replace.AssgrpBatchReplacer;

/**
 * Job J12: entries of voucher 6601 (org 6001, book type 6001) synchronised at half into the org's
 * books of types 6002 and 6003 (data-convert.sql), saved, and printed; then the entries that cannot
 * be converted, with their errors.
 */
public class VoucherConvertExample {
    private static final String FIELDS = "seq,account.number,debitlocal,creditlocal,currency.number,debitori,creditori,localrate,"
            + "assgrp_id,assgrp.value,price,quantity,measureunit.number,expiredate,maincfamount,extremark,extcustomer.number";

    public static void run() {
        convert(6002L, 1, 2, 3, 4);
        convert(6003L, 1);
        convert(6003L, 7);
        convert(6002L, 5);
        convert(6003L, 6);
    }

    /** Converts the entries of these seqs into the org's book of that type and saves the new voucher. */
    private static void convert(long bookType, Integer... seqs) {
        VoucherConvertInfo info = new VoucherConvertInfo(BookInfo.get(6001L, 6001L), BookInfo.get(6001L, bookType));
        System.out.println("Voucher 6601 " + (seqs.length > 1 ? "entries " + seqs[0] + "-" + seqs[seqs.length - 1] : "entry " + seqs[0])
                + " into " + info.getDestBook().getBooksTypeName() + ":");
        Map<Long, DynamicObject> destAccIdDynMap = new HashMap<>();
        long[][] mapping = {{6101L, 6101L}, {6102L, 6202L}, {6103L, 6203L}};
        for (long[] pair : mapping) {
            destAccIdDynMap.put(pair[0], BusinessDataServiceHelper.loadSingleFromCache(pair[1], "bd_accountview", null));
        }
        GlVoucherField glVoucherField = new GlVoucherField();
        String select = "entries.seq,entries.account,entries.assgrp,entries.assgrp.value,entries.currency,entries.entrydc,"
                + "entries.localrate,entries.debitori,entries.creditori,entries.debitlocal,entries.creditlocal,entries.price,"
                + "entries.quantity,entries.measureunit,entries.edescription,entries.businessnum,entries.biznumrecord,"
                + "entries.maincfitem,entries.maincfassgrp,entries.maincfamount,entries.suppcfitem,entries.suppcfamount,"
                + "bookeddate,bizdate,period,"
                + glVoucherField.getAllEntryFieldInfos().stream().map(EntryFieldInfo::getFullName).collect(Collectors.joining(","));
        BigDecimal synration = new BigDecimal("0.5");
        AssgrpBatchReplacer<DynamicObject> assgrpBatchReplacer = new AssgrpBatchReplacer<>();
        DynamicObject voucher = BusinessDataServiceHelper.newDynamicObject("gl_voucher");
        voucher.set("org", 6001L);
        voucher.set("booktype", bookType);
        try (DataSet rows = QueryServiceHelper.queryDataSet("VoucherConvertExample", "gl_voucher", select,
                new QFilter("id", "=", 6601L).and("entries.seq", "in", seqs).toArray(), "entries.seq")) {
            for (Row row : rows) {
                Date bookeddate = row.getDate("bookeddate");
                voucher.set("bookeddate", bookeddate);
                voucher.set("bizdate", row.getDate("bizdate"));
                voucher.set("period", row.getLong("period"));
                DynamicObject newEntry = voucher.getDynamicObjectCollection("entries").addNew();
                VoucherEntryConvertUtil.setAccount(newEntry, row, destAccIdDynMap, info, 6601L, new HashMap<>());
                VoucherEntryConvertUtil.setLocal(newEntry, row, info, 6601L, bookeddate, synration);
                VoucherEntryConvertUtil.setOri(newEntry, row, info, synration);
                VoucherEntryConvertUtil.setAssGrp(newEntry, row, info, assgrpBatchReplacer);
                VoucherEntryConvertUtil.setPriceQtyUnit(newEntry, row, synration);
                VoucherEntryConvertUtil.setExpireDate(newEntry, row.getDate("bizdate"));
                VoucherEntryConvertUtil.setOtherEntryFields(newEntry, row, 6001L, row.getLong("period"), glVoucherField);
                VoucherEntryConvertUtil.setMainAndSuppCf(newEntry, row, info, 6601L, bookeddate, synration);
            }
        } catch (Exception e) {
            System.out.println("  error: " + e.getMessage());
            return;
        }
        assgrpBatchReplacer.replace();
        SaveServiceHelper.save(new DynamicObject[]{voucher});
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("  " + FIELDS.replace(",", " | "));
        for (DynamicObject entry : voucher.getDynamicObjectCollection("entries")) {
            List<String> values = new ArrayList<>();
            for (String field : FIELDS.split(",")) {
                Object value = entry.get(field);
                values.add(value instanceof Date ? format.format(value)
                        : value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().toPlainString() : String.valueOf(value));
            }
            System.out.println("  " + String.join(" | ", values));
        }
    }
}

/*
 * Converts voucher 6601, which is in book type 6001 of org 6001, into entries for book type 6002.
 * Its entries are read in seq order, and each row fills a new entry of an unsaved gl_voucher
 * through the VoucherEntryConvertUtil setters, with 0.5 as the factor. Assist groups are collected
 * by one batch replacer during the loop and replaced once afterwards. Chosen fields of every built
 * entry are then printed. Last, setAccount is called with an empty account map, and its exception
 * message is printed.
 */
package example;

import static java.util.stream.Collectors.joining;
import static kd.fi.gl.operation.VoucherEntryConvertUtil.*;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.gl.bean.GlVoucherField;
import kd.fi.gl.common.BookInfo;
import kd.fi.gl.operation.VoucherConvertInfo;
import kd.fi.gl.util.replace.AssgrpBatchReplacer;

/** Voucher 6601 of org 6001's book type 6001 converted at half into its book type 6002. */
public class VoucherConvertExample {
    public static void run() {
        VoucherConvertInfo info = new VoucherConvertInfo(BookInfo.get(6001L, 6001L), BookInfo.get(6001L, 6002L));
        Map<Long, DynamicObject> accs = new HashMap<>();
        // The map key is 6100 + id % 100, so 6101 maps to 6101, 6202 to 6102 and 6203 to 6103.
        // Each key thus holds the account view loaded for that id.
        for (long id : new long[]{6101L, 6202L, 6203L}) { // for accounts 6101, 6102, 6103
            accs.put(6100L + id % 100, BusinessDataServiceHelper.loadSingleFromCache(id, "bd_accountview", null));
        }
        GlVoucherField fields = new GlVoucherField();
        DynamicObjectCollection entries = BusinessDataServiceHelper.newDynamicObject("gl_voucher").getDynamicObjectCollection("entries");
        // Selects every property of the entry type as "entries.<name>", plus the assist group
        // value and the header fields bookeddate, bizdate and period. The setters read the row by
        // these names.
        String select = entries.getDynamicObjectType().getProperties().stream().map(p -> "entries." + p.getName() + ",")
                .collect(joining()) + "entries.assgrp.value,bookeddate,bizdate,period";
        // Passed to setLocal, setPriceQtyUnit and setMainAndSuppCf.
        BigDecimal half = new BigDecimal("0.5");
        AssgrpBatchReplacer<DynamicObject> replacer = new AssgrpBatchReplacer<>();
        // Any checked exception from the query or the setters comes out wrapped in an
        // IllegalStateException.
        try {
            for (Row row : QueryServiceHelper.queryDataSet("example", "gl_voucher", select,
                    new QFilter("id", "=", 6601L).toArray(), "entries.seq")) {
                Date booked = (Date) row.get("bookeddate");
                DynamicObject e = entries.addNew();
                setAccount(e, row, accs, info, 6601L, new HashMap<>());
                setLocal(e, row, info, 6601L, booked, half);
                setOri(e, row, info, half);
                // Hands the entry to the shared replacer; the assist group is replaced only by the
                // call after the loop.
                setAssGrp(e, row, info, replacer);
                setPriceQtyUnit(e, row, half);
                setExpireDate(e, (Date) row.get("bizdate"));
                setOtherEntryFields(e, row, 6001L, row.getLong("period"), fields);
                setMainAndSuppCf(e, row, info, 6601L, booked, half);
            }
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        // Runs once, after every queried row has been added to the replacer.
        replacer.replace();
        String out = "seq account.number debitlocal creditlocal currency.number debitori creditori localrate assgrp.value "
                + "quantity expiredate maincfamount extremark";
        System.out.println(out);
        // The header string doubles as the list of field paths. String.valueOf prints an unset
        // value as null.
        for (DynamicObject e : entries) {
            System.out.println(Arrays.stream(out.split(" ")).map(f -> String.valueOf(e.get(f))).collect(joining(" ")));
        }
        // Queries the voucher again without an order and takes the first row. The account map is
        // empty here, and the catch prints the message instead of ending the run.
        try { // a mapping that lacks the source account
            setAccount(new DynamicObject(entries.getDynamicObjectType()), QueryServiceHelper.queryDataSet("example", "gl_voucher",
                    select, new QFilter("id", "=", 6601L).toArray(), null).next(), new HashMap<>(), info, 6601L, new HashMap<>());
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }
}

/*
 * Runs the fixture script once. Each case then builds the entries of a new voucher by passing rows
 * of voucher 6601, queried by seq, through the VoucherEntryConvertUtil setters and one shared
 * assist-group replacer, and compares chosen entry fields as space-joined strings. The failure
 * case checks only the text or the type of the exception thrown.
 */
package kd.fi.gl.operation;

import static java.util.stream.Collectors.joining;
import static kd.fi.gl.operation.VoucherEntryConvertUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.gl.bean.GlVoucherField;
import kd.fi.gl.common.BookInfo;
import kd.fi.gl.util.replace.AssgrpBatchReplacer;

/** Voucher 6601 (book type 6001, local CNY) converted at half into book types 6001, 6002 (other rates) and 6003 (local USD). */
public class VoucherEntryConvertUtilTest {
    private static final BigDecimal HALF = new BigDecimal("0.5");
    /**
     * This deprecated constructor counts the year from 1900 and the month from zero, in the
     * default time zone; the same value is expected back, through Date.toString, as the third
     * entry's expiredate.
     */
    private static final Date DAY = new Date(124, 5, 30);
    /**
     * Order matters: values joins the fields in this order, so each expected string reads account,
     * local debit and credit, original debit and credit, currency, rate, assist group, cash-flow
     * amount, price, quantity, unit, expire date.
     */
    private static final String FIELDS = "account_id,debitlocal,creditlocal,debitori,creditori,currency_id,localrate,assgrp_id,"
            + "maincfamount,price,quantity,measureunit_id,expiredate";

    @BeforeClass
    public static void load() {
        // Runs once before all tests, which then all read the same fixture rows.
        DB.execute(DBRoute.base, "RUNSCRIPT FROM 'classpath:convert-test.sql'", null);
    }

    @Test
    public void convertsEntries() throws Exception {
        DynamicObjectCollection es = convert(6002L, 1, 2, 3, 4);
        // debitlocal 360 is debitori 50 at localrate 7.2, and the cash flow carries the same 360;
        // a measureunit_id of 0 means no unit is set.
        assertEquals("6101 360 0 50 0 6002 7.2 6301 360 null null 0 null", values(es.get(0), FIELDS));
        // recalculated at 7.2, then restated in CNY at rate 1
        assertEquals("6202 0 360 0 360 6001 1 0 0 null null 0 null", values(es.get(1), FIELDS));
        // f0001 only: group 6302 found, then one created; quantity 3.5 truncated
        assertEquals("6203 150 0 150 0 6001 1 6302 0 5 3 6401 " + DAY, values(es.get(2), FIELDS));
        // The group is checked by its value rather than its id, so the assertion does not depend
        // on the id that saving a created group assigns.
        assertEquals("f0001=12", es.get(3).getString("assgrp.value"));
        // eorg 6001 and eperiod 6701 are the org and period ids that convert passes to
        // setOtherEntryFields.
        assertEquals("1 1 e1 B1 6001 6701 r1 6501",
                values(es.get(0), "seq,entrydc,edescription,businessnum,eorg,eperiod,extremark,extcustomer_id"));
    }

    @Test
    public void convertsPerBookSettings() throws Exception {
        // local USD: the entry at USD's own rate 1, the cash flow from CNY at 7.2 indirect
        assertEquals("6101 50 0 50 0 6002 1 6301 50 null null 0 null", values(convert(6003L, 1).get(0), FIELDS));
        // same settings: the source amounts at half, no recalculation
        assertEquals("6101 360 0 50 0 6002 7.2 6301 360 null null 0 null", values(convert(6001L, 1).get(0), FIELDS));
    }

    @Test
    public void failsOnMissingAccountOrRate() {
        String noAccount = assertThrows(Exception.class, () -> convert(6002L, 7)).getMessage();
        // Passing the message to assertTrue shows the actual text when a bracketed value is
        // missing from it.
        assertTrue(noAccount, noAccount.contains("[1004]") && noAccount.contains("[Report]"));
        String noRate = assertThrows(Exception.class, () -> convert(6002L, 5)).getMessage();
        assertTrue(noRate, noRate.contains("[HKD]") && noRate.contains("[CNY]"));
        // This case is checked by exception type alone.
        assertThrows(KDBizException.class, () -> convert(6003L, 6));
    }

    /** The entries of these seqs converted, accounts 6101, 6102, 6103 mapped to 6101, 6202, 6203. */
    private static DynamicObjectCollection convert(long bookType, Integer... seqs) throws Exception {
        // Both books are of org 6001 and the source always has book type 6001, so only bookType
        // chooses the destination, and 6001 converts into the source's own book type.
        VoucherConvertInfo info = new VoucherConvertInfo(BookInfo.get(6001, 6001), BookInfo.get(6001, bookType));
        Map<Long, DynamicObject> accs = new HashMap<>();
        for (long id : new long[]{6101, 6202, 6203}) {
            // The key is 6100 plus the last two digits of the target, for example 6202 % 100 = 2,
            // so source account 6102 maps to 6202.
            accs.put(6100 + id % 100, BusinessDataServiceHelper.loadSingleFromCache(id, "bd_accountview", null));
        }
        GlVoucherField fields = new GlVoucherField();
        // The new, unsaved voucher only supplies the entry row type; its collection gathers the
        // converted rows.
        DynamicObjectCollection es = BusinessDataServiceHelper.newDynamicObject("gl_voucher").getDynamicObjectCollection("entries");
        // Each entry property gets a trailing comma and the source group's value closes the list,
        // so no comma dangles and each row carries every stored entry field.
        String select = es.getDynamicObjectType().getProperties().stream().map(p -> "entries." + p.getName() + ",")
                .collect(joining()) + "entries.assgrp.value";
        // One replacer for all rows: addReplace only queues an entry, and its assgrp_id is set
        // only when replace runs after the loop.
        AssgrpBatchReplacer<DynamicObject> replacer = new AssgrpBatchReplacer<>();
        // Ordering by entries.seq keeps es in seq order, so es.get(0) is the entry of the lowest
        // requested seq.
        for (Row row : QueryServiceHelper.queryDataSet("test", "gl_voucher", select,
                new QFilter("id", "=", 6601L).and("entries.seq", "in", seqs).toArray(), "entries.seq")) {
            DynamicObject e = es.addNew();
            // A fresh map is passed for each row, so nothing one row puts in it is seen by the
            // next.
            setAccount(e, row, accs, info, 6601L, new HashMap<>());
            setLocal(e, row, info, 6601L, DAY, HALF);
            setOri(e, row, info, HALF);
            setAssGrp(e, row, info, replacer);
            setPriceQtyUnit(e, row, HALF);
            setExpireDate(e, DAY);
            setOtherEntryFields(e, row, 6001L, 6701L, fields);
            setMainAndSuppCf(e, row, info, 6601L, DAY, HALF);
        }
        // This must follow the loop: it sets assgrp_id on every queued entry, loading or saving
        // each needed group once for the whole batch.
        replacer.replace();
        return es;
    }

    private static String values(DynamicObject e, String fields) {
        // stripTrailingZeros alone would print 360.00 as 3.6E+2, so toPlainString gives 360 and
        // 7.20 gives 7.2; other values go through String.valueOf, so null prints as null.
        return Arrays.stream(fields.split(",")).map(e::get).map(v -> v instanceof BigDecimal
                ? ((BigDecimal) v).stripTrailingZeros().toPlainString() : String.valueOf(v)).collect(joining(" "));
    }
}

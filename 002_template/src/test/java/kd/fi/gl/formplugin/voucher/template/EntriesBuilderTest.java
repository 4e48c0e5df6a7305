package kd.fi.gl.formplugin.voucher.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.gl.formplugin.voucher.VoucherEditView;

/**
 * One template (cash, receivable in USD, profit and loss, budget, no account) put on the vouchers
 * of three orgs whose settings differ (see template-test.sql).
 */
public class EntriesBuilderTest {
    @BeforeClass
    public static void load() {
        DB.execute(DBRoute.base, "RUNSCRIPT FROM 'classpath:template-test.sql'", null);
    }

    private static TableValueSetter build(long voucherId) {
        TemplateVoucherContext ctx = new TemplateVoucherContext();
        ctx.setVoucherEditView(new VoucherEditView(BusinessDataServiceHelper.loadSingleFromCache(voucherId, "gl_voucher", null)));
        ctx.setTemplateVoucher(BusinessDataServiceHelper.loadSingleFromCache(1L, "gl_vouchertemplate", null));
        return EntriesBuilder.buildValueSetter(ctx);
    }

    private static String[] rows(TableValueSetter setter) {
        return IntStream.range(0, setter.getCount()).mapToObj(i -> setter.getFields().stream().map(f -> {
            Object value = setter.get(f, i);
            return value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().toPlainString()
                    : value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format(value) : String.valueOf(value);
        }).collect(Collectors.joining(","))).toArray(String[]::new);
    }

    /** Rates at the business date, cash flow set on cash accounts, expiry at the business date. */
    @Test
    public void templateEntriesBecomeRows() {
        TableValueSetter setter = build(1L);
        assertEquals(Arrays.asList("edescription", "price", "quantity", "entrydc", "account", "currency", "measureunit", "assgrp",
                "oriamount", "debitori", "creditori", "localrate", "debitlocal", "creditlocal",
                "maincfitem", "maincfamount", "suppcfitem", "suppcfamount", "maincfassgrp", "expiredate", "comassist2", "extcustomer", "extremark"),
                setter.getFields());
        assertArrayEquals(new String[] {
            "cash,0,0,1,11,1,1,8,100,100,0,1,100,0,1,100,2,40,9,null,1,1,r",
            "recv,0,0,0,12,2,null,null,10,0,10,7,0,70,0,0,0,0,0,2024-01-15,0,null,null",
            "pl,0,0,1,13,2,null,null,10,10,0,7.5,75,0,0,0,2,20,0,null,0,null,null",
            "budget,0,0,0,14,null,null,null,5,0,5,1.3,0,6,0,0,0,0,0,null,0,null,null",
            "none,0,0,0,null,null,null,null,0,0,0,1,0,0,0,0,0,0,0,null,0,null,null"}, rows(setter));
    }

    /** Org 2: rates at the book date, cash flow set on the other accounts; org 3: no cash flow. */
    @Test
    public void settingsChooseRateDateCashFlowAndExpiry() {
        String[] org2 = rows(build(2L));
        assertEquals("recv,0,0,0,12,2,null,null,10,0,10,7.2,0,72,1,70,2,30,0,2024-02-10,0,null,null", org2[1]);
        String zero = "0,0,0,0,0";
        assertArrayEquals(new String[] {zero, "1,70,2,30,0", zero, zero, "0,0,2,20,0"}, cashFlow(org2));
        String[] org3 = rows(build(3L));
        assertEquals("recv,0,0,0,12,2,null,null,10,0,10,7.2,0,72,0,0,0,0,0,null,0,null,null", org3[1]);
        assertArrayEquals(new String[] {zero, zero, zero, zero, zero}, cashFlow(org3));
    }

    /** The five cash flow columns of each row. */
    private static String[] cashFlow(String[] rows) {
        return Arrays.stream(rows).map(row -> Arrays.stream(row.split(",")).skip(14).limit(5).collect(Collectors.joining(","))).toArray(String[]::new);
    }
}

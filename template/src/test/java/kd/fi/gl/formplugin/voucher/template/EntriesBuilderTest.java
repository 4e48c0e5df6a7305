/*
 * Checks that EntriesBuilder turns the entries of voucher template 1 into table rows for the
 * vouchers of three orgs. Each test builds a context from a voucher's edit view and the template,
 * then renders every row as the comma-joined values of the chosen fields and compares them with
 * expected strings. Numbers lose trailing zeros, dates print as year-month-day, and anything else
 * goes through String.valueOf, so an empty value shows as "null".
 */
package kd.fi.gl.formplugin.voucher.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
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

/** One template on the vouchers of three orgs whose settings differ (template-test.sql). */
public class EntriesBuilderTest {
    @BeforeClass
    public static void load() {
        // The vouchers and the template that build loads come from this script, so it runs once
        // before any test.
        DB.execute(DBRoute.base, "RUNSCRIPT FROM 'classpath:template-test.sql'", null);
    }

    private static TableValueSetter build(long voucherId) {
        TemplateVoucherContext ctx = new TemplateVoucherContext();
        // The view's cash flow service reads the settings of this voucher's org and book type,
        // which is how the three vouchers come to differ.
        ctx.setVoucherEditView(new VoucherEditView(BusinessDataServiceHelper.loadSingleFromCache(voucherId, "gl_voucher", null)));
        ctx.setTemplateVoucher(BusinessDataServiceHelper.loadSingleFromCache(1L, "gl_vouchertemplate", null));
        return EntriesBuilder.buildValueSetter(ctx);
    }

    /** Each row's values of the fields, comma-separated. */
    private static String[] rows(TableValueSetter setter, String fields) {
        return IntStream.range(0, setter.getCount()).mapToObj(i -> Arrays.stream(fields.split(",")).map(f -> {
            Object value = setter.get(f, i);
            // A value of 7.50 prints as "7.5" and 100.00 as "100", since toPlainString drops the
            // exponent form that stripTrailingZeros gives.
            return value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().toPlainString()
                    : value instanceof Date ? String.format("%tF", value) : String.valueOf(value);
        }).collect(Collectors.joining(","))).toArray(String[]::new);
    }

    /** Org 1: rates and expiry at the business date, cash flow set on cash accounts. */
    @Test
    public void templateEntriesBecomeRows() {
        TableValueSetter setter = build(1L);
        // The rows below are read in the setter's own field order, so a change to the columns
        // alters both assertions.
        String fields = String.join(",", setter.getFields());
        assertEquals("edescription,price,quantity,entrydc,account,currency,measureunit,assgrp,oriamount,debitori,creditori,localrate,debitlocal,"
                + "creditlocal,maincfitem,maincfamount,suppcfitem,suppcfamount,maincfassgrp,expiredate,comassist2,extcustomer,extremark", fields);
        assertArrayEquals(new String[] {
            "cash,0,0,1,11,1,null,null,100,100,0,1,100,0,1,100,2,40,9,null,1,1,r",
            "recv,0,0,0,12,2,null,null,10,0,10,7,0,70,0,0,0,0,0,2024-01-15,0,null,null",
            "pl,0,0,1,13,2,null,null,10,10,0,7.5,75,0,0,0,2,20,0,null,0,null,null",
            "budget,0,0,0,14,null,null,null,5,0,5,1.3,0,6,0,0,0,0,0,null,0,null,null",
            "none,0,0,0,null,null,null,null,0,0,0,1,0,0,0,0,0,0,0,null,0,null,null"}, rows(setter, fields));
    }

    /** Org 2: rates and expiry at the book date, cash flow set on the other accounts; org 3: no settings. */
    @Test
    public void settingsChooseRateDateCashFlowAndExpiry() {
        String fields = "localrate,maincfitem,suppcfitem,expiredate";
        // Against org 1, the second row's rate goes from 7 to 7.2, and only that row gets a main
        // cash flow item.
        assertArrayEquals(new String[] {"1,0,0,null", "7.2,1,2,2024-02-10", "7.5,0,0,null", "1.3,0,0,null", "1,0,2,null"}, rows(build(2L), fields));
        // With no settings, no row gets a cash flow item or an expiry date.
        assertArrayEquals(new String[] {"1,0,0,null", "7.2,0,0,null", "7.5,0,0,null", "1.3,0,0,null", "1,0,0,null"}, rows(build(3L), fields));
    }
}

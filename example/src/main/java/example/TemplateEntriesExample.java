/*
 * Builds an unsaved gl_voucher with org, book type and two dates, wraps it in an edit view, and
 * pairs it with template 5001 in a TemplateVoucherContext. EntriesBuilder then turns that context
 * into entry grid values. The field names print first, then one line per row, with the values
 * formatted for reading.
 */
package example;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.gl.formplugin.voucher.VoucherEditView;
import kd.fi.gl.formplugin.voucher.template.EntriesBuilder;
import kd.fi.gl.formplugin.voucher.template.TemplateVoucherContext;

/**
 * Template 5001 put on a new voucher of org 5001; prints the entry grid rows it gives.
 */
public class TemplateEntriesExample {
    public static void run() {
        DynamicObject voucher = BusinessDataServiceHelper.newDynamicObject("gl_voucher");
        voucher.set("org", 5001L);
        voucher.set("booktype", 5001L);
        voucher.set("bizdate", Date.valueOf("2024-01-15"));
        voucher.set("bookeddate", Date.valueOf("2024-01-20"));
        TemplateVoucherContext ctx = new TemplateVoucherContext();
        ctx.setVoucherEditView(new VoucherEditView(voucher));
        ctx.setTemplateVoucher(BusinessDataServiceHelper.loadSingleFromCache(5001L, "gl_vouchertemplate", null));
        // Both the view and the template are set on ctx before the build reads it.
        TableValueSetter rows = EntriesBuilder.buildValueSetter(ctx);
        System.out.println(rows.getFields());
        for (int i = 0; i < rows.getCount(); i++) {
            List<Object> row = new ArrayList<>();
            for (String field : rows.getFields()) {
                Object value = rows.get(field, i);
                // Amounts lose trailing zeros and print without an exponent, so 100.00 prints as
                // 100. Dates print as year-month-day through %tF, and any other value prints
                // unchanged.
                row.add(value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().toPlainString()
                        : value instanceof java.util.Date ? String.format("%tF", value) : value);
            }
            System.out.println(row);
        }
    }
}

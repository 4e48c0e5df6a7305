package example;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.gl.formplugin.voucher.VoucherEditView;
import kd.fi.gl.formplugin.voucher.template.EntriesBuilder;
import kd.fi.gl.formplugin.voucher.template.TemplateVoucherContext;

/**
 * Job J11: template 5001 put on a new voucher of each of the orgs 5001, 5002 and 5003, whose
 * voucher settings differ (data-template.sql); prints the entry grid rows it gives.
 */
public class TemplateEntriesExample {
    public static void run() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            DynamicObject template = BusinessDataServiceHelper.loadSingleFromCache(5001L, "gl_vouchertemplate", null);
            for (long orgId = 5001L; orgId <= 5003L; orgId++) {
                DynamicObject voucher = BusinessDataServiceHelper.newDynamicObject("gl_voucher");
                voucher.set("org", orgId);
                voucher.set("booktype", 5001L);
                voucher.set("bizdate", format.parse("2024-01-15"));
                voucher.set("bookeddate", format.parse("2024-02-10"));
                TemplateVoucherContext ctx = new TemplateVoucherContext();
                ctx.setVoucherEditView(new VoucherEditView(voucher));
                ctx.setTemplateVoucher(template);
                TableValueSetter rows = EntriesBuilder.buildValueSetter(ctx);
                System.out.println("Template " + template.getString("number") + " on a voucher of org " + orgId + ":");
                System.out.println("  " + String.join(" | ", rows.getFields()));
                for (int i = 0; i < rows.getCount(); i++) {
                    List<String> row = new ArrayList<>();
                    for (String field : rows.getFields()) {
                        Object value = rows.get(field, i);
                        row.add(value instanceof Date ? format.format(value)
                                : value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().toPlainString() : String.valueOf(value));
                    }
                    System.out.println("  " + String.join(" | ", row));
                }
            }
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}

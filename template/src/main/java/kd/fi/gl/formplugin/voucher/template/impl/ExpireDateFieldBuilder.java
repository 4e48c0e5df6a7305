/*
 * Fills one expire-date column per entry by asking the voucher setting helper for a date from the
 * entry's account and the current edit model; when the helper returns an empty Optional the column
 * gets null.
 */
package kd.fi.gl.formplugin.voucher.template.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.gl.formplugin.voucher.VoucherEditExpireDateHelper;
import kd.fi.gl.formplugin.voucher.template.IRowBuilder;
import kd.fi.gl.formplugin.voucher.template.TemplateVoucherContext;

public class ExpireDateFieldBuilder implements IRowBuilder {
    @Override
    public String[] fields() {
        return FIELDS;
    }

    @Override
    public Object[] values(TemplateVoucherContext ctx, DynamicObject entry) {
        return new Object[] {
            VoucherEditExpireDateHelper.getExpireDateByVoucherSetting(entry.getDynamicObject("account"), ctx.getVoucherEditView().getVoucherEditModel()).orElse(null)
        };
    }

    private static final String[] FIELDS = new String[] {
        "expiredate"
    };
}

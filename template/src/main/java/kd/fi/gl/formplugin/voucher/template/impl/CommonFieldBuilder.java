/*
 * Copies the description, price, quantity and direction of each template entry straight across
 * under the same keys, with no conversion.
 */
package kd.fi.gl.formplugin.voucher.template.impl;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.gl.formplugin.voucher.template.IRowBuilder;
import kd.fi.gl.formplugin.voucher.template.TemplateVoucherContext;

public class CommonFieldBuilder implements IRowBuilder {
    @Override
    public String[] fields() {
        return FIELDS;
    }

    @Override
    public Object[] values(TemplateVoucherContext ctx, DynamicObject entry) {
        return Arrays.stream(FIELDS).map(entry::get).toArray();
    }

    /**
     * The same names serve as the source properties and the target columns.
     */
    private static final String[] FIELDS = new String[] {
        "edescription", "price", "quantity", "entrydc"
    };
}

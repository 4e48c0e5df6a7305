/*
 * Copies the extension fields that the template voucher and voucher entries share, as listed by
 * the ext field mapper when the builder is made.
 */
package kd.fi.gl.formplugin.voucher.template.impl;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.gl.common.TemplateVoucherExtFieldMapper;
import kd.fi.gl.formplugin.voucher.template.IRowBuilder;
import kd.fi.gl.formplugin.voucher.template.TemplateVoucherContext;

public class ExtFieldBuilder implements IRowBuilder {
    private final String[] extFields;

    public ExtFieldBuilder() {
        this.extFields = TemplateVoucherExtFieldMapper.getOrCreate().getSameEntryFields().toArray(new String[0]);
    }

    @Override
    public String[] fields() {
        return extFields;
    }

    @Override
    public Object[] values(TemplateVoucherContext ctx, DynamicObject entry) {
        // A reference value becomes its id, so the row holds a plain id; other values are copied
        // as they are.
        return Arrays.stream(fields()).map(key -> entry.get(key) instanceof DynamicObject ? entry.getLong(key + ".id") : entry.get(key)).toArray();
    }
}

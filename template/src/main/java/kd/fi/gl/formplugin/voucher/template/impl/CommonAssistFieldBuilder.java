/*
 * Copies, for each common assist key the builder was given, the entry's matching "_id" property,
 * so the columns are those keys in the given order.
 */
package kd.fi.gl.formplugin.voucher.template.impl;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.gl.formplugin.voucher.template.IRowBuilder;
import kd.fi.gl.formplugin.voucher.template.TemplateVoucherContext;

public class CommonAssistFieldBuilder implements IRowBuilder {
    /**
     * These keys serve as both column names and source prefixes; an empty array adds no columns.
     */
    private final String[] commonAssistKeys;

    public CommonAssistFieldBuilder(String[] commonAssistKeys) {
        this.commonAssistKeys = commonAssistKeys;
    }

    @Override
    public String[] fields() {
        return this.commonAssistKeys;
    }

    @Override
    public Object[] values(TemplateVoucherContext ctx, DynamicObject entry) {
        return Arrays.stream(commonAssistKeys).map(x -> entry.get(x + "_id")).toArray();
    }
}

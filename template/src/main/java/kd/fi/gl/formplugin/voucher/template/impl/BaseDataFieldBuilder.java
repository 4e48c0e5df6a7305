/*
 * Copies the ids of the account, currency, measure unit and assist group references from each
 * template entry, in the order of FIELDS.
 */
package kd.fi.gl.formplugin.voucher.template.impl;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.gl.formplugin.voucher.template.IRowBuilder;
import kd.fi.gl.formplugin.voucher.template.TemplateVoucherContext;

public class BaseDataFieldBuilder implements IRowBuilder {
    @Override
    public String[] fields() {
        return FIELDS;
    }

    @Override
    public Object[] values(TemplateVoucherContext ctx, DynamicObject entry) {
        // 当模板分录中没有对应的科目等基础数据时（例如未录入科目/货币等基础数据），不能直接获取基础数据的Id，否则将失败
        // 因此需要使用"baseDataField.id"来获取nullSafe
        return Arrays.stream(FIELDS).map(x -> entry.get(x + ".id")).toArray();
    }

    /**
     * These names are both the target column keys and the source reference properties.
     */
    private static final String[] FIELDS = new String[] {
        "account", "currency", "measureunit", "assgrp"
    };
}

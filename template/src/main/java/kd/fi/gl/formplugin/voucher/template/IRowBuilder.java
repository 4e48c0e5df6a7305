/*
 * Contract for one group of columns: field names, and per-entry values in matching order.
 */
package kd.fi.gl.formplugin.voucher.template;

import kd.bos.dataentity.entity.DynamicObject;

public interface IRowBuilder {
    String[] fields();

    Object[] values(TemplateVoucherContext ctx, DynamicObject entry);
}

/*
 * Mutable holder passed to every row builder, carrying the voucher edit view and the template
 * voucher whose entries are being copied; both setters must be called before
 * EntriesBuilder.buildValueSetter, which reads both without null checks.
 */
package kd.fi.gl.formplugin.voucher.template;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.gl.formplugin.voucher.VoucherEditView;

public class TemplateVoucherContext {
    private VoucherEditView voucherEditView;
    private DynamicObject templateVoucher;

    public VoucherEditView getVoucherEditView() {
        return voucherEditView;
    }

    public void setVoucherEditView(VoucherEditView voucherEditView) {
        this.voucherEditView = voucherEditView;
    }

    public DynamicObject getTemplateVoucher() {
        return templateVoucher;
    }

    public void setTemplateVoucher(DynamicObject templateVoucher) {
        this.templateVoucher = templateVoucher;
    }
}

package kd.fi.gl.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.gl.formplugin.voucher.VoucherEditArgHelper;

/**
 * Cash flow items on vouchers.
 */
public class CashFlowItemHelper {
    private static final String DESIGN_CASH_FLOW = "designcashflow";

    /**
     * Whether the voucher's book lets cash flow items be set on its vouchers (setting
     * "designcashflow").
     */
    public static boolean permitDesignCashflow(DynamicObject model) {
        return "1".equals(VoucherEditArgHelper.getParam(model, DESIGN_CASH_FLOW));
    }
}

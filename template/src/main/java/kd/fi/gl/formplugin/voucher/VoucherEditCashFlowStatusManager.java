package kd.fi.gl.formplugin.voucher;

/**
 * The cash flow setting of the edited voucher's book.
 */
public class VoucherEditCashFlowStatusManager {
    private static final String CASH_FLOW_LOCAL_SET = "cashflowlocalset";

    private final VoucherEditView view;

    VoucherEditCashFlowStatusManager(VoucherEditView view) {
        this.view = view;
    }

    /**
     * True when cash flow items are set on the cash accounts' own entries; false when they are set
     * on the entries of the other accounts.
     */
    public boolean isLocalSet() {
        return "1".equals(VoucherEditArgHelper.getParam(view.getVoucherEditModel(), CASH_FLOW_LOCAL_SET));
    }
}

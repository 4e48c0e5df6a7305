package kd.fi.gl.formplugin.voucher;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * The edit form of one voucher: the gl_voucher object being edited (its model), a reader of the
 * values that come with it, and the services working on it.
 */
public class VoucherEditView {
    private final DynamicObject voucher;
    private final VoucherEditValueGetter valueGetter;
    private final Map<Class<?>, Object> services = new HashMap<>();

    public VoucherEditView(DynamicObject voucher) {
        this.voucher = voucher;
        this.valueGetter = new VoucherEditValueGetter(voucher);
        services.put(VoucherEditCashFlowStatusManager.class, new VoucherEditCashFlowStatusManager(this));
    }

    public VoucherEditValueGetter getValueGetter() {
        return valueGetter;
    }

    /**
     * The gl_voucher being edited.
     */
    public DynamicObject getVoucherEditModel() {
        return voucher;
    }

    /**
     * The view's service of that class; null when the view has none.
     */
    public <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(services.get(serviceClass));
    }
}

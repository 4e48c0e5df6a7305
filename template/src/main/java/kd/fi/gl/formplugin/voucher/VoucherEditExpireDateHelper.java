package kd.fi.gl.formplugin.voucher;

import java.util.Date;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * The default expiry date of an entry. The voucher setting "expiredate" names the voucher date it
 * takes: "bizdate" or "bookeddate"; when not set there is none.
 */
public class VoucherEditExpireDateHelper {
    private static final String EXPIRE_DATE = "expiredate";

    /**
     * The voucher's date that the setting names, for an account checked by expiry date (accheck);
     * empty for no account or an account without that check.
     */
    public static Optional<Date> getExpireDateByVoucherSetting(DynamicObject account, DynamicObject model) {
        if (account == null || !account.getBoolean("accheck")) {
            return Optional.empty();
        }
        String dateField = VoucherEditArgHelper.getParam(model, EXPIRE_DATE);
        if (!"bizdate".equals(dateField) && !"bookeddate".equals(dateField)) {
            return Optional.empty();
        }
        return Optional.ofNullable(model.getDate(dateField));
    }
}

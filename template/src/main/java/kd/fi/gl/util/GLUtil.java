package kd.fi.gl.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.gl.common.AccountType;

/**
 * Kinds of accounts (bd_accountview); no account is of neither kind.
 */
public class GLUtil {
    public static boolean isCashAcct(DynamicObject account) {
        return account != null && account.getBoolean("iscash");
    }

    /**
     * Whether the account's type is profit and loss.
     */
    public static boolean isPLAcct(DynamicObject account) {
        return account != null && AccountType.PROFIT_AND_LOSS.equals(account.getString("accounttype.type"));
    }
}

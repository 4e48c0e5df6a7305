package kd.fi.gl.common;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * Account types (bd_accounttype) by their "type" code: "1" asset, "2" liability, "3" common,
 * "4" equity, "5" cost, "6" profit and loss, "7" budget (accounts of budget accounting).
 */
public class AccountType {
    public static final String PROFIT_AND_LOSS = "6";
    public static final String BUDGET = "7";

    /**
     * False for no such type (an account with none gives 0).
     */
    public static boolean isBudgetType(long accountTypeId) {
        DynamicObject accountType = BusinessDataServiceHelper.loadSingleFromCache(accountTypeId, "bd_accounttype", "type");
        return accountType != null && BUDGET.equals(accountType.getString("type"));
    }
}

/*
 * Decides which cash flow item ids and amounts from a template entry carry over to the voucher,
 * based on the account type and the localSet flag. Nothing carries over unless the edit model
 * permits cash flow design, and nothing carries over for budget-type accounts.
 */
package kd.fi.gl.formplugin.voucher.template.impl;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.gl.common.AccountType;
import kd.fi.gl.formplugin.voucher.template.IRowBuilder;
import kd.fi.gl.formplugin.voucher.template.TemplateVoucherContext;
import kd.fi.gl.util.CashFlowItemHelper;
import kd.fi.gl.util.GLUtil;

public class CashFlowFieldBuilder implements IRowBuilder{
    private final boolean localSet;

    public CashFlowFieldBuilder(boolean localSet) {
        this.localSet = localSet;
    }

    @Override
    public String[] fields() {
        return FIELDS;
    }

    @Override
    public Object[] values(TemplateVoucherContext ctx, DynamicObject entry) {
        DynamicObject mainCfItem = entry.getDynamicObject("maincfitem");
        DynamicObject suppCfItem = entry.getDynamicObject("suppcfitem");
        // Zero ids and zero amounts stand for items that are not carried over.
        long mainCfItemId = 0L;
        long suppCfItemId = 0L;
        BigDecimal mainCfAmt = BigDecimal.ZERO;
        BigDecimal suppCfAmt = BigDecimal.ZERO;
        long maincfAssgrpId = 0L;// 当分录对应现金流量方案所设置的辅助项，并且当前模板单据为该分录选择了辅助项时，生成模版单据时设置回去

        DynamicObject accDyn = entry.getDynamicObject("account");
        boolean isBudgetType = accDyn != null && AccountType.isBudgetType(accDyn.getLong("accounttype_id"));  // 判断是否是预算系统
        boolean isCashAccount = GLUtil.isCashAcct(accDyn);
        boolean isPLAccount = GLUtil.isPLAcct(accDyn);

        if (CashFlowItemHelper.permitDesignCashflow(ctx.getVoucherEditView().getVoucherEditModel())) {
            if (mainCfItem != null && !isBudgetType) {
                // The main item is kept only when localSet matches the account kind: cash accounts
                // with localSet, non-cash accounts without it.
                if (localSet && isCashAccount || !localSet && !isCashAccount) {
                    mainCfItemId = mainCfItem.getLong("id");
                    mainCfAmt = entry.getBigDecimal("maincfamount");
                    maincfAssgrpId = entry.getLong("maincfassgrp.id");

                    // 主表数据不空，子分录填充
                    boolean isDealactivity = mainCfItem.getBoolean("isdealactivity");// 经营活动
                    // The supplementary item follows the main item when localSet is set and the
                    // main item is an operating one, or, without localSet, when exactly one of
                    // profit-and-loss account and operating item holds.
                    if (suppCfItem != null
                        &&(localSet && isDealactivity || !localSet && (isPLAccount && !isDealactivity || !isPLAccount && isDealactivity))) {
                        suppCfItemId = suppCfItem.getLong("id");
                        suppCfAmt = entry.getBigDecimal("suppcfamount");
                    }
                }
            } else if (suppCfItem != null && !isBudgetType && (localSet && isPLAccount || (!localSet && !isCashAccount && !isPLAccount))) {
                suppCfItemId = suppCfItem.getLong("id");
                suppCfAmt = entry.getBigDecimal("suppcfamount");
            }
        }
        return new Object[] {
            mainCfItemId, mainCfAmt, suppCfItemId, suppCfAmt,maincfAssgrpId
        };
    }

    private static final String[] FIELDS = new String[] {
        "maincfitem", "maincfamount", "suppcfitem", "suppcfamount","maincfassgrp"
    };

}

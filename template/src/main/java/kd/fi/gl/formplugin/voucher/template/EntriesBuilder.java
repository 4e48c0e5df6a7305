/*
 * Turns the entry rows of a template voucher into a TableValueSetter for the voucher edit form.
 * Seven factories, run in a fixed order, each make an IRowBuilder from the context.
 * buildValueSetter first registers every builder's field names in that order. Then, for each
 * template entry, it concatenates each builder's values in the same order, so each row lines up
 * with the field list. Builders that need the edit view's rates, cash flow setting or account
 * table read them afresh from the context on every call.
 */
package kd.fi.gl.formplugin.voucher.template;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.fi.gl.comassist.model.ComAssistTable;
import kd.fi.gl.formplugin.voucher.VoucherEditArgHelper;
import kd.fi.gl.formplugin.voucher.VoucherEditCashFlowStatusManager;
import kd.fi.gl.formplugin.voucher.VoucherEditValueGetter;
import kd.fi.gl.formplugin.voucher.VoucherEditView;
import kd.fi.gl.formplugin.voucher.template.impl.AmountFieldBuilder;
import kd.fi.gl.formplugin.voucher.template.impl.BaseDataFieldBuilder;
import kd.fi.gl.formplugin.voucher.template.impl.CashFlowFieldBuilder;
import kd.fi.gl.formplugin.voucher.template.impl.CommonAssistFieldBuilder;
import kd.fi.gl.formplugin.voucher.template.impl.CommonFieldBuilder;
import kd.fi.gl.formplugin.voucher.template.impl.ExpireDateFieldBuilder;
import kd.fi.gl.formplugin.voucher.template.impl.ExtFieldBuilder;

public class EntriesBuilder {
    /**
     * The order of this list is the column order of the produced table; it is fixed at class load,
     * and each call to buildValueSetter applies every factory anew.
     */
    private static final List<Function<TemplateVoucherContext, IRowBuilder>> BUILDER_FACTORY_LIST = new ArrayList<>(7);

    static {
        BUILDER_FACTORY_LIST.add(x -> new CommonFieldBuilder());
        BUILDER_FACTORY_LIST.add(x -> new BaseDataFieldBuilder());
        BUILDER_FACTORY_LIST.add(ctx -> {
            VoucherEditView voucherEditView = ctx.getVoucherEditView();
            VoucherEditValueGetter valueGetter = voucherEditView.getValueGetter();
            Date exchangeRateCtrlDate;
            // Rate lookups use the business date when the edit model says rates are controlled by
            // business date, otherwise the bookkeeping date.
            if (VoucherEditArgHelper.isBizDateCtrlRate(voucherEditView.getVoucherEditModel())) {
                exchangeRateCtrlDate = valueGetter.getBizDate();
            } else {
                exchangeRateCtrlDate = valueGetter.getBookDate();
            }
            return new AmountFieldBuilder(valueGetter.getExchangeRateTableID(), valueGetter.getLocalCurrency(), exchangeRateCtrlDate);
        });
        // The localSet flag comes from the view's cash flow status service and decides which cash
        // flow items the builder keeps.
        BUILDER_FACTORY_LIST.add(ctx -> new CashFlowFieldBuilder(ctx.getVoucherEditView().getService(VoucherEditCashFlowStatusManager.class).isLocalSet()));
        BUILDER_FACTORY_LIST.add(ctx -> new ExpireDateFieldBuilder());
        // The column keys are the common assist keys of the account table the edit view currently
        // uses.
        BUILDER_FACTORY_LIST.add(ctx -> new CommonAssistFieldBuilder(ComAssistTable.get(ctx.getVoucherEditView().getValueGetter().getAccountTableId()).getAllCommonAssistKeys()
                .toArray(new String[0])));
        BUILDER_FACTORY_LIST.add(ctx -> new ExtFieldBuilder());
    }

    public static TableValueSetter buildValueSetter(TemplateVoucherContext ctx) {
        // Builders are created per call, so they reflect the current context's view settings
        // rather than those of an earlier voucher.
        List<IRowBuilder> builders = BUILDER_FACTORY_LIST.stream().map(x -> x.apply(ctx)).collect(Collectors.toList());
        TableValueSetter valueSetter = new TableValueSetter();
        builders.forEach(x -> {
            Arrays.stream(x.fields()).forEach(valueSetter::addField);
        });
        DynamicObjectCollection entries = ctx.getTemplateVoucher().getDynamicObjectCollection(VOUCHERENTITY);
        // One list is reused for every entry; clear must run first or the previous entry's values
        // would shift this row's columns. toArray copies the contents, so reusing the list does
        // not change rows already added.
        List<Object> row = new ArrayList<>(valueSetter.getFields().size());
        for (DynamicObject entry : entries) {
            row.clear();
            for (IRowBuilder builder : builders) {
                // Each builder's values must have exactly as many items as its fields, in the same
                // order, or every later column shifts.
                row.addAll(Arrays.asList(builder.values(ctx, entry)));
            }
            valueSetter.addRow(row.toArray());
        }
        return valueSetter;
    }

    private static final String VOUCHERENTITY = "voucherentity";
}

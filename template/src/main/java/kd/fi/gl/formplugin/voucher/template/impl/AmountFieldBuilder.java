/*
 * Fills the original amount, debit and credit split, and exchange rate columns for one template
 * entry, completing whichever of the local or original amount is missing. The rate table, local
 * currency and rate control date are fixed at construction. values then reads each entry's
 * direction, amounts and currency and derives the rest.
 */
package kd.fi.gl.formplugin.voucher.template.impl;

import java.math.BigDecimal;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.bd.rate.ExchangeRate;
import kd.fi.bd.rate.RateServiceHelper;
import kd.fi.bd.rate.RateType;
import kd.fi.gl.formplugin.voucher.template.IRowBuilder;
import kd.fi.gl.formplugin.voucher.template.TemplateVoucherContext;

public class AmountFieldBuilder implements IRowBuilder {

    private final long exchangeRateTableId;
    private final DynamicObject localCurrency;
    private final long localCurrencyId;
    private final Date exchangeRateCtrlDate;

    public AmountFieldBuilder(long exchangeRateTableId, DynamicObject localCurrency, Date exchangeRateCtrlDate) {
        this.exchangeRateTableId = exchangeRateTableId;
        this.localCurrency = localCurrency;
        this.localCurrencyId = localCurrency.getLong("id");
        this.exchangeRateCtrlDate = exchangeRateCtrlDate;
    }

    @Override
    public String[] fields() {
        return FIELDS;
    }

    @Override
    public Object[] values(TemplateVoucherContext ctx, DynamicObject entry) {
        String dc = entry.getString("entrydc");
        // Only "1" counts as debit; any other direction, including null, is treated as credit.
        boolean debit = "1".equalsIgnoreCase(dc);
        BigDecimal localAmount = debit ? entry.getBigDecimal("debitlocal") : entry.getBigDecimal("creditlocal");
        BigDecimal originalAmount = entry.getBigDecimal("amountfor");
        BigDecimal exchangeRate = entry.getBigDecimal("localrate");
        DynamicObject currency = entry.getDynamicObject("currency");
        if (currency != null) {
            long currencyId = currency.getLong("id");
            // An entry in the local currency always gets a rate of one, whatever rate the template
            // stored.
            if (currencyId == localCurrencyId) {
                exchangeRate = BigDecimal.ONE;
            }
            boolean existsLocal = localAmount != null && localAmount.signum() != 0, existsOriginal = originalAmount != null && originalAmount.signum() != 0;
            // With both amounts present and a foreign currency, the stored rate is replaced by one
            // recalculated from the two amounts at the precision for that currency pair.
            if (existsLocal && existsOriginal) {
                if (localCurrencyId != currencyId) {
                    RateType rateType = RateServiceHelper.getRateType(currencyId, localCurrencyId, exchangeRateCtrlDate);
                    int ratePrecision = RateServiceHelper.getRatePrecision(currencyId, localCurrencyId, exchangeRateTableId, exchangeRateCtrlDate);
                    exchangeRate = rateType.getRateCalculator().calRate(originalAmount, localAmount, ratePrecision);
                }
            } else if (localCurrencyId == currencyId) {
                if (existsLocal) {
                    originalAmount = localAmount;
                } else if (existsOriginal) {
                    localAmount = originalAmount;
                }
            } else {
                // Foreign currency with at most one amount: the rate table value replaces the
                // stored rate when found, otherwise the stored rate and a direct rate type are
                // used. Each missing amount is derived at its own currency's amount precision;
                // with neither amount present only the rate changes.
                ExchangeRate queryRate = RateServiceHelper.getExchangeRate(currencyId, localCurrencyId, exchangeRateTableId, exchangeRateCtrlDate);
                exchangeRate = queryRate == null ? exchangeRate : queryRate.getValue() == null ? exchangeRate : queryRate.getValue();
                RateType rateType = queryRate == null ? RateType.DIRECT_RATE : queryRate.getRateType();
                if (existsLocal) {
                    originalAmount = rateType.getRateCalculator().calOriAmount(exchangeRate, localAmount, currency.getInt("amtprecision"));
                } else if (existsOriginal) {
                    localAmount = rateType.getRateCalculator().calLocAmount(exchangeRate, originalAmount, localCurrency.getInt("amtprecision"));
                }
            }
        }
        // Amounts go to the debit or credit columns by direction and the other side gets zero.
        // With no currency, the entry's amounts and rate pass through unchanged.
        return new Object[] {
            originalAmount, debit ? originalAmount : BigDecimal.ZERO, debit ? BigDecimal.ZERO : originalAmount, exchangeRate, debit ? localAmount : BigDecimal.ZERO, (debit ? BigDecimal.ZERO : localAmount)
        };
    }

    private static final String[] FIELDS = new String[] {
        "oriamount", "debitori", "creditori", "localrate", "debitlocal", "creditlocal"
    };
}

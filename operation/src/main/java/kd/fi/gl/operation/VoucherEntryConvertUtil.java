/*
 * Static helpers that fill a new voucher entry from a source entry row when a voucher is copied
 * into another book. Every amount and quantity is multiplied by synration and rounded, mostly to
 * the target book's local currency amtprecision. setAccount must run first, because setOri,
 * setAssGrp, setPriceQtyUnit and setExpireDate read the "account" object it stores. setLocal must
 * run before setOri, whose fallback copies the local amounts into the original amounts. Exchange
 * rates come from getExchangeRate, which caches each lookup, including misses, for the current
 * thread.
 */
package kd.fi.gl.operation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.algo.Row;
import kd.bos.cache.ThreadCache;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.bd.rate.ExchangeRate;
import kd.fi.bd.rate.IRateCalculator;
import kd.fi.bd.rate.RateServiceHelper;
import kd.fi.gl.bean.EntryFieldInfo;
import kd.fi.gl.bean.GlVoucherField;
import kd.fi.gl.constant.GLField;
import kd.fi.gl.util.FlexUtils;
import kd.fi.gl.util.GLApp;
import kd.fi.gl.util.replace.AssgrpBatchReplacer;

public class VoucherEntryConvertUtil {
    /**
     * Field key for the assist group id; setAssGrp writes it directly, writes 0 when the target
     * account has no assist items, or leaves it to the batch replacer.
     */
    private static final String ASSGRP_ID =  "assgrp_id";

    /**
     * 设置对应类型：账户，若对应账户缺失，抛出异常
     */
    public static void setAccount(DynamicObject newEntry, Row srcEntryRow, Map<Long, DynamicObject> destAccIdDynMap,
                                  VoucherConvertInfo voucherConvertInfo, Long srcVid, Map<Long, DynamicObject> accDynCache) throws Exception {
        // 设置对应账户
        long srcAccId = srcEntryRow.getLong("entries.account");
        // The map is keyed by source account id, so a missing key means the target book has no
        // account mapped for this source account.
        DynamicObject destAccDO = destAccIdDynMap.get(srcAccId);
        if (destAccDO == null) {
            // The source account is used only to build the error message; the cache is tried
            // first, then a single load for just the number.
            DynamicObject srcAccDO = accDynCache.get(srcAccId);
            String booksTypeName = voucherConvertInfo.getDestBook().getBooksTypeName();
            String accountNumber = "";
            if (srcAccDO != null) {
                accountNumber = srcAccDO.getString("number");
            } else {
                accountNumber = BusinessDataServiceHelper.loadSingleFromCache(srcAccId, "bd_accountview","number").getString("number");
            }
            String errorMsg = String.format(ResManager.loadKDString("根据科目[%1$s]获取目标账簿[%2$s]对应科目失败。",
                            "SynBookVoucherService_5",
                            GLApp.instance.mServiceModule()), accountNumber,
                    booksTypeName);
            throw new Exception(errorMsg);
        }
        // Both the id and the full object are stored, since the later setters read flags such as
        // isassist, isqty, accheck and acctcurrency from the "account" object.
        Long destAccId = destAccDO.getLong("id");
        newEntry.set("account_id", destAccId);
        newEntry.set("account", destAccDO);
    }

    /**
     * 获取目标账簿汇率表的汇率信息,如果与源分录汇率不同，要使用目标汇率表汇率重新计算本位币金额，否则按同步比例折算本位币金额
     */
    public static void setLocal(DynamicObject newEntry, Row srcEntryRow, VoucherConvertInfo voucherConvertInfo,
                                Long srcVid, Date bookeddate, BigDecimal synration) throws Exception {
        // 默认沿用源分录汇率
        newEntry.set("localrate", srcEntryRow.getBigDecimal("entries.localrate"));
        // When no recalculation is needed, both local amounts are just the source amounts scaled
        // and rounded, as in the else branch below.
        if (voucherConvertInfo.needCalcLocal()) {
            Long destExRateTable = voucherConvertInfo.getDestBook().getExRateTable();
            Long destLocCurrencyId = voucherConvertInfo.getDestBook().getLocCurrency().getLong("id");
            String destLocCurrencyName = voucherConvertInfo.getDestBook().getLocCurrency().getString("name");
            int amtprecision = voucherConvertInfo.getDestBook().getLocCurrency().getInt("amtprecision");
            Long oriCurrencyId = srcEntryRow.getLong("entries.currency");
            // The rate is from the entry's own original currency to the target book's local
            // currency on the booked date; an empty result means the table has no usable rate.
            Optional<ExchangeRate> localRateOpt = getExchangeRate(destExRateTable, oriCurrencyId,
                    destLocCurrencyId, bookeddate);
            if (!localRateOpt.isPresent()) {
                DynamicObject currencyDO = BusinessDataServiceHelper.loadSingleFromCache(oriCurrencyId, "bd_currency", "name");
                String oriCurrencyName = currencyDO.getString("name");
                String msg = String.format(ResManager.loadKDString("汇率表中未找到原币[%1$s]到目标币[%2$s]的汇率。",
                                "SynBookVoucherService_17",
                                GLApp.instance.mServiceModule()),
                        oriCurrencyName, destLocCurrencyName);
                throw new Exception(msg);
            }
            // The check below uses compareTo, which ignores scale, so 6.5 and 6.50 count as equal
            // and take the plain scaling branch.
            ExchangeRate destLocalRate = localRateOpt.get();
            // 用目标设置中的汇率值计算方式做重新计算
            if (destLocalRate.getValue().compareTo(srcEntryRow.getBigDecimal("entries.localrate")) != 0) {
                //  目标汇率表中汇率不相等
                newEntry.set("localrate", destLocalRate.getValue());
                // The rate type's calculator turns an original amount and this rate into a local
                // amount at amtprecision; the result depends on how that type applies the rate.
                IRateCalculator rateCalculator = destLocalRate.getRateType().getRateCalculator();
                String dc = srcEntryRow.getString("entries.entrydc");
                Long srcLocCurrencyId = voucherConvertInfo.getSrcBook().getLocCurrency().getLong("id");
                // Any entrydc other than "1" is treated as credit; only the side named by entrydc
                // gets a local amount in this branch, and the other side keeps whatever newEntry
                // already holds.
                if ("1".equalsIgnoreCase(dc)) {
                    BigDecimal debitOri = srcEntryRow.getBigDecimal("entries.debitori");
                    // 原币金额为0，根据同步比例进行折算本位币
                    if (BigDecimal.ZERO.compareTo(debitOri) == 0) {
                        // With a zero original amount there is nothing to convert, so scaling the
                        // source local amount only works when both books share a local currency.
                        if (Long.compare(srcLocCurrencyId, destLocCurrencyId) != 0) {
                            throw new KDBizException(ResManager.loadKDString("当账簿本位币不相同时,原币为0不支持折算。",
                                    "SynBookVoucherService_18",
                                    GLApp.instance.mServiceModule()));
                        }
                        // Example: source debitlocal 33.33 with synration 0.5 gives 16.665, which
                        // rounds HALF_UP at precision 2 to 16.67.
                        BigDecimal debitLoc = srcEntryRow.getBigDecimal("entries.debitlocal").multiply(synration).setScale(amtprecision, RoundingMode.HALF_UP);
                        newEntry.set("debitlocal", debitLoc);
                    } else {
                        // The ratio is applied to the original amount before conversion, and the
                        // calculator does the rounding.
                        debitOri = debitOri.multiply(synration);
                        BigDecimal debitLoc = rateCalculator.calLocAmount(destLocalRate.getValue(), debitOri, amtprecision);
                        newEntry.set("debitlocal", debitLoc);
                    }
                } else {
                    BigDecimal creditOri = srcEntryRow.getBigDecimal("entries.creditori");
                    // 原币金额为0，根据同步比例进行折算本位币
                    if (BigDecimal.ZERO.compareTo(creditOri) == 0) {
                        if (Long.compare(srcLocCurrencyId, destLocCurrencyId) != 0) {
                            throw new KDBizException(ResManager.loadKDString("当账簿本位币不相同时,原币为0不支持折算。",
                                    "SynBookVoucherService_18",
                                    GLApp.instance.mServiceModule()));
                        }
                        BigDecimal creditLoc = srcEntryRow.getBigDecimal("entries.creditlocal").multiply(synration).setScale(amtprecision, RoundingMode.HALF_UP);
                        newEntry.set("creditlocal", creditLoc);
                    } else {
                        creditOri = creditOri.multiply(synration);
                        BigDecimal creditLoc = rateCalculator.calLocAmount(destLocalRate.getValue(), creditOri, amtprecision);
                        newEntry.set("creditlocal", creditLoc);
                    }
                }
            } else {
                // 汇率值相等折算本位币
                newEntry.set("debitlocal",
                        srcEntryRow.getBigDecimal("entries.debitlocal").multiply(synration).setScale(amtprecision, RoundingMode.HALF_UP));
                newEntry.set("creditlocal",
                        srcEntryRow.getBigDecimal("entries.creditlocal").multiply(synration).setScale(amtprecision, RoundingMode.HALF_UP));
            }
        } else {
            // No rate lookup here; the existing localrate copied from the source stays, and both
            // sides are scaled and rounded in the same way.
            int amtprecision = voucherConvertInfo.getDestBook().getLocCurrency().getInt("amtprecision");
            // 不需要重新折算
            newEntry.set("debitlocal",
                    srcEntryRow.getBigDecimal("entries.debitlocal").multiply(synration).setScale(amtprecision, RoundingMode.HALF_UP));
            newEntry.set("creditlocal",
                    srcEntryRow.getBigDecimal("entries.creditlocal").multiply(synration).setScale(amtprecision, RoundingMode.HALF_UP));
        }
    }

    /**
     * 设置原币币别及金额
     */
    public static void setOri(DynamicObject newEntry, Row srcEntryRow, VoucherConvertInfo voucherConvertInfo, BigDecimal synration) {
        // The precision used for the original amounts is the target local currency's amtprecision,
        // not that of the entry's own currency.
        DynamicObject destLocCurrency = voucherConvertInfo.getDestBook().getLocCurrency();
        long destLocCurrencyId = destLocCurrency.getLong("id");
        DynamicObject destAccDO = newEntry.getDynamicObject("account");
        Long oriCurrencyId = srcEntryRow.getLong("entries.currency");
        int amtprecision = destLocCurrency.getInt("amtprecision");

        // When adjust is true the entry is rewritten as a local-currency entry; it stays false
        // when the currency already equals the local currency or acctcurrency is any other value.
        boolean adjust = false;
        // oriCurrencyId is unboxed here, so this is a numeric comparison and not a reference
        // comparison.
        if (oriCurrencyId != destLocCurrencyId) {
            // 当,原币 <> 本位币
            String acctcurrency = destAccDO.getString("acctcurrency");
            // An account that does not track original currency cannot keep a foreign currency, so
            // the entry falls back to local currency.
            if ("nocurrency".equalsIgnoreCase(acctcurrency)) {
                // 不核算原币,原币=本位币
                adjust = true;
            } else if ("descurrency".equalsIgnoreCase(acctcurrency)) {
                // 核算多币
                DynamicObjectCollection currencyentry = destAccDO.getDynamicObjectCollection("currencyentry");
                // 原币不在多币内，原币=本位币
                adjust = true;
                // Only a currency listed in the account's currency entries keeps its foreign
                // amounts; an empty list means every foreign currency falls back.
                for (DynamicObject currencye : currencyentry) {
                    if (currencye.getLong("currency.id") == oriCurrencyId) {
                        adjust = false;
                        break;
                    }
                }
            }
        }
        // The local amounts set by setLocal already include synration, so copying them here must
        // not scale them again; the rate becomes 1.
        if (adjust) {
            newEntry.set("localrate", BigDecimal.ONE);
            newEntry.set("debitori", newEntry.getBigDecimal("debitlocal").
                    setScale(amtprecision, RoundingMode.HALF_UP));
            newEntry.set("creditori", newEntry.getBigDecimal("creditlocal").
                    setScale(amtprecision, RoundingMode.HALF_UP));
            newEntry.set("currency_id", destLocCurrencyId);
            newEntry.set("currency",destLocCurrency);
        } else {
            // The original amounts are scaled by synration here, and only currency_id is set, so
            // the localrate chosen by setLocal stays.
            newEntry.set("debitori", srcEntryRow.getBigDecimal("entries.debitori").multiply(synration).setScale(amtprecision, RoundingMode.HALF_UP));
            newEntry.set("creditori", srcEntryRow.getBigDecimal("entries.creditori").multiply(synration).setScale(amtprecision, RoundingMode.HALF_UP));
            newEntry.set("currency_id", srcEntryRow.getLong("entries.currency"));
        }
    }


    /**
     *   处理辅助核算项
     *
     *   (1) 如果源科目与目标科目相同，直接沿用源辅助核算组合。
     *
     *   (2) 如果目标科目无辅助核算，则清空辅助核算组合。
     *
     *   (3) 否则按目标科目的辅助核算项，将源辅助核算组合交给批量替换器处理。
     */
    public static void setAssGrp(DynamicObject newEntry, Row srcEntryRow, VoucherConvertInfo voucherConvertInfo,
                                 AssgrpBatchReplacer<DynamicObject> assgrpBatchReplacer) {

        // The source assist group id is read once and written as the default before any check.
        long srcAssgrpId = srcEntryRow.getLong("entries.assgrp");
        long srcAccountId = srcEntryRow.getLong("entries.account");
        long destAccountId = newEntry.getLong("account_id");
        DynamicObject destAccDO = newEntry.getDynamicObject("account");
        // In the replacement case this source id stays in place here; the replacer is handed the
        // entry, the flex fields of the target account's assist items and the source group's value
        // and id.
        newEntry.set(ASSGRP_ID, srcAssgrpId);
        // 如果源科目id 等于目标科目id,直接返回。
        if (destAccountId == srcAccountId) {
            // The same account means the same assist items, so the source group carries over
            // unchanged.
            return;
        }

        // 如果目标科目没有辅助核算。则置空辅助核算组合
        if (!destAccDO.getBoolean("isassist")) {
            // 0 stands for no assist group on the entry.
            newEntry.set(ASSGRP_ID, 0L);
            return;
        }
        // 目标辅助核算项id
        List<Long> assistTypeIdList = destAccDO.getDynamicObjectCollection("checkitementry").stream().map(x -> x.getLong(GLField.id_("asstactitem"))).collect(Collectors.toList());
        // 目标辅助核算项
        List<String> flexFields = new ArrayList<>(FlexUtils.batchGetFlexFields(assistTypeIdList).values());
        // 源值
        assgrpBatchReplacer.addReplace(newEntry, flexFields, srcEntryRow.getString("entries.assgrp.value"), srcEntryRow.getLong("entries.assgrp"));
    }

    /**
     * 设置价格,数量,单位
     */
    public static void setPriceQtyUnit(DynamicObject newEntry, Row srcEntryRow, BigDecimal synration) {
        // The target account decides whether quantity data is kept, even if the source entry had
        // any.
        DynamicObject destAccDO = newEntry.getDynamicObject("account");
        // Accounts without quantity tracking get price, quantity and unit cleared to null.
        if (!destAccDO.getBoolean("isqty")) {
            newEntry.set("price", null);
            newEntry.set("quantity", null);
            newEntry.set("measureunit", null);
        } else {
            // The price is copied as is and is not scaled by synration.
            newEntry.set("price", srcEntryRow.getBigDecimal("entries.price"));
            newEntry.set("measureunit", srcEntryRow.getLong("entries.measureunit"));
            BigDecimal quantity = srcEntryRow.getBigDecimal("entries.quantity");
            // The unit's precision and its rounding code decide how the scaled quantity is
            // rounded.
            DynamicObject unit = BusinessDataServiceHelper.loadSingleFromCache(srcEntryRow.getLong("entries.measureunit"), "bd_measureunits", "precisionaccount,precision");
            if (unit != null) {
                String precisionAccount = unit.getString("precisionaccount");
                int precision = unit.getInt("precision");
                // Example: quantity 3 with synration 0.5 gives 1.5; with precision 0 and code "2"
                // (ROUND_DOWN) the result is 1.
                quantity = quantity.multiply(synration).setScale(precision, transPrecisionProcessing(precisionAccount));
            }
            newEntry.set("quantity", quantity);
        }
    }

    /**
     * 根据目的科目的accheck属性，设置到期日。
     */
    public static void setExpireDate(DynamicObject newEntry, Date bizDate) {
        // An expire date is set only for accounts with accheck; otherwise the field is left
        // untouched.
        DynamicObject destAccDO = newEntry.getDynamicObject("account");
        if (destAccDO.getBoolean("accheck")) {
            newEntry.set("expiredate", bizDate);
        }
    }

    /**
     * 设置其他指定的分录字段
     */
    public static void setOtherEntryFields(DynamicObject newEntry, Row srcEntryRow,Long orgId, Long periodId,
                                           GlVoucherField glVoucherField) {
        // These fields are copied one to one, but the organization and period come from the
        // caller's target values and not from the source row.
        newEntry.set("seq",srcEntryRow.getString("entries.seq"));
        newEntry.set("entrydc",srcEntryRow.getString("entries.entrydc"));
        newEntry.set("edescription",srcEntryRow.getString("entries.edescription"));
        newEntry.set("businessnum", srcEntryRow.getString("entries.businessnum"));
        newEntry.set("biznumrecord",srcEntryRow.getString("entries.biznumrecord"));
        newEntry.set("eorg",orgId);
        newEntry.set("eperiod",periodId);
        // Extension fields are copied last.
        setEntryExpandField(newEntry, srcEntryRow,glVoucherField);
    }

    /**
     * 设置扩展分录字段值
     */
    private static void setEntryExpandField(DynamicObject newEntry, Row srcEntryRow,GlVoucherField glVoucherField) {
        // A null field definition means the voucher has no extension entry fields to copy.
        if (glVoucherField != null) {
            List<EntryFieldInfo> allEntryFieldInfos = glVoucherField.getAllEntryFieldInfos();
            for (EntryFieldInfo entryFieldInfo : allEntryFieldInfos) {
                // The target is addressed by the field's short name, and the source row by its
                // full, prefixed name.
                newEntry.set(entryFieldInfo.getName(), srcEntryRow.get(entryFieldInfo.getFullName()));
                if (entryFieldInfo.isBaseData()) {
                    // Base-data fields also need their "_id" companion set, read from the same
                    // source column as a long.
                    newEntry.set(entryFieldInfo.getName() + "_id", srcEntryRow.getLong(entryFieldInfo.getFullName()));
                }
            }
        }
    }

    /**
     * 获取汇率，结果在当前线程内缓存
     */
    private static Optional<ExchangeRate> getExchangeRate(Long exchangeTableID, Long sourceCurrencyID,
                                                          Long targetCurrencyID, Date date) {
        // One map under this key is shared by every lookup on the thread, whatever the table,
        // currencies or date.
        String key = "SynBookVoucherService_getExchangeRate";
        Map<String, Optional<ExchangeRate>> rateMap = (Map<String, Optional<ExchangeRate>>) ThreadCache.get(key, () -> new HashMap<>(16));
        // Date.toString includes the time of day, so the same day at different times gives
        // separate cache entries.
        String rateKey = String.join("_", exchangeTableID.toString(), sourceCurrencyID.toString(),
                targetCurrencyID.toString(), date.toString());
        // computeIfAbsent also stores Optional.empty, so a missing rate is not queried again on
        // this thread.
        return rateMap.computeIfAbsent(rateKey, k -> {
            ExchangeRate exchangeRate = RateServiceHelper.getExchangeRate(sourceCurrencyID, targetCurrencyID,
                    exchangeTableID, date);
            // A rate object without a value counts as missing, so callers can call getValue on a
            // present rate.
            if (exchangeRate != null && exchangeRate.getValue() != null) {
                return Optional.of(exchangeRate);
            }
            return Optional.empty();
        });
    }

    /**
     * 精度处理：将计量单位的精度处理方式转换为舍入模式
     */
    public static int transPrecisionProcessing(String precisionAccount) {
        // The returned int is a BigDecimal rounding-mode constant for setScale(int, int). "1" and
        // any unlisted code round half up, "2" truncates and "3" rounds away from zero. A null code
        // throws NullPointerException, because Java cannot switch on a null String.
        switch (precisionAccount) {
            case "1":
            default:
                return BigDecimal.ROUND_HALF_UP;
            case "2":
                return BigDecimal.ROUND_DOWN;
            case "3":
                return BigDecimal.ROUND_UP;
        }
    }


    /**
     * 设置主表及附表现金流量项目，金额按本位币折算
     */
    public static void setMainAndSuppCf(DynamicObject newEntry, Row srcEntryRow, VoucherConvertInfo voucherConvertInfo,
                                Long srcVid, Date bookeddate, BigDecimal synration) throws Exception {
        // Cash flow item ids and the main cash flow assist group are copied as is, without the
        // account-based replacement used for the entry's own assist group.
        newEntry.set("maincfitem", srcEntryRow.getLong("entries.maincfitem"));
        newEntry.set("maincfassgrp", srcEntryRow.getLong("entries.maincfassgrp"));
        newEntry.set("suppcfitem", srcEntryRow.getLong("entries.suppcfitem"));
        BigDecimal mainCfAmount=srcEntryRow.getBigDecimal("entries.maincfamount");
        BigDecimal suppCfAmount=srcEntryRow.getBigDecimal("entries.suppcfamount");
        // Unlike setLocal, the cash flow amounts are always converted here, even when the rate
        // matches the source entry's rate.
        if (voucherConvertInfo.needCalcLocal()) {
            Long destExRateTable = voucherConvertInfo.getDestBook().getExRateTable();
            Long destLocCurrencyId = voucherConvertInfo.getDestBook().getLocCurrency().getLong("id");
            String destLocCurrencyName = voucherConvertInfo.getDestBook().getLocCurrency().getString("name");
            int amtprecision = voucherConvertInfo.getDestBook().getLocCurrency().getInt("amtprecision");
            // The source amounts are taken as being in the source book's local currency, so the
            // rate runs from that currency and not from the entry's currency.
            Long oriCurrencyId = voucherConvertInfo.getSrcBook().getLocCurrency().getLong("id");
            Optional<ExchangeRate> localRateOpt = getExchangeRate(destExRateTable, oriCurrencyId,
                    destLocCurrencyId, bookeddate);
            if (!localRateOpt.isPresent()) {
                DynamicObject currencyDO = BusinessDataServiceHelper.loadSingleFromCache(oriCurrencyId, "bd_currency", "name");
                String oriCurrencyName = currencyDO.getString("name");
                String msg = String.format(ResManager.loadKDString("汇率表中未找到原币[%1$s]到目标币[%2$s]的汇率。",
                                "SynBookVoucherService_17",
                                GLApp.instance.mServiceModule()),
                        oriCurrencyName, destLocCurrencyName);
                throw new Exception(msg);
            }
            ExchangeRate destLocalRate = localRateOpt.get();
            // One calculator and rate serve both the main and supplementary amounts.
            IRateCalculator rateCalculator = destLocalRate.getRateType().getRateCalculator();
            // 主表现金流量金额
            if (BigDecimal.ZERO.compareTo(mainCfAmount) != 0) {
                mainCfAmount = mainCfAmount.multiply(synration);
                mainCfAmount = rateCalculator.calLocAmount(destLocalRate.getValue(),
                        mainCfAmount, amtprecision);
                newEntry.set("maincfamount", mainCfAmount);
            }
                    // 附表现金流量金额
            if (BigDecimal.ZERO.compareTo(suppCfAmount) != 0) {
                suppCfAmount = suppCfAmount.multiply(synration);
                suppCfAmount = rateCalculator.calLocAmount(destLocalRate.getValue(),
                        suppCfAmount, amtprecision);
                newEntry.set("suppcfamount", suppCfAmount);
            }
        }else{ // 不需要重新折算
            // Without conversion both amounts are scaled and rounded HALF_UP, including zeros, and
            // always written.
            int amtprecision = voucherConvertInfo.getDestBook().getLocCurrency().getInt("amtprecision");
            mainCfAmount = mainCfAmount.multiply(synration).
                    setScale(amtprecision, RoundingMode.HALF_UP);
            suppCfAmount = suppCfAmount.multiply(synration).
                    setScale(amtprecision, RoundingMode.HALF_UP);
            newEntry.set("maincfamount", mainCfAmount);
            newEntry.set("suppcfamount", suppCfAmount);
        }

    }
}

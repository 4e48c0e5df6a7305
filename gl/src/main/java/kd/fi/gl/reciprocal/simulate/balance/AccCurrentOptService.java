package kd.fi.gl.reciprocal.simulate.balance;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.fi.gl.reciprocal.RcpWriteOffUtils;

/**
 * Balance write-off of one org and account.
 */
public class AccCurrentOptService {
    private final WriteOffParam param;

    public AccCurrentOptService(WriteOffParam param) {
        this.param = param;
    }

    /**
     * Totals the org's posted debit and credit on the account up to the booked date, per currency
     * and values of the assist fields that the assist map lets the org use the account for (no rows
     * when it lets none): the smaller side is written off, the rest stays open on the account's
     * direction.
     *
     * @return the columns of the entry write-off, without voucher, entry and booked date
     */
    public DataSet balanceWriteOff() {
        long account = param.acctToAssist.getLeft();
        List<String> fields = RcpWriteOffUtils.usedFlexFields(param.assistVOMap, param.org, account);
        // currency and assist values -> debit and credit totals
        Map<List<Object>, BigDecimal[]> totals = new LinkedHashMap<>(8);
        try (DataSet entries = RcpWriteOffUtils.queryPostedEntries(param.bookType, param.bookedDate,
                Collections.singleton(param.org), param.currencys)) {
            for (Row entry : entries) {
                if (fields.isEmpty() || account != entry.getLong("entries.account.masterid")) {
                    continue;
                }
                BigDecimal[] total = totals.computeIfAbsent(Arrays.asList(entry.getLong("entries.currency"),
                        RcpWriteOffUtils.assistValues(entry, fields)), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                total[0] = total[0].add(entry.getBigDecimal("entries.debitori"));
                total[1] = total[1].add(entry.getBigDecimal("entries.creditori"));
            }
        }
        List<String> flexFields = RcpWriteOffUtils.flexFields(param.assistVOMap);
        List<Object[]> rows = new ArrayList<>(totals.size());
        totals.forEach((key, total) -> {
            @SuppressWarnings("unchecked")
            Map<String, String> values = (Map<String, String>) key.get(1);
            rows.add(RcpWriteOffUtils.toRow(new Object[]{param.org, account, key.get(0), null, null, null, total[0], total[1],
                    total[0].min(total[1]), total[0].subtract(total[1]).multiply(BigDecimal.valueOf(param.accountDc))},
                    flexFields, values));
        });
        return RcpWriteOffUtils.toDataSet(flexFields, rows);
    }
}

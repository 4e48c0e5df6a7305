package kd.fi.gl.reciprocal;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.gl.enums.writeoff.WriteOffField;

/**
 * First-in-first-out write-off of a scheme's entries, simulated or saved (gl_rcpwriteoff: what is
 * written off of each entry).
 */
public class FifoAutoWriteOffService {
    private static final int ENTRY = WriteOffField.ENTRY.ordinal();
    private static final int WRITEOFF = WriteOffField.WRITEOFF.ordinal();
    private static final int OPEN = WriteOffField.OPEN.ordinal();

    private final ReciprocalContext context;

    public FifoAutoWriteOffService(ReciprocalContext context) {
        this.context = context;
    }

    /**
     * Matches the scheme's posted entries, debit against credit, first in first out, within each
     * org, account, currency and values of the assist fields that the scheme's assist map (filled
     * by WriteOffImpl before it simulates or writes off the scheme) lets the org use the account
     * for; an entry of an org the map does not let use its account, or of an account outside the
     * scheme's, is left out. Each entry starts from what earlier write-offs left open. Unless the
     * context only simulates, what is written off now is saved.
     *
     * @return a row an entry: the {@link WriteOffField} columns and a column a flex field of the scheme
     */
    public DataSet autoWriteOff() {
        ReciprocalScheme scheme = context.getScheme();
        List<String> flexFields = RcpWriteOffUtils.flexFields(scheme.getAssistVOMap());
        List<String> scopes = new ArrayList<>();
        try (DataSet accounts = QueryServiceHelper.queryDataSet(getClass().getName(), "bd_accountview", "longnumber",
                new QFilter("id", "in", scheme.getAccountList()).toArray(), null)) {
            accounts.forEach(x -> scopes.add(x.getString("longnumber")));
        }
        List<Object[]> rows = new ArrayList<>();
        List<List<Object>> keys = new ArrayList<>();
        try (DataSet entries = RcpWriteOffUtils.queryPostedEntries(scheme.getBookType(), scheme.getBookedDate(),
                scheme.getChildOrgs(), scheme.getCurrencyList())) {
            for (Row entry : entries) {
                long org = entry.getLong("org");
                long account = entry.getLong("entries.account.masterid");
                String number = entry.getString("entries.account.longnumber");
                List<String> fields = RcpWriteOffUtils.usedFlexFields(scheme.getAssistVOMap(), org, account);
                if (fields.isEmpty() || scopes.stream().noneMatch(x -> number.equals(x) || number.startsWith(x + "_"))) {
                    continue;
                }
                Map<String, String> values = RcpWriteOffUtils.assistValues(entry, fields);
                BigDecimal debit = entry.getBigDecimal("entries.debitori");
                BigDecimal credit = entry.getBigDecimal("entries.creditori");
                Long currency = entry.getLong("entries.currency");
                rows.add(RcpWriteOffUtils.toRow(new Object[]{org, account, currency, entry.getLong("id"), entry.getLong("entries.id"),
                        entry.get("bookeddate"), debit, credit, BigDecimal.ZERO, debit.add(credit)}, flexFields, values));
                keys.add(Arrays.asList(org, account, currency, values));
            }
        }
        match(rows, keys);
        if (!context.isSimulate()) {
            save(rows);
        }
        return RcpWriteOffUtils.toDataSet(flexFields, rows);
    }

    /**
     * Writes each row (in first-in order) off against the oldest open rows of the other side with
     * its key, from what saved write-offs left open.
     */
    private static void match(List<Object[]> rows, List<List<Object>> keys) {
        Map<Long, BigDecimal> saved = new HashMap<>(rows.size());
        try (DataSet writeOffs = QueryServiceHelper.queryDataSet(FifoAutoWriteOffService.class.getName(), "gl_rcpwriteoff", "entry,amount",
                new QFilter("entry", "in", rows.stream().map(x -> x[ENTRY]).collect(Collectors.toList())).toArray(), null)
                .groupBy(new String[]{"entry"}).sum("amount").finish()) {
            writeOffs.forEach(x -> saved.put(x.getLong("entry"), x.getBigDecimal("amount")));
        }
        // The open rows of a key, oldest first: all of one side, as each row takes up the other's.
        Map<List<Object>, Deque<Object[]>> openRows = new HashMap<>(rows.size());
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = rows.get(i);
            row[OPEN] = open(row).subtract(saved.getOrDefault((Long) row[ENTRY], BigDecimal.ZERO));
            Deque<Object[]> queue = openRows.computeIfAbsent(keys.get(i), k -> new ArrayDeque<>());
            while (open(row).signum() > 0 && !queue.isEmpty() && isDebit(queue.peek()) != isDebit(row)) {
                Object[] first = queue.peek();
                BigDecimal amount = open(first).min(open(row));
                writeOff(first, amount);
                writeOff(row, amount);
                if (open(first).signum() == 0) {
                    queue.poll();
                }
            }
            if (open(row).signum() > 0) {
                queue.add(row);
            }
        }
    }

    private static BigDecimal open(Object[] row) {
        return (BigDecimal) row[OPEN];
    }

    private static boolean isDebit(Object[] row) {
        return ((BigDecimal) row[WriteOffField.DEBIT.ordinal()]).signum() != 0;
    }

    private static void writeOff(Object[] row, BigDecimal amount) {
        row[WRITEOFF] = ((BigDecimal) row[WRITEOFF]).add(amount);
        row[OPEN] = open(row).subtract(amount);
    }

    /**
     * Saves what each row writes off.
     */
    private static void save(List<Object[]> rows) {
        List<DynamicObject> writeOffs = new ArrayList<>();
        for (Object[] row : rows) {
            if (((BigDecimal) row[WRITEOFF]).signum() > 0) {
                DynamicObject writeOff = BusinessDataServiceHelper.newDynamicObject("gl_rcpwriteoff");
                writeOff.set("entry", row[ENTRY]);
                writeOff.set("amount", row[WRITEOFF]);
                writeOffs.add(writeOff);
            }
        }
        SaveServiceHelper.save(writeOffs.toArray(new DynamicObject[0]));
    }
}

/*
 * Tests WriteOffImpl's simulated and automatic write-offs on reciprocal-test.sql, which is loaded
 * once for the class. t_gl_rcpwriteoff is emptied after each test so that one test's saved
 * write-offs stay out of the others. scheme varies only the booked date, mode and accounts. rows
 * turns a DataSet into sorted strings, so results compare in any order.
 */
package kd.fi.gl.reciprocal.simulate;

import static kd.fi.gl.enums.WriteOffMode.BALANCE;
import static kd.fi.gl.enums.WriteOffMode.ENTRY;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.fi.gl.enums.WriteOffMode;
import kd.fi.gl.enums.writeoff.WriteOffField;
import kd.fi.gl.reciprocal.ReciprocalScheme;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** On reciprocal-test.sql. */
public class WriteOffImplTest {
    private final WriteOffImpl writeOff = new WriteOffImpl();

    @BeforeClass
    public static void load() {
        // The script runs once for the class; only t_gl_rcpwriteoff is reset between tests.
        DB.execute(DBRoute.base, "RUNSCRIPT FROM 'classpath:reciprocal-test.sql'", null);
    }

    @After
    public void clean() {
        DB.execute(DBRoute.base, "DELETE FROM t_gl_rcpwriteoff", null);
    }

    private static ReciprocalScheme scheme(String bookedDate, WriteOffMode mode, Long... accounts) {
        // Orgs 4001 to 4003 and the single 4030 item are fixed for every test.
        ReciprocalScheme scheme = new ReciprocalScheme(4010L, 4020L, Arrays.asList(accounts), Arrays.asList(4001L, 4002L, 4003L),
                Collections.singletonList(4030L), java.sql.Date.valueOf(bookedDate), mode);
        scheme.setShowByamount(true);
        return scheme;
    }

    private List<String> simulate(ReciprocalScheme... schemes) {
        // Each row is keyed by entry and org.
        return rows(writeOff.schemeSimulateWriteOff(Arrays.asList(schemes)), "entry", "org");
    }

    /** Each row as "keys debit credit writeoff open f0001", sorted. */
    private static List<String> rows(DataSet dataSet, String... keys) {
        List<String> rows = new ArrayList<>();
        for (Row row : dataSet) {
            String line = "";
            for (String key : keys) {
                // A key with no value prints "null", as the entry does in balance-mode rows.
                line += row.get(key) + " ";
            }
            for (String sum : new String[]{"debit", "credit", "writeoff", "open"}) {
                // intValue drops any fraction, which is enough for the whole amounts used here.
                line += row.getBigDecimal(sum).intValue() + " ";
            }
            rows.add(line + row.get("f0001"));
        }
        // Sorting makes the comparison independent of the order in which the DataSet yields its
        // rows.
        Collections.sort(rows);
        return rows;
    }

    @Test
    public void entryModeMatchesFirstInFirstOutPerOrgAndCustomer() {
        // not 4705 (org 4003 may not use 4102), 4706 (4103 ended) or 4709 (booked later)
        assertEquals(Arrays.asList("4701 4001 100 0 100 0 4401", "4702 4001 50 0 20 30 4401",
                "4703 4001 0 120 120 0 4401", "4704 4001 0 40 0 40 4402", "4707 4003 5 0 0 5 4401",
                "4708 4002 30 0 0 30 4401"), simulate(scheme("2024-06-30", ENTRY, 4101L, 4102L, 4103L)));
        // With no schemes, the set still has its 10 columns but no rows.
        DataSet empty = writeOff.schemeSimulateWriteOff(Collections.emptyList());
        assertEquals(10, empty.getRowMeta().getFieldNames().length);
        assertFalse(empty.hasNext());
    }

    @Test
    public void balanceModeTotalsPerOrgAndCustomer() {
        // none of org 4003 (no book); the union with an entry-mode scheme lines up
        assertEquals(Arrays.asList("4708 4002 30 0 0 30 4401", "null 4001 0 40 0 -40 4402", "null 4001 150 120 120 30 4401",
                "null 4002 30 0 0 30 4401"), simulate(scheme("2024-06-30", BALANCE, 4101L, 4102L), scheme("2024-06-30", ENTRY, 4102L)));
    }

    @Test
    public void totalsGroupByFieldsAndAssistField() {
        // Results are grouped by org and account, summing debit, credit, written-off and open
        // amounts, and split by flex field f0001.
        List<WriteOffField> groups = Arrays.asList(WriteOffField.ORG, WriteOffField.ACCOUNT);
        List<WriteOffField> sums = Arrays.asList(WriteOffField.DEBIT, WriteOffField.CREDIT, WriteOffField.WRITEOFF, WriteOffField.OPEN);
        List<ReciprocalScheme> schemes = Collections.singletonList(scheme("2024-06-30", ENTRY, 4101L, 4102L, 4103L));
        // The written-off 240 is 120 on the debit side plus 120 on the credit side, and open is
        // 150 - 120 = 30.
        assertEquals(Arrays.asList("4001 4101 0 40 0 40 4402", "4001 4101 150 120 240 30 4401", "4002 4102 30 0 0 30 4401",
                "4003 4101 5 0 0 5 4401"), rows(writeOff.schemeSimulateWriteOff(schemes, groups, sums,
                Collections.singletonList("f0001")), "org", "account"));
        // Asking for f0002 still gives its column, but yields no rows.
        DataSet missing = writeOff.schemeSimulateWriteOff(schemes, groups, sums, Collections.singletonList("f0002"));
        assertArrayEquals(new String[]{"org", "account", "debit", "credit", "writeoff", "open", "f0002"}, missing.getRowMeta().getFieldNames());
        assertFalse(missing.hasNext());
    }

    @Test
    public void autoWriteOffIsSavedAndLaterRunsStartFromWhatIsOpen() {
        // Saves the matches of the first run, so the later run starts from what stays open.
        writeOff.schemeAutoWriteOff(scheme("2024-06-30", ENTRY, 4101L));
        // a later run matches what stays open: 4709 (booked later) takes up 4702's open 30
        assertEquals(Arrays.asList("4701 4001 100 0 0 0 4401", "4702 4001 50 0 10 20 4401",
                "4703 4001 0 120 0 0 4401", "4704 4001 0 40 0 40 4402", "4707 4003 5 0 0 5 4401",
                "4709 4001 0 10 10 0 4401"), simulate(scheme("2024-12-31", ENTRY, 4101L)));
    }
}

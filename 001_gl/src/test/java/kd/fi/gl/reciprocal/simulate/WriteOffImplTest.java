package kd.fi.gl.reciprocal.simulate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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

/**
 * Reciprocal write-off (reciprocal-test.sql): customer 4401 of org 4001 has debit 100 and 50 and
 * credit 120 on account 4101.
 */
public class WriteOffImplTest {
    private final WriteOffImpl writeOff = new WriteOffImpl();

    @BeforeClass
    public static void load() {
        DB.execute(DBRoute.base, "RUNSCRIPT FROM 'classpath:reciprocal-test.sql'", null);
    }

    @After
    public void clean() {
        DB.execute(DBRoute.base, "DELETE FROM t_gl_rcpwriteoff", null);
        DB.execute(DBRoute.base, "DELETE FROM t_gl_voucherentry WHERE fentryid = 4709", null);
    }

    private static ReciprocalScheme scheme(WriteOffMode mode, Long... accounts) {
        ReciprocalScheme scheme = new ReciprocalScheme(4010L, 4020L, Arrays.asList(accounts), Arrays.asList(4001L, 4002L, 4003L),
                Collections.singletonList(4030L), java.sql.Date.valueOf("2024-06-30"), mode);
        scheme.setShowByamount(true);
        return scheme;
    }

    /** Each row as "debit/credit/writeoff/open/f0001", by the values of the key fields joined with "/". */
    private static Map<String, String> rows(DataSet dataSet, String... keys) {
        Map<String, String> rows = new HashMap<>();
        for (Row row : dataSet) {
            rows.put(Arrays.stream(keys).map(x -> String.valueOf(row.get(x))).collect(Collectors.joining("/")),
                    Stream.of("debit", "credit", "writeoff", "open").map(x -> String.valueOf(row.getBigDecimal(x).intValue()))
                            .collect(Collectors.joining("/")) + "/" + row.get("f0001"));
        }
        return rows;
    }

    @Test
    public void entryModeMatchesFirstInFirstOutPerCustomer() {
        Map<String, String> rows = rows(writeOff.schemeSimulateWriteOff(Collections.singletonList(scheme(WriteOffMode.ENTRY, 4101L, 4102L, 4103L))), "entry");
        assertEquals("100/0/100/0/4401", rows.get("4701"));
        assertEquals("50/0/20/30/4401", rows.get("4702"));
        assertEquals("0/120/120/0/4401", rows.get("4703"));
        // another customer's credit, another org's debit: nothing to match
        assertEquals("0/40/0/40/4402", rows.get("4704"));
        assertEquals("5/0/0/5/4401", rows.get("4707"));
        assertEquals("30/0/0/30/4401", rows.get("4708"));
        // none of 4705 (org 4003 may not use 4102) or 4706 (no version of 4103 on the booked date)
        assertEquals(6, rows.size());
        DataSet empty = writeOff.schemeSimulateWriteOff(Collections.emptyList());
        assertEquals(10, empty.getRowMeta().getFieldNames().length);
        assertFalse(empty.hasNext());
    }

    @Test
    public void balanceModeTotalsPerOrgCurrencyAndCustomer() {
        // with an entry-mode scheme, so the union lines the columns up
        Map<String, String> rows = rows(writeOff.schemeSimulateWriteOff(Arrays.asList(scheme(WriteOffMode.BALANCE, 4101L, 4102L),
                scheme(WriteOffMode.ENTRY, 4101L))), "entry", "org", "account", "currency", "f0001");
        assertEquals("150/120/120/30/4401", rows.get("null/4001/4101/4030/4401"));
        assertEquals("0/40/0/-40/4402", rows.get("null/4001/4101/4030/4402"));
        assertEquals("30/0/0/30/4401", rows.get("null/4002/4102/4030/4401"));
        // none of org 4003 (no book); the entry rows of 4101 only, not of the other scheme's 4102
        assertEquals(8, rows.size());
    }

    @Test
    public void totalsGroupByFieldsAndAssistField() {
        List<WriteOffField> groups = Arrays.asList(WriteOffField.ORG, WriteOffField.ACCOUNT);
        List<WriteOffField> sums = Arrays.asList(WriteOffField.DEBIT, WriteOffField.CREDIT, WriteOffField.WRITEOFF, WriteOffField.OPEN);
        List<ReciprocalScheme> schemes = Collections.singletonList(scheme(WriteOffMode.ENTRY, 4101L, 4102L, 4103L));
        Map<String, String> totals = rows(writeOff.schemeSimulateWriteOff(schemes, groups, sums, Collections.singletonList("f0001")),
                "org", "account", "f0001");
        assertEquals("150/120/240/30/4401", totals.get("4001/4101/4401"));
        assertEquals("0/40/0/40/4402", totals.get("4001/4101/4402"));
        assertEquals(4, totals.size());
        DataSet missing = writeOff.schemeSimulateWriteOff(schemes, groups, sums, Collections.singletonList("f0002"));
        assertArrayEquals(new String[]{"org", "account", "debit", "credit", "writeoff", "open", "f0002"}, missing.getRowMeta().getFieldNames());
        assertFalse(missing.hasNext());
    }

    @Test
    public void autoWriteOffIsSavedAndLaterRunsStartFromWhatIsOpen() {
        ReciprocalScheme scheme = scheme(WriteOffMode.ENTRY, 4101L, 4102L, 4103L);
        writeOff.schemeSimulateWriteOff(Collections.singletonList(scheme));
        writeOff.schemeAutoWriteOff(scheme);
        Map<String, String> rows = rows(writeOff.schemeSimulateWriteOff(Collections.singletonList(scheme)), "entry");
        assertEquals("100/0/0/0/4401", rows.get("4701"));
        assertEquals("50/0/0/30/4401", rows.get("4702"));
        assertEquals("0/120/0/0/4401", rows.get("4703"));
        DB.execute(DBRoute.base, "INSERT INTO t_gl_voucherentry (fentryid, fid, fseq, faccountid, fassgrpid, fcurrencyid, fcreditori)"
                + " VALUES (4709, 4603, 3, 4101, 4501, 4030, 10)", null);
        rows = rows(writeOff.schemeSimulateWriteOff(Collections.singletonList(scheme)), "entry");
        assertEquals("50/0/10/20/4401", rows.get("4702"));
        assertEquals("0/10/10/0/4401", rows.get("4709"));
    }
}

/*
 * Tests WriteOffService against rows loaded from writeoff-relations-test.sql before each test. It
 * checks the relation rows in gl_reverserelation, the entry mappings, the source balances, and the
 * hasreverse flag of source 3500 through submit, ineffective, effective and delete. Helpers load
 * stored vouchers, build new unsaved ones, and print relation rows as one string, so each check is
 * a single string comparison.
 */
package kd.fi.gl.business.service.voucher.writeoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.gl.voucher.map.EntryIdMapping;
import kd.fi.gl.voucher.vo.VoucherEntryPK;
import kd.fi.gl.voucher.writeoff.DynamicWriteOffVoucher;
import kd.fi.gl.voucher.writeoff.WriteOffBalance;
import kd.fi.gl.voucher.writeoff.WriteOffBalanceMap;

/** Source voucher 3500 with write-offs 3100 (full, by seq), 3200 and 3600 (partial, by id). */
public class WriteOffServiceTest {

    @Before
    public void load() {
        // Runs before every test, so state changes made by one test, such as deleted relations or
        // a changed flag, do not reach the next.
        DB.execute(DBRoute.base, "RUNSCRIPT FROM 'classpath:writeoff-relations-test.sql'", null);
    }

    @Test
    public void insertRelationsStoresFullWithoutRowsAndPartialWithIdRows() {
        // 4000 has no entries, so it is full (type "1"). 4100 has two entries, so it is partial
        // (type "2"), and its entry ids become 4101 and 4102.
        WriteOffService.insertRelations(Arrays.asList(newWriteOff(4000), newWriteOff(4100, 3502, 3501)));
        // A full write-off stores a single row with null entry columns. A partial one stores one
        // row per entry, in entry order, so 4101 pairs with 3502 and 4102 pairs with 3501.
        assertEquals("[3500, 1, true, null, null]", relation(4000));
        assertEquals("[3500, 2, true, 3502, 4101][3500, 2, true, 3501, 4102]", relation(4100));
    }

    @Test
    public void buildEntryMappingOfStoredAndChangedVouchers() {
        // New and partial ones: see insertRelations.
        assertEquals("EntrySeqMapping {3501=3601}", mapping(vouchers(3100L).get(0)) + " " + mapping(vouchers(3600L).get(0)));

        DynamicObject changed = vouchers(3100L).get(0);
        // Adding 10 to every entry id (3101 becomes 3111, and so on) makes the stored relation out
        // of date before the save.
        changed.getDynamicObjectCollection("entries").forEach(x -> x.set("id", x.getLong("id") + 10));
        SaveServiceHelper.save(new DynamicObject[]{changed});
        // After the save, the voucher pairs by id with the new entry ids.
        assertEquals("{3501=3111, 3502=3112}", mapping(changed));
        // The relation of the full write-off is rewritten with one row per entry, carrying the new
        // ids, and it stays type 1 and effective.
        assertEquals("[3500, 1, true, 3501, 3111][3500, 1, true, 3502, 3112]", relation(3100));
    }

    @Test
    public void balancesPairBySeqAndByIdWhicheverRowComesFirst() {
        // By voucher id, 3100 (seq) and 3200 (id) come before their source, 3600 (id) after it.
        WriteOffBalanceMap balances = WriteOffService.querySourceVoucherBalances(Arrays.asList(3500L), null).get(3500L);
        // These keys hold both id and seq, as source rows do, so each reaches the balance that
        // already holds the sums paired by seq (3100) or by id (3200, 3600).
        WriteOffBalance first = balances.get(new VoucherEntryPK(3501L, 1)), second = balances.get(new VoucherEntryPK(3502L, 2));
        // The source debits 100 local, 50 original and 2 in quantity. Its write-offs together come
        // to -110, -55 and -2.
        assertEquals("local 100/0, ori 50/0, quantity 2; local -110/0, ori -55/0, quantity -2", first.getSourceEntry() + "; " + first.getWriteOffEntries());
        // The source credits 100 local and 50 original. Its write-offs together credit -140 and
        // -70.
        assertEquals("local 0/100, ori 0/50, quantity 0; local 0/-140, ori 0/-70, quantity 0", second.getSourceEntry() + "; " + second.getWriteOffEntries());
    }

    @Test
    public void submitMarksSourceReversed() {
        WriteOffService.submit(vouchers(3100L));
        assertTrue(reversed());
    }

    @Test
    public void ineffectiveClearsFlagOnlyWhenNoEffectiveRelationRemainsAndEffectiveSetsIt() {
        WriteOffService.submit(vouchers(3100L));
        // The relation row of 3100 is kept but marked not effective. The flag stays set because
        // 3200 and 3600 are still effective.
        WriteOffService.ineffective(vouchers(3100L));
        assertEquals("[3500, 1, false, null, null]", relation(3100));
        assertTrue(reversed());
        // The flag clears only once no relation of 3500 is effective.
        WriteOffService.ineffective(vouchers(3200L, 3600L));
        assertFalse(reversed());
        // Makes 3200 effective again, which restores its row and sets the flag again.
        WriteOffService.effective(vouchers(3200L));
        assertEquals("[3500, 2, true, 3502, 3201]", relation(3200));
        assertTrue(reversed());
    }

    @Test
    public void deleteRemovesRelationsAndClearsFlagOnlyWhenNoEffectiveRelationRemains() {
        WriteOffService.submit(vouchers(3100L));
        // Deleting removes the rows of both vouchers, but 3600 is still effective, so the flag
        // stays set.
        WriteOffService.delete(vouchers(3100L, 3200L));
        assertEquals("", relation(3100) + relation(3200));
        assertTrue(reversed());
        // With the last effective relation gone, the flag clears.
        WriteOffService.delete(vouchers(3600L));
        assertFalse(reversed());
    }

    /** A new write-off of 3500: full, or partial of these source entries (entry ids follow its id). */
    private static DynamicObject newWriteOff(long id, long... sourceEntryIds) {
        DynamicObject voucher = BusinessDataServiceHelper.newDynamicObject("gl_voucher");
        voucher.set("id", id);
        voucher.set("sourcebill", 3500L);
        voucher.set("againsttype", sourceEntryIds.length > 0 ? "2" : "1");
        DynamicObjectCollection entries = voucher.getDynamicObjectCollection("entries");
        for (long sourceEntryId : sourceEntryIds) {
            entries.getDynamicObjectType().addProperty("writeoffsourceentryid");
            DynamicObject entry = entries.addNew();
            // Set after addNew, so the size already counts this entry: the first entry gets id +
            // 1.
            entry.set("id", id + entries.size());
            entry.set("writeoffsourceentryid", sourceEntryId);
        }
        return voucher;
    }

    private static String mapping(DynamicObject voucher) {
        Object mapping = new DynamicWriteOffVoucher(voucher).getEntryMapping();
        // Prints the id map when the voucher pairs by id, and otherwise only the mapping's class
        // name.
        return mapping instanceof EntryIdMapping ? ((EntryIdMapping) mapping).getMapping().toString() : mapping.getClass().getSimpleName();
    }

    private static List<DynamicObject> vouchers(Long... ids) {
        return Arrays.asList(BusinessDataServiceHelper.load("gl_voucher", "id,sourcebill", new QFilter("id", "in", ids).toArray()));
    }

    private static boolean reversed() {
        return BusinessDataServiceHelper.loadSingleFromCache(3500L, "gl_voucher", "hasreverse").getBoolean("hasreverse");
    }

    /** Its relation's rows: source, type, effective, source entry, write-off entry. */
    private static String relation(long writeOffId) {
        StringBuilder rows = new StringBuilder();
        // Ordered by entry seq, so a voucher with several rows prints them in entry order.
        QueryServiceHelper.queryDataSet("", "gl_reverserelation", "srcentity,againsttype,iseffective,entryentity.sourceentryid,"
                + "entryentity.mappingentryid", new QFilter("targentity", "=", writeOffId).toArray(), "entryentity.seq").forEach(rows::append);
        // Empty when the voucher has no relation rows, as after a delete.
        return rows.toString();
    }
}

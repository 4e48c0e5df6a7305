package kd.fi.gl.business.service.voucher.writeoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.gl.voucher.map.EntryIdMapping;
import kd.fi.gl.voucher.map.EntrySeqMapping;
import kd.fi.gl.voucher.vo.VoucherEntryPK;
import kd.fi.gl.voucher.writeoff.DynamicWriteOffVoucher;
import kd.fi.gl.voucher.writeoff.WriteOffBalance;
import kd.fi.gl.voucher.writeoff.WriteOffBalanceMap;

/** Source voucher 3500 with write-offs 3100 (full, by seq), 3200 and 3600 (partial, by id). */
public class WriteOffServiceTest {

    @Before
    public void load() {
        DB.execute(DBRoute.base, "RUNSCRIPT FROM 'classpath:writeoff-relations-test.sql'", null);
    }

    @Test
    public void insertRelationsStoresFullWithoutRowsAndPartialWithIdRows() {
        WriteOffService.insertRelations(Arrays.asList(newWriteOff(4000, false, 3501, 3502), newWriteOff(4100, true, 3502, 3501)));
        assertEquals("3500 1 effective []", relation(4000));
        assertEquals("3500 2 effective [3502->4101, 3501->4102]", relation(4100));
    }

    @Test
    public void buildEntryMappingOfEachKind() {
        assertTrue(new DynamicWriteOffVoucher(newWriteOff(4000, false, 3501)).getEntryMapping() instanceof EntrySeqMapping);
        assertEquals("{3502=4101}", idMapping(newWriteOff(4100, true, 3502)));
        assertTrue(new DynamicWriteOffVoucher(vouchers(3100L).get(0)).getEntryMapping() instanceof EntrySeqMapping);
        assertEquals("{3501=3601}", idMapping(vouchers(3600L).get(0)));

        DynamicObject changed = vouchers(3100L).get(0);
        changed.getDynamicObjectCollection("entries").forEach(x -> x.set("id", x.getLong("id") + 10));
        SaveServiceHelper.save(new DynamicObject[]{changed});
        assertEquals("{3501=3111, 3502=3112}", idMapping(changed));
        assertEquals("3500 1 effective [3501->3111, 3502->3112]", relation(3100));
    }

    @Test
    public void balancesPairBySeqAndByIdWhicheverRowComesFirst() {
        // Rows come by voucher id: 3100 (seq) and 3200 (id) before their source, 3600 (id) after.
        WriteOffBalanceMap balances = WriteOffService.querySourceVoucherBalances(Arrays.asList(3500L), null).get(3500L);
        WriteOffBalance first = balances.get(new VoucherEntryPK(3501L, 1));
        WriteOffBalance second = balances.get(new VoucherEntryPK(3502L, 2));
        assertEquals("local 100/0, ori 50/0, quantity 2", first.getSourceEntry().toString());
        assertEquals("local -110/0, ori -55/0, quantity -2", first.getWriteOffEntries().toString());
        assertEquals("local 0/100, ori 0/50, quantity 0", second.getSourceEntry().toString());
        assertEquals("local 0/-140, ori 0/-70, quantity 0", second.getWriteOffEntries().toString());
    }

    @Test
    public void submitMarksSourceReversed() {
        WriteOffService.submit(vouchers(3100L));
        assertTrue(reversed());
    }

    @Test
    public void ineffectiveClearsFlagOnlyWhenNoEffectiveRelationRemainsAndEffectiveSetsIt() {
        WriteOffService.submit(vouchers(3100L));
        WriteOffService.ineffective(vouchers(3100L));
        assertEquals("3500 1 ineffective []", relation(3100));
        assertTrue(reversed());
        WriteOffService.ineffective(vouchers(3200L, 3600L));
        assertFalse(reversed());
        WriteOffService.effective(vouchers(3200L));
        assertEquals("3500 2 effective [3502->3201]", relation(3200));
        assertTrue(reversed());
    }

    @Test
    public void deleteRemovesRelationsAndClearsFlagOnlyWhenNoEffectiveRelationRemains() {
        WriteOffService.submit(vouchers(3100L));
        WriteOffService.delete(vouchers(3100L, 3200L));
        assertEquals("none none", relation(3100) + " " + relation(3200));
        assertTrue(reversed());
        WriteOffService.delete(vouchers(3600L));
        assertFalse(reversed());
    }

    /** A new write-off of 3500, entry ids following its id; a partial one names its source entries. */
    private static DynamicObject newWriteOff(long id, boolean partial, long... sourceEntryIds) {
        DynamicObject voucher = BusinessDataServiceHelper.newDynamicObject("gl_voucher");
        voucher.set("id", id);
        voucher.set("sourcebill", 3500L);
        voucher.set("againsttype", partial ? "2" : "1");
        DynamicObjectCollection entries = voucher.getDynamicObjectCollection("entries");
        if (partial) {
            entries.getDynamicObjectType().addProperty("writeoffsourceentryid");
        }
        for (int i = 0; i < sourceEntryIds.length; i++) {
            DynamicObject entry = entries.addNew();
            entry.set("id", id + i + 1);
            entry.set("seq", i + 1);
            if (partial) {
                entry.set("writeoffsourceentryid", sourceEntryIds[i]);
            }
        }
        return voucher;
    }

    private static String idMapping(DynamicObject voucher) {
        return ((EntryIdMapping) new DynamicWriteOffVoucher(voucher).getEntryMapping()).getMapping().toString();
    }

    private static List<DynamicObject> vouchers(Long... ids) {
        return Arrays.asList(BusinessDataServiceHelper.load("gl_voucher", "id,sourcebill", new QFilter("id", "in", ids).toArray()));
    }

    private static boolean reversed() {
        return BusinessDataServiceHelper.loadSingleFromCache(3500L, "gl_voucher", "hasreverse").getBoolean("hasreverse");
    }

    private static String relation(long writeOffId) {
        DynamicObject[] relations = BusinessDataServiceHelper.load("gl_reverserelation", "id", new QFilter("targentity", "=", writeOffId).toArray());
        return relations.length == 0 ? "none" : relations[0].getLong("srcentity") + " " + relations[0].getString("againsttype")
                + (relations[0].getBoolean("iseffective") ? " effective " : " ineffective ")
                + relations[0].getDynamicObjectCollection("entryentity").stream()
                .map(x -> x.getLong("sourceentryid") + "->" + x.getLong("mappingentryid")).collect(Collectors.toList());
    }
}

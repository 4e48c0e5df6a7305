package example;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.gl.business.service.voucher.writeoff.WriteOffService;
import kd.fi.gl.enums.WriteOffTypeEnum;
import kd.fi.gl.voucher.map.EntryIdMapping;
import kd.fi.gl.voucher.vo.VoucherEntryPK;
import kd.fi.gl.voucher.writeoff.DynamicWriteOffVoucher;
import kd.fi.gl.voucher.writeoff.WriteOffBalance;
import kd.fi.gl.voucher.writeoff.WriteOffBalanceMap;

/**
 * Write-off relations (J5-J10) on source voucher 3000: a full write-off 3100 and a partial one
 * 3200 are saved, submitted, balanced, edited, made ineffective and effective, and deleted. Every
 * effective write-off counts in the source's balances; nothing here bounds what is written off.
 */
public class WriteOffRelationsExample {
    private static final long SOURCE = 3000L;

    public static void run() {
        DynamicObject source = voucher(SOURCE);
        // The host saves a new write-off voucher: relations first, then the voucher.
        DynamicObject full = writeOff(3100L, WriteOffTypeEnum.FULL, source.getDynamicObjectCollection("entries"), BigDecimal.ONE);
        // A quarter of the second entry, so that each write-off's share shows in the balances.
        DynamicObject partial = writeOff(3200L, WriteOffTypeEnum.PARTIAL, source.getDynamicObjectCollection("entries").subList(1, 2), new BigDecimal("0.25"));
        System.out.println("J9 mapping of new full 3100: " + mapping(full) + ", of new partial 3200: " + mapping(partial));
        WriteOffService.insertRelations(Arrays.asList(full, partial));
        SaveServiceHelper.save(new DynamicObject[]{full, partial});
        System.out.println("J8 insertRelations: 3100 " + relation(3100L) + "; 3200 " + relation(3200L));

        WriteOffService.submit(Arrays.asList(full, partial));
        System.out.println("J6 submit 3100, 3200: source reversed " + reversed());

        WriteOffBalanceMap balances = WriteOffService.querySourceVoucherBalances(Collections.singletonList(SOURCE), null).get(SOURCE);
        for (DynamicObject entry : source.getDynamicObjectCollection("entries")) {
            WriteOffBalance balance = balances.get(new VoucherEntryPK(entry.getLong("id"), entry.getInt("seq")));
            System.out.println("J10 source entry " + entry.getLong("id") + ": " + balance.getSourceEntry() + "; written off " + balance.getWriteOffEntries());
        }

        DynamicObject loaded = voucher(3100L);
        System.out.println("J9 mapping of stored 3100: " + mapping(loaded));
        loaded.getDynamicObjectCollection("entries").forEach(x -> x.set("id", x.getLong("id") + 50));
        SaveServiceHelper.save(new DynamicObject[]{loaded});
        System.out.println("J9 mapping of 3100 after its entry ids changed: " + mapping(loaded) + "; relation " + relation(3100L));

        WriteOffService.ineffective(Collections.singletonList(full));
        System.out.println("J7 ineffective 3100: " + relation(3100L) + "; source reversed " + reversed() + " (3200 still effective)");
        WriteOffService.ineffective(Collections.singletonList(partial));
        System.out.println("J7 ineffective 3200: source reversed " + reversed());
        WriteOffService.effective(Collections.singletonList(full));
        System.out.println("J7 effective 3100: " + relation(3100L) + "; source reversed " + reversed());

        WriteOffService.delete(Arrays.asList(full, partial));
        System.out.println("J5 delete 3100, 3200: relations " + relation(3100L) + ", " + relation(3200L) + "; source reversed " + reversed());
    }

    /**
     * A new write-off voucher of the source: the share of the given entries, negated, with entry ids
     * following its own; a partial one names its source entries.
     */
    private static DynamicObject writeOff(long id, WriteOffTypeEnum type, List<DynamicObject> sourceEntries, BigDecimal share) {
        DynamicObject voucher = BusinessDataServiceHelper.newDynamicObject("gl_voucher");
        voucher.set("id", id);
        voucher.set("sourcebill", SOURCE);
        voucher.set("againsttype", type.getCode());
        DynamicObjectCollection entries = voucher.getDynamicObjectCollection("entries");
        if (type == WriteOffTypeEnum.PARTIAL) {
            entries.getDynamicObjectType().addProperty("writeoffsourceentryid");
        }
        for (DynamicObject sourceEntry : sourceEntries) {
            DynamicObject entry = entries.addNew();
            entry.set("id", id + entries.size());
            entry.set("seq", entries.size());
            for (String field : new String[]{"debitlocal", "creditlocal", "debitori", "creditori", "quantity"}) {
                entry.set(field, sourceEntry.getBigDecimal(field).multiply(share).negate());
            }
            if (type == WriteOffTypeEnum.PARTIAL) {
                entry.set("writeoffsourceentryid", sourceEntry.getPkValue());
            }
        }
        return voucher;
    }

    private static String mapping(DynamicObject voucher) {
        Object mapping = new DynamicWriteOffVoucher(voucher).getEntryMapping();
        return mapping.getClass().getSimpleName() + (mapping instanceof EntryIdMapping
                ? " " + ((EntryIdMapping) mapping).getMapping() : "");
    }

    private static DynamicObject voucher(long id) {
        return BusinessDataServiceHelper.loadSingleFromCache(id, "gl_voucher", null);
    }

    private static boolean reversed() {
        return voucher(SOURCE).getBoolean("hasreverse");
    }

    /** "type effective [source entry->write-off entry, ...]", or "none". */
    private static String relation(long writeOffId) {
        DynamicObject[] relations = BusinessDataServiceHelper.load("gl_reverserelation", null, new QFilter("targentity", "=", writeOffId).toArray());
        return relations.length == 0 ? "none" : "type " + relations[0].getString("againsttype")
                + (relations[0].getBoolean("iseffective") ? " effective " : " ineffective ")
                + relations[0].getDynamicObjectCollection("entryentity").stream()
                .map(x -> x.getLong("sourceentryid") + "->" + x.getLong("mappingentryid")).collect(Collectors.toList());
    }
}

/*
 * Takes source voucher 3000 through its write-off relations. It builds unsaved vouchers for a full
 * write-off 3100 of every entry and a partial write-off 3200 of the second entry. The two are then
 * put through insert, save, submit and a balance query. Next, 3100's entry ids are changed and
 * saved to show its remapped mapping. Last, 3100 is made ineffective and effective again, and both
 * are deleted. After each step, print lists every gl_reverserelation row and the hasreverse flag
 * of 3000.
 */
package example;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.gl.business.service.voucher.writeoff.WriteOffService;
import kd.fi.gl.voucher.map.EntryIdMapping;
import kd.fi.gl.voucher.vo.VoucherEntryPK;
import kd.fi.gl.voucher.writeoff.DynamicWriteOffVoucher;

/** Write-off relations of voucher 3000: full write-off 3100, partial 3200. */
public class WriteOffRelationsExample {

    public static void run() {
        List<DynamicObject> src = load(3000L).getDynamicObjectCollection("entries");
        // subList(1, 2) holds only the second source entry. The codes "1" and "2" are those of
        // WriteOffTypeEnum FULL and PARTIAL.
        List<DynamicObject> both = Arrays.asList(writeOff(3100L, "1", src), writeOff(3200L, "2", src.subList(1, 2)));
        // their entry mappings: the new full one pairs by seq (no rows), the partial one by id
        WriteOffService.insertRelations(both);
        // The relations are inserted before the vouchers are saved.
        SaveServiceHelper.save(both.toArray(new DynamicObject[0]));
        print("inserted");
        WriteOffService.submit(both);
        print("submitted");
        // Each balance map is keyed by entry id and seq, so every entry of 3000 is looked up by
        // both.
        WriteOffService.querySourceVoucherBalances(Arrays.asList(3000L), null).forEach((id, b) -> src.stream()
                .map(e -> b.get(new VoucherEntryPK(e.getLong("id"), e.getInt("seq"))))
                .forEach(x -> System.out.println("balance " + x.getSourceEntry() + " / " + x.getWriteOffEntries())));
        DynamicObject full = load(3100L); // remapped by id when its entry ids change
        // Adds 50 to every entry id, so 3101 becomes 3151.
        full.getDynamicObjectCollection("entries").forEach(e -> e.set("id", e.getLong("id") + 50));
        SaveServiceHelper.save(new DynamicObject[]{full});
        System.out.println("remapped " + ((EntryIdMapping) new DynamicWriteOffVoucher(full).getEntryMapping()).getMapping());
        // subList(0, 1) is only the full write-off 3100; 3200 keeps its state.
        WriteOffService.ineffective(both.subList(0, 1));
        print("ineffective");
        WriteOffService.effective(both.subList(0, 1));
        print("effective");
        WriteOffService.delete(both);
        print("deleted");
    }

    /** A new write-off of 3000 negating the given entries; a partial one names them. */
    private static DynamicObject writeOff(long id, String type, List<DynamicObject> sources) {
        DynamicObject v = BusinessDataServiceHelper.newDynamicObject("gl_voucher");
        v.set("id", id);
        v.set("sourcebill", 3000L);
        v.set("againsttype", type);
        DynamicObjectCollection entries = v.getDynamicObjectCollection("entries");
        for (DynamicObject s : sources) {
            DynamicObject e = entries.addNew();
            // Read after addNew, so the size counts the new entry. 3100's entries get ids 3101,
            // 3102, … with seq 1, 2, …, and 3200's single entry gets 3201 with seq 1.
            e.set("id", id + entries.size());
            e.set("seq", entries.size());
            // Each amount is the source's negated, so a source debitlocal of 100 gives −100 here.
            for (String f : "debitlocal,creditlocal,debitori,creditori,quantity".split(",")) {
                e.set(f, s.getBigDecimal(f).negate());
            }
            // Only a partial write-off adds writeoffsourceentryid to the entry type and stores the
            // source entry's primary key in it.
            if (type.equals("2")) {
                entries.getDynamicObjectType().addProperty("writeoffsourceentryid");
                e.set("writeoffsourceentryid", s.getPkValue());
            }
        }
        return v;
    }

    private static DynamicObject load(long id) {
        return BusinessDataServiceHelper.loadSingleFromCache(id, "gl_voucher", null);
    }

    private static void print(String label) {
        // No filter, so every relation row prints: target, type, effective flag, and each source
        // and mapped entry id.
        QueryServiceHelper.queryDataSet("", "gl_reverserelation", "targentity,againsttype,iseffective,entryentity.sourceentryid,"
                + "entryentity.mappingentryid", null, null).forEach(r -> System.out.println(label + " " + r));
        System.out.println(label + " reversed " + load(3000L).getBoolean("hasreverse"));
    }
}

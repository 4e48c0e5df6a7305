package kd.fi.gl.voucher.map;

import java.util.Map;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import kd.fi.gl.voucher.IVoucherEntryPK;
import kd.fi.gl.voucher.vo.VoucherEntryPK;

/**
 * Pairs entries by id: source entry id -> mapping entry id, in the order given.
 */
public class EntryIdMapping implements IEntryMapping<VoucherEntryPK, VoucherEntryPK> {
    private final BiMap<Long, Long> mapping;

    public EntryIdMapping(Map<Long, Long> mapping) {
        this.mapping = HashBiMap.create(mapping);
    }

    public BiMap<Long, Long> getMapping() {
        return mapping;
    }

    /**
     * @return a key holding only the source entry id (null when the entry is not paired), as the
     * source seq is not known here
     */
    @Override
    public VoucherEntryPK getSourceEntry(IVoucherEntryPK mappingEntry) {
        return new VoucherEntryPK(mapping.inverse().get(mappingEntry.getId()), null);
    }
}

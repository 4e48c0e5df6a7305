package kd.fi.gl.voucher.map;

import kd.fi.gl.voucher.IVoucherEntryPK;
import kd.fi.gl.voucher.vo.VoucherEntryPK;

/**
 * Pairs entries by seq: a mapping entry stands against the source entry of the same seq.
 */
public class EntrySeqMapping implements IEntryMapping<VoucherEntryPK, VoucherEntryPK> {

    /**
     * @return a key holding only the seq, as the source entry id is not known here
     */
    @Override
    public VoucherEntryPK getSourceEntry(IVoucherEntryPK mappingEntry) {
        return new VoucherEntryPK(null, mappingEntry.getSeq());
    }
}

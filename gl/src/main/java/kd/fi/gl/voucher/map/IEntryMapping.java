package kd.fi.gl.voucher.map;

import kd.fi.gl.voucher.IVoucherEntryPK;

/**
 * Pairs the entries of a mapping (write-off) voucher with the entries of its source voucher.
 *
 * @param <S> the key of the source entries it gives
 * @param <T> the key of the mapping entries it reads
 */
public interface IEntryMapping<S extends IVoucherEntryPK, T extends IVoucherEntryPK> {

    /**
     * The key of the source entry paired with a mapping entry. It holds only the part the pairing
     * knows (seq or id). It takes any key, so that a mapping held as {@code IEntryMapping<?, ?>}
     * can be asked.
     */
    S getSourceEntry(IVoucherEntryPK mappingEntry);
}

package kd.fi.gl.voucher;

/**
 * The key of a voucher entry: its entry id, its seq, or both. A key may hold only the part that
 * pairs it (see {@link kd.fi.gl.voucher.map.IEntryMapping}), the other being null.
 */
public interface IVoucherEntryPK {

    Long getId();

    Integer getSeq();
}

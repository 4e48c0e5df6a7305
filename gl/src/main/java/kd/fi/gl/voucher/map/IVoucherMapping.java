package kd.fi.gl.voucher.map;

/**
 * A voucher (the mapping voucher) paired with the source voucher it stands against.
 */
public interface IVoucherMapping {

    Long getSourceVoucherId();

    Long getMappingVoucherId();
}

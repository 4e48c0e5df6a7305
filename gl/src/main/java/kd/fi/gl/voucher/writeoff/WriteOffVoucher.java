/*
 * Keeps a write-off voucher's own id, fixed at construction, and the source voucher, write-off
 * type and entry mapping, which are set later through setters. DynamicWriteOffVoucher fills them
 * in its constructor. The IVoucherMapping ids come from the own id and from the source VoucherPK.
 */
package kd.fi.gl.voucher.writeoff;

import kd.fi.gl.enums.WriteOffTypeEnum;
import kd.fi.gl.voucher.map.IEntryMapping;
import kd.fi.gl.voucher.map.IVoucherMapping;
import kd.fi.gl.voucher.vo.VoucherPK;

/**
 * A write-off voucher: the source voucher it writes off, how, and how its entries pair with the
 * source's.
 */
public class WriteOffVoucher implements IVoucherMapping {
    private final Long mappingVoucherId;
    private VoucherPK sourceVoucher;
    private WriteOffTypeEnum writeOffType;
    /**
     * The wildcards let either an id-based or a seq-based mapping be held here. Callers use
     * getSourceEntry, which accepts any key.
     */
    private IEntryMapping<?, ?> entryMapping;

    /**
     * @param mappingVoucherId the id of the write-off voucher itself
     */
    public WriteOffVoucher(Long mappingVoucherId) {
        this.mappingVoucherId = mappingVoucherId;
    }

    @Override
    public Long getSourceVoucherId() {
        // Throws NullPointerException if it is called before setSourceVoucher.
        return sourceVoucher.getId();
    }

    @Override
    public Long getMappingVoucherId() {
        return mappingVoucherId;
    }

    public VoucherPK getSourceVoucher() {
        return sourceVoucher;
    }

    public void setSourceVoucher(VoucherPK sourceVoucher) {
        this.sourceVoucher = sourceVoucher;
    }

    public WriteOffTypeEnum getWriteOffType() {
        return writeOffType;
    }

    public void setWriteOffType(WriteOffTypeEnum writeOffType) {
        this.writeOffType = writeOffType;
    }

    public IEntryMapping<?, ?> getEntryMapping() {
        return entryMapping;
    }

    public void setEntryMapping(IEntryMapping<?, ?> entryMapping) {
        this.entryMapping = entryMapping;
    }
}

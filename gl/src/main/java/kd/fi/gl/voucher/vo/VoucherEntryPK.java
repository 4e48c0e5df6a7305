package kd.fi.gl.voucher.vo;

import kd.fi.gl.voucher.IVoucherEntryPK;

/**
 * A voucher entry key of entry id and seq, either of which may be null. It has no value equality:
 * a key holding only its id and one holding only its seq may name the same entry, so they are
 * matched part by part (see {@link kd.fi.gl.voucher.writeoff.WriteOffBalanceMap}).
 */
public class VoucherEntryPK implements IVoucherEntryPK {
    private final Long id;
    private final Integer seq;

    public VoucherEntryPK(Long id, Integer seq) {
        this.id = id;
        this.seq = seq;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Integer getSeq() {
        return seq;
    }
}

package kd.fi.gl.voucher.vo;

/**
 * The key of a voucher.
 */
public class VoucherPK {
    private final Long id;

    public VoucherPK(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}

package kd.fi.gl.voucher.writeoff;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.fi.gl.business.service.voucher.writeoff.WriteOffService;
import kd.fi.gl.enums.WriteOffTypeEnum;
import kd.fi.gl.voucher.vo.VoucherPK;

/**
 * A write-off voucher read from a gl_voucher object: the source from {@code sourcebill}, the type
 * from {@code againsttype}, and the entry mapping built from the object and its stored relation.
 */
public class DynamicWriteOffVoucher extends WriteOffVoucher {
    private final DynamicObject voucher;

    public DynamicWriteOffVoucher(DynamicObject voucher) {
        super((Long) voucher.getPkValue());
        this.voucher = voucher;
        setSourceVoucher(new VoucherPK(voucher.getLong("sourcebill")));
        setWriteOffType(WriteOffTypeEnum.get(voucher.getString("againsttype")));
        setEntryMapping(WriteOffService.buildEntryMapping(this));
    }

    public DynamicObject getVoucher() {
        return voucher;
    }

    public DynamicObjectCollection getEntries() {
        return voucher.getDynamicObjectCollection("entries");
    }
}

package kd.fi.gl.formplugin.voucher;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.gl.common.BookInfo;

/**
 * Reads the edited voucher's dates, and the rate table, local currency and account table of its
 * book (its org's book of its book type), as they stand at the time of the call.
 */
public class VoucherEditValueGetter {
    private final DynamicObject voucher;

    VoucherEditValueGetter(DynamicObject voucher) {
        this.voucher = voucher;
    }

    public Date getBizDate() {
        return voucher.getDate("bizdate");
    }

    public Date getBookDate() {
        return voucher.getDate("bookeddate");
    }

    public long getExchangeRateTableID() {
        return book().getExRateTable();
    }

    /**
     * The book's base currency (a bd_currency object).
     */
    public DynamicObject getLocalCurrency() {
        return book().getLocCurrency();
    }

    public long getAccountTableId() {
        return book().getAccountTableId();
    }

    private BookInfo book() {
        return BookInfo.get(voucher.getLong("org"), voucher.getLong("booktype"));
    }
}

package kd.fi.gl.operation;

import kd.fi.gl.common.BookInfo;

/**
 * The source and destination books of a voucher conversion.
 */
public class VoucherConvertInfo {
    private final BookInfo srcBook;
    private final BookInfo destBook;

    public VoucherConvertInfo(BookInfo srcBook, BookInfo destBook) {
        this.srcBook = srcBook;
        this.destBook = destBook;
    }

    public BookInfo getSrcBook() {
        return srcBook;
    }

    public BookInfo getDestBook() {
        return destBook;
    }

    /**
     * Whether local amounts are recalculated at the destination rates: the books differ in local
     * currency or in exchange-rate table.
     */
    public boolean needCalcLocal() {
        return srcBook.getLocCurrency().getLong("id") != destBook.getLocCurrency().getLong("id")
                || !srcBook.getExRateTable().equals(destBook.getExRateTable());
    }
}

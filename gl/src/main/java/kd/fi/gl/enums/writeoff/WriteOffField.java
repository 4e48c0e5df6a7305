package kd.fi.gl.enums.writeoff;

import kd.bos.algo.DataType;

/**
 * The columns of a simulation row, in the order of the row (a row is indexed by ordinal).
 */
public enum WriteOffField {
    ORG("org", DataType.LongType),
    /** The account's master id. */
    ACCOUNT("account", DataType.LongType),
    CURRENCY("currency", DataType.LongType),
    /** Voucher, entry and booked date: null on a balance row. */
    VOUCHER("voucher", DataType.LongType),
    ENTRY("entry", DataType.LongType),
    BOOKEDDATE("bookeddate", DataType.DateType),
    /** Original-currency amounts. */
    DEBIT("debit", DataType.BigDecimalType),
    CREDIT("credit", DataType.BigDecimalType),
    /** What this write-off writes off. */
    WRITEOFF("writeoff", DataType.BigDecimalType),
    /** What stays open after it. */
    OPEN("open", DataType.BigDecimalType);

    private final String field;
    private final DataType type;

    WriteOffField(String field, DataType type) {
        this.field = field;
        this.type = type;
    }

    public String getField() {
        return field;
    }

    public DataType getType() {
        return type;
    }
}
